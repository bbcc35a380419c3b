/*
 * Caches of self-rendered native ads, by slot id, kept apart from AdPreloadManager's caches:
 * banners and feed ads. AdCacheUtil prunes and trims them.
 */
package com.lannevel.union.sdk.nativead;

import com.lannevel.union.sdk.UnionFeedAd;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NativeAdStore {
    public static final Map<Long, List<UnionFeedAd>> nativeBannerCache = new ConcurrentHashMap<>();
    public static final Map<Long, List<UnionFeedAd>> nativeFeedCache = new ConcurrentHashMap<>();
}
