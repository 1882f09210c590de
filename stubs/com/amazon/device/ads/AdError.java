// Stand-in for the ad service's SDK: why an ad failed to load.
package com.amazon.device.ads;

public class AdError {}
