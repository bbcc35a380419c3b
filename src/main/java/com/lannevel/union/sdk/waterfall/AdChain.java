/*
 * A chain of ad networks tried one after another for one slot. Loaders hand a loaded ad to
 * onAdLoaded, ask isExhausted and onLoadError whether to go on, and call loadNext with the network
 * that just ran.
 */
package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

public interface AdChain {
    void reset();

    void onNextSdk(String sdk);

    void onAdLoaded(Object data);

    void loadNext(String sdk);

    void loadAd(String sdk, String scene);

    void onRewardVideoLoaded(List<String> monitorList, UnionRewardVideoAd data);

    boolean isExhausted();

    boolean onLoadError(int code, String message);
}
