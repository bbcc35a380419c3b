/*
 * A loaded draw (full-screen vertical feed) video ad as the app sees it: render builds the view
 * returned by getDrawView, and the listeners hear render, show, click and video progress events.
 */
package com.lannevel.union.sdk;

import android.view.View;

import com.lannevel.union.sdk.ads.AdInfo;

public interface UnionDrawVideoAd {

    interface InteractionListener {
        void onAdClick(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    interface VideoListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();
    }

    interface CustomItemClickListener {
        void onCancel();

        void onDownload();

        void onTitleClick(int type);
    }

    void destroy();

    AdInfo getAdInfo();

    void setAdInfo(AdInfo adInfo);

    String getCacheTime();

    String getCpm();

    View getDrawView();

    String getId();

    int getProType();

    String getSource();

    String getTitle();

    double getVideoDuration();

    String getWfSort();

    boolean isValid();

    void release();

    void render();

    void resume();

    void setCustomItemClickListener(CustomItemClickListener customItemClickListener);

    void setInteractionListener(InteractionListener listener);

    void setVideoListener(VideoListener videoListener);

    String source();
}
