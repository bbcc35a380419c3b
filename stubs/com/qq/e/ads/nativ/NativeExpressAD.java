// Stand-in for the GDT ad SDK (an ad service, not rebuilt): loads template ad views; a load answers at once on the calling thread.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    /** Code passed to onNoAD when the position id is empty. */
    public static final int ERROR_EMPTY_POS_ID = 4001;
    /** Code passed to onNoAD when there is no context to build the views with. */
    public static final int ERROR_NO_CONTEXT = 4002;

    public interface NativeExpressADListener {
        void onADLoaded(List<NativeExpressADView> views);

        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }

    private final Context context;
    private final ADSize adSize;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
    }

    /** onADLoaded with count views (at least one), or onNoAD for an empty position id or a missing context. */
    public void loadAD(int count) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(posId)) {
            listener.onNoAD(new AdError(ERROR_EMPTY_POS_ID, "pos id is empty"));
            return;
        }
        if (context == null) {
            listener.onNoAD(new AdError(ERROR_NO_CONTEXT, "context is null"));
            return;
        }
        List<NativeExpressADView> views = new ArrayList<>();
        for (int i = 0; i < Math.max(1, count); i++) {
            NativeExpressADView view = new NativeExpressADView(context);
            view.setPosId(posId);
            view.setListener(listener);
            views.add(view);
        }
        listener.onADLoaded(views);
    }
}
