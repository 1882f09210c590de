// Stand-in for the ad service's SDK: a banner view. No ad can be had here, so every request
// answers at once through the listener that no ad loaded, as the service does when it serves none.
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdLayout extends View implements Ad {
    private DefaultAdListener listener;

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(DefaultAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd() {
        return loadAd(new AdTargetingOptions());
    }

    public boolean loadAd(AdTargetingOptions options) {
        if (listener != null)
            listener.onAdFailedToLoad(this, new AdError());
        return false;
    }
}
