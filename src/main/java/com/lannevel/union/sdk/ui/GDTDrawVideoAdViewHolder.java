/*
 * Views of the gdt draw video layout (listitem_gdt_ad_draw_video): the SDK container and media
 * frame, the bottom info container (title strip, description, countdown, action strip) and the
 * detail card used in scene 0.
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
 * Holds fifteen final view references for one gdt draw item, all looked up from the same root at
 * construction and never reassigned. Unlike the tt draw holder, it has no cover image field, but
 * it adds the detail card views.
 */
public class GDTDrawVideoAdViewHolder {

    public final FrameLayout layout_container_ad;
    public final FrameLayout video_layout;
    /**
     * Found under ad_info_container. The view with this id must be a RelativeLayout, or the
     * constructor throws ClassCastException.
     */
    public final RelativeLayout adInfoContainer;
    public final LinearLayout layoutTitle;
    public final TextView ad_title;
    public final TextView tv_ad_desc;
    /**
     * Uses the same id, ad_video_time, as the tt and ks draw holders.
     */
    public final TextView ad_video_time;
    public final LinearLayout layoutAction;
    public final TextView ad_action;
    /**
     * A detail card group with its own icon, name, description, action text and close view. Each
     * of these is looked up from itemView, not from the card.
     */
    public final RelativeLayout rl_ad_detail_card;
    public final ImageView iv_app_icon;
    public final TextView tv_app_name;
    public final TextView tv_app_desc;
    public final TextView tv_video_ad_action;
    public final ImageView iv_close;

    /**
     * The order of the lookups does not matter: each one is independent and reads only itemView.
     */
    public GDTDrawVideoAdViewHolder(View itemView) {
        layout_container_ad = itemView.findViewById(R.id.layout_container_ad);
        video_layout = itemView.findViewById(R.id.video_layout);
        adInfoContainer = itemView.findViewById(R.id.ad_info_container);
        layoutTitle = itemView.findViewById(R.id.layout_title);
        ad_title = itemView.findViewById(R.id.ad_title);
        tv_ad_desc = itemView.findViewById(R.id.tv_ad_desc);
        ad_video_time = itemView.findViewById(R.id.ad_video_time);
        layoutAction = itemView.findViewById(R.id.layout_action);
        ad_action = itemView.findViewById(R.id.ad_action);
        rl_ad_detail_card = itemView.findViewById(R.id.rl_ad_detail_card);
        iv_app_icon = itemView.findViewById(R.id.iv_app_icon);
        tv_app_name = itemView.findViewById(R.id.tv_app_name);
        tv_app_desc = itemView.findViewById(R.id.tv_app_desc);
        tv_video_ad_action = itemView.findViewById(R.id.tv_video_ad_action);
        iv_close = itemView.findViewById(R.id.iv_close);
    }
}
