/*
 * A loaded interaction ad of any network; source names the network and ad its ad object.
 */
package com.lannevel.union.sdk.ads;

import com.lannevel.union.sdk.UnionInteractionAd;

public final class InterstitialAdWrapper extends UnionInteractionAd {
    public final String source;
    public Object ad;

    public InterstitialAdWrapper(String source) {
        this.source = source;
    }
}
