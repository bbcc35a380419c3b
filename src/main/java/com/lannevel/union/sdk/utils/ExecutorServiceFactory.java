/*
 * Shared thread pools by size, made on first use and kept for the life of the process.
 */
package com.lannevel.union.sdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorServiceFactory {
    private static final Map<Integer, ExecutorService> pools = new ConcurrentHashMap<>();

    public static ExecutorService getThreadPool(int size) {
        return pools.computeIfAbsent(size, Executors::newFixedThreadPool);
    }
}
