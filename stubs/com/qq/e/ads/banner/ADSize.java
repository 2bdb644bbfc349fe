// Stand-in for the ad SDK's banner size (an ad service, not rebuilt).
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
