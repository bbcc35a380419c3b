// Stand-in for the Baidu ad SDK (an ad service, not rebuilt): video player view for a video NativeResponse.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class XNativeView extends FrameLayout {
    private NativeResponse nativeItem;
    private boolean videoMute;
    private boolean showProgress;
    private boolean playing;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse item) {
        this.nativeItem = item;
    }

    public void setVideoMute(boolean mute) {
        this.videoMute = mute;
    }

    public boolean isVideoMute() {
        return videoMute;
    }

    public void setShowProgress(boolean show) {
        this.showProgress = show;
    }

    /** Starts playing when an item is set. */
    public void render() {
        playing = nativeItem != null;
    }

    public void resume() {
        playing = nativeItem != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
