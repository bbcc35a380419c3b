/*
 * Keeps the keys of the ads that have been put on screen, with the time each first showed, so
 * that an ad shown once is known as shown.
 */
package com.lannevel.union.sdk.guard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class NativeAdGuard {

    static final Map<String, Long> shownAt = new ConcurrentHashMap<>();

    /** Starts guarding the ad under key; a key already guarded keeps its first time. */
    public static void initialize(String key) {
        if (key != null && !key.isEmpty()) {
            shownAt.putIfAbsent(key, System.currentTimeMillis());
        }
    }
}
