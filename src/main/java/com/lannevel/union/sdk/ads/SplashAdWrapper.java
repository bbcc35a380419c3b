/*
 * A loaded splash ad of any network; source names the network and ad its ad object.
 */
package com.lannevel.union.sdk.ads;

import com.lannevel.union.sdk.UnionSplashAd;

public final class SplashAdWrapper extends UnionSplashAd {
    public final String source;
    public Object ad;

    public SplashAdWrapper(String source) {
        this.source = source;
    }
}
