/*
 * While a full-screen ad is on screen, watches the activity in front for the soft keyboard and
 * hides it when it opens over the ad.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public final class SoftKeyboardUtil {

    /**
     * One watcher is shared by the whole process; the synchronized methods keep start and stop
     * from racing on its two fields.
     */
    private static final SoftKeyboardUtil INSTANCE = new SoftKeyboardUtil();

    /**
     * The decor view the listener is attached to, kept so that stop can remove the listener from
     * the same view's observer.
     */
    private View watchedView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static SoftKeyboardUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Calls stop first, so at most one listener is ever registered, and a repeated start moves the
     * watch to whichever activity is current now.
     */
    public synchronized void startCheckKeyboardStatus() {
        stopCheckKeyboardStatus();
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        // With no activity or no window, both fields stay null after the stop above, so nothing is
        // watched.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                // For example, with a 2000 px root and the visible frame ending at 1400, the gap
                // is 600, which is more than 500, so the keyboard is hidden; a frame ending at
                // 1600 gives a gap of 400 and nothing happens.
                int height = root.getRootView().getHeight();
                // A visible frame a quarter shorter than the window means the keyboard is up.
                if (height > 0 && height - visible.bottom > height / 4) {
                    InputMethodManager imm = (InputMethodManager) root.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        watchedView = root;
    }

    public synchronized void stopCheckKeyboardStatus() {
        if (watchedView != null && layoutListener != null) {
            watchedView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        watchedView = null;
        layoutListener = null;
    }
}
