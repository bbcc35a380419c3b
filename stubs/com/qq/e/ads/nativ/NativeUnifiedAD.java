// Stand-in for the GDT ad SDK (an ad service, not rebuilt): loads self-rendered ads; a load answers at once on the calling thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    /** Code passed to onNoAD when the position id is empty. */
    public static final int ERROR_EMPTY_POS_ID = 4001;

    private final Context context;
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** onADLoaded with count ads (at least one) for the position, or onNoAD for an empty position id. */
    public void loadData(int count) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(ERROR_EMPTY_POS_ID, "pos id is empty"));
            return;
        }
        List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            ads.add(new NativeUnifiedADData(posId));
        }
        listener.onADLoaded(ads);
    }
}
