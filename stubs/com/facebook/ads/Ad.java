// Stand-in for the ad SDK's Ad (the real SDK is an ad service, not rebuilt here).
package com.facebook.ads;

public interface Ad {
}
