/*
 * The info of a retried reward task, paired with its conversion status in RetryTaskResult.
 */
package com.lannevel.union.sdk;

public class UnionRetryTaskInfo {
}
