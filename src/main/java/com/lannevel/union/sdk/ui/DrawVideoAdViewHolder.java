/*
 * Views of the tt draw video detail layout (listitem_ad_draw_video): the video with its cover, the
 * author strip, the floating action button and the slide-in detail card with progress bar.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * Holds direct references to the views of one inflated draw video item, so binding code reads
 * fields instead of searching the view tree again. Nothing here inflates or changes views: the
 * caller inflates the layout and passes its root.
 */
public class DrawVideoAdViewHolder {

    /**
     * Looked up in itemView and its descendants; null when the passed layout has no view with this
     * id.
     */
    public final FrameLayout layout_container_ad;
    public final FrameLayout video_layout;
    public final ImageView img_thumb;
    public final LinearLayout ll_ad_detail;
    public final ImageView iv_head_icon;
    public final TextView user_nick_name;
    public final TextView tv_desc;
    public final Button btn_video_ad_action;
    public final RelativeLayout rl_ad_detail_card;
    public final ImageView iv_app_icon;
    public final TextView tv_app_name;
    public final TextView tv_app_desc;
    public final TextView tv_video_ad_action;
    public final ImageView iv_close;
    public final ProgressBar pb_ad;

    /**
     * Each lookup is cast to its field's declared type, so an id that names a view of another
     * class in the layout throws ClassCastException here, at construction, not later during
     * binding. All fifteen fields are final and set only once.
     */
    public DrawVideoAdViewHolder(View itemView) {
        layout_container_ad = itemView.findViewById(R.id.layout_container_ad);
        video_layout = itemView.findViewById(R.id.video_layout);
        img_thumb = itemView.findViewById(R.id.img_thumb);
        ll_ad_detail = itemView.findViewById(R.id.ll_ad_detail);
        iv_head_icon = itemView.findViewById(R.id.iv_head_icon);
        user_nick_name = itemView.findViewById(R.id.user_nick_name);
        tv_desc = itemView.findViewById(R.id.tv_desc);
        btn_video_ad_action = itemView.findViewById(R.id.btn_video_ad_action);
        rl_ad_detail_card = itemView.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = itemView.findViewById(R.id.iv_app_icon);
        tv_app_name = itemView.findViewById(R.id.tv_app_name);
        tv_app_desc = itemView.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = itemView.findViewById(R.id.tv_video_ad_action);
        iv_close = itemView.findViewById(R.id.iv_close);
        pb_ad = itemView.findViewById(R.id.pb_ad);
    }
}
