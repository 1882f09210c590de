// Stand-in for the ad service's SDK: the options of an ad request, which no ad here reads.
package com.amazon.device.ads;

public class AdTargetingOptions {
    public AdTargetingOptions enableGeoLocation(boolean enable) {
        return this;
    }
}
