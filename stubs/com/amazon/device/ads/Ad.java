// Stand-in for the ad service's SDK, which no registry reached here serves: an ad, as its listener sees it.
package com.amazon.device.ads;

public interface Ad {}
