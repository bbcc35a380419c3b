package com.lannevel.union.sdk.ssp;

import android.util.Log;

import com.baidu.mobads.sdk.api.BiddingListener;

import java.util.HashMap;

/**
 * Receives the SDK's answer to a biddingSuccess or biddingFail notice sent by SspAdHelper and
 * only logs it.
 */
public class BiddingResultCallback implements BiddingListener {
    private static final String TAG = "BiddingResultCallback";

    @Override
    public void onBiddingResult(boolean result, String msg, HashMap<String, Object> remoteParams) {
        Log.d(TAG, "bidding result=" + result + " msg=" + msg + " params=" + remoteParams);
    }
}
