// Stand-in for the ad service's SDK: what a loaded ad is.
package com.amazon.device.ads;

public class AdProperties {}
