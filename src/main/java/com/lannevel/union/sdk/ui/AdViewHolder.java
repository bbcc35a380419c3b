/*
 * Views of a self-rendered feed card (union_feed_card, union_feed_card_group and the two video
 * cards). The base holds the text, action and logo views every card has; the nested types add the
 * views of their own layout. Views missing from a layout stay null.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

public class AdViewHolder {

    public final TextView mTitle;
    public final TextView mDescription;
    public final TextView mAction;
    public final ImageView mLogo;

    public AdViewHolder(View itemView) {
        mTitle = itemView.findViewById(R.id.title);
        mDescription = itemView.findViewById(R.id.desc);
        mAction = itemView.findViewById(R.id.action);
        mLogo = itemView.findViewById(R.id.logo);
    }

    /** Single large image card (union_feed_card). */
    public static class LargeAdViewHolder extends AdViewHolder {

        public final ImageView mLargeImage;

        public LargeAdViewHolder(View itemView) {
            super(itemView);
            mLargeImage = itemView.findViewById(R.id.image);
        }
    }

    /** Small image card; it uses the image view of whatever layout it is given. */
    public static class SmallAdViewHolder extends AdViewHolder {

        public final ImageView mSmallImage;

        public SmallAdViewHolder(View itemView) {
            super(itemView);
            mSmallImage = itemView.findViewById(R.id.image);
        }
    }

    /** Three-image card (union_feed_card_group). */
    public static class GroupAdViewHolder extends AdViewHolder {

        public final ImageView mGroupImage1;
        public final ImageView mGroupImage2;
        public final ImageView mGroupImage3;

        public GroupAdViewHolder(View itemView) {
            super(itemView);
            mGroupImage1 = itemView.findViewById(R.id.group_image1);
            mGroupImage2 = itemView.findViewById(R.id.group_image2);
            mGroupImage3 = itemView.findViewById(R.id.group_image3);
        }
    }

    /**
     * Video card (union_feed_video_card, union_feed_video_card_tt): the video container, icon,
     * the developer block inside develop_ll, and the feedback and watch buttons.
     */
    public static class VideoAdViewHolder extends AdViewHolder {

        public final FrameLayout mVideo;
        public final ImageView mIcon;
        public final TextView mDeveloperInfo;
        public final TextView mVersionInfo;
        public final TextView mFunctionLink;
        public final TextView mPermissionLink;
        public final TextView mPrivacyLink;
        public final ImageView mFeedbackBtn;
        public final Button mWatchVideoBtn;

        public VideoAdViewHolder(View itemView) {
            super(itemView);
            mVideo = itemView.findViewById(R.id.video_root);
            mIcon = itemView.findViewById(R.id.ad_icon);
            mDeveloperInfo = itemView.findViewById(R.id.developer_info);
            mVersionInfo = itemView.findViewById(R.id.version_info);
            mFunctionLink = itemView.findViewById(R.id.function_link);
            mPermissionLink = itemView.findViewById(R.id.permission_link);
            mPrivacyLink = itemView.findViewById(R.id.privacy_link);
            mFeedbackBtn = itemView.findViewById(R.id.feedback_btn);
            mWatchVideoBtn = itemView.findViewById(R.id.watch_video_btn);
        }
    }
}
