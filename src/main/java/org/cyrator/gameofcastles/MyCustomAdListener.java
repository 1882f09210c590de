/*
 * Mirrors ad events into static flags on CastleActivity. A successful load sets adReady and clears
 * adFailedToLoad, and a failure does the reverse. A dismissal sets adShown and asks WinActivity's
 * ad layout, when one exists, to load another ad.
 */
package org.cyrator.gameofcastles;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.DefaultAdListener;

class MyCustomAdListener extends DefaultAdListener {
    public void onAdLoaded (Ad ad, AdProperties properties)
    {
        CastleActivity.adReady = true;
        CastleActivity.adFailedToLoad = false;
    }
    public void onAdFailedToLoad (Ad ad, AdError error)
    {
        CastleActivity.adReady = false;
        CastleActivity.adFailedToLoad = true;
    }
    public void onAdDismissed (Ad ad)
    {
        CastleActivity.adShown = true;
        if (WinActivity.adLayout != null)
            WinActivity.adLayout.loadAd();

    }
}
