// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): receives the answer to a biddingSuccess / biddingFail notice.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean result, String msg, HashMap<String, Object> remoteParams);
}
