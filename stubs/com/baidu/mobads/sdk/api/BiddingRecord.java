// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): records the bidding win/loss notices an ad object received.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.LinkedHashMap;

public final class BiddingRecord {
    private Boolean won;
    private LinkedHashMap<String, Object> params;
    private int notices;

    void record(boolean win, LinkedHashMap<String, Object> bidParams, BiddingListener listener) {
        won = win;
        params = bidParams;
        notices++;
        if (listener != null) {
            listener.onBiddingResult(true, win ? "bidding success" : "bidding fail",
                    bidParams == null ? new HashMap<>() : new HashMap<>(bidParams));
        }
    }

    /** null before any notice, then true for the last biddingSuccess and false for the last biddingFail. */
    public Boolean getWon() {
        return won;
    }

    public LinkedHashMap<String, Object> getParams() {
        return params;
    }

    public int getNoticeCount() {
        return notices;
    }
}
