/*
 * Plain holder pairing a retry task's info with its conversion status; toString prints the info,
 * or the word null, and the status.
 */
package com.lannevel.union.sdk.ads;

import com.lannevel.union.sdk.UnionRetryTaskInfo;

public final class RetryTaskResult {

    public UnionRetryTaskInfo taskInfo;
    public int conversionStatus;

    @Override
    public final String toString() {
        return "UnionRetryTaskResult{"
                + "taskInfo=" + (taskInfo == null ? "null" : taskInfo.toString())
                + ", conversionStatus=" + conversionStatus
                + '}';
    }
}
