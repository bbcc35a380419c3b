/*
 * Views of the tt draw video layout for scenes 1 to 3 (listitem_tt_ad_draw_video): the container
 * registered with the SDK, the video frame with its cover, and the bottom info container.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * Ten final view references looked up once from the passed root. It shares the bottom info ids
 * with the gdt draw holder, but adds img_thumb and has no detail card fields.
 */
public class TTDrawVideoAdViewHolder {

    public final FrameLayout layout_container_ad;
    public final FrameLayout video_layout;
    /**
     * Cover image under img_thumb, the same id the tt detail holder reads.
     */
    public final ImageView img_thumb;
    public final RelativeLayout adInfoContainer;
    public final LinearLayout layoutTitle;
    public final TextView ad_title;
    public final TextView tv_ad_desc;
    public final TextView ad_video_time;
    public final LinearLayout layoutAction;
    public final TextView ad_action;

    /**
     * Each findViewById result is cast to its field type, so a view of another class under one of
     * these ids makes construction fail with ClassCastException.
     */
    public TTDrawVideoAdViewHolder(View itemView) {
        layout_container_ad = itemView.findViewById(R.id.layout_container_ad);
        video_layout = itemView.findViewById(R.id.video_layout);
        img_thumb = itemView.findViewById(R.id.img_thumb);
        adInfoContainer = itemView.findViewById(R.id.ad_info_container);
        layoutTitle = itemView.findViewById(R.id.layout_title);
        ad_title = itemView.findViewById(R.id.ad_title);
        tv_ad_desc = itemView.findViewById(R.id.tv_ad_desc);
        ad_video_time = itemView.findViewById(R.id.ad_video_time);
        layoutAction = itemView.findViewById(R.id.layout_action);
        ad_action = itemView.findViewById(R.id.ad_action);
    }
}
