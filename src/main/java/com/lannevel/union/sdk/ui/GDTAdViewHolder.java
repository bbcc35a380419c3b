/*
 * Views of a self-rendered GDT feed card. The base holds the text and action views, the ad group
 * and the container the SDK binds to; the nested types add the views of the video, large, group
 * and task cards. Views missing from a layout stay null.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * Base of the four card holders. Each subclass calls this constructor first, so all four look up
 * the five shared views under the same ids: title, desc, action, ad_group and container.
 */
public class GDTAdViewHolder {

    public final TextView mTitle;
    public final TextView mDescription;
    public final TextView mAction;
    /**
     * Typed as a plain View, so a layout may use any view class for ad_group without the cast
     * failing.
     */
    public final View mAdGroup;
    /**
     * Must be a FrameLayout in every layout passed in, because the lookup result is cast to that
     * type.
     */
    public final FrameLayout mContainer;

    public GDTAdViewHolder(View itemView) {
        mTitle = itemView.findViewById(R.id.title);
        mDescription = itemView.findViewById(R.id.desc);
        mAction = itemView.findViewById(R.id.action);
        mAdGroup = itemView.findViewById(R.id.ad_group);
        mContainer = itemView.findViewById(R.id.container);
    }

    /** Video card (union_feed_video_card). */
    public static class VideoAdViewHolder extends GDTAdViewHolder {

        /**
         * Found under video_root, not under video; the field name and the id differ.
         */
        public final FrameLayout mVideo;
        public final ImageView mIcon;
        public final Button mWatchVideoBtn;
        public final ImageView mAudioBtn;
        public final TextView mDeveloperInfo;
        public final TextView mVersionInfo;
        public final TextView mPermissionLink;
        public final TextView mPrivacyLink;

        /**
         * super runs before the video lookups, so the base fields and the video fields all come
         * from the same itemView.
         */
        public VideoAdViewHolder(View itemView) {
            super(itemView);
            mVideo = itemView.findViewById(R.id.video_root);
            mIcon = itemView.findViewById(R.id.ad_icon);
            mWatchVideoBtn = itemView.findViewById(R.id.watch_video_btn);
            mAudioBtn = itemView.findViewById(R.id.audio_btn);
            mDeveloperInfo = itemView.findViewById(R.id.developer_info);
            mVersionInfo = itemView.findViewById(R.id.version_info);
            mPermissionLink = itemView.findViewById(R.id.permission_link);
            mPrivacyLink = itemView.findViewById(R.id.privacy_link);
        }
    }

    /** Task feed card (union_gdt_task_card). */
    public static class TaskFeedAdViewHolder extends GDTAdViewHolder {

        public final ImageView mTaskIcon;
        public final ImageView mAdFlag;
        public final TextView mTaskDuration;
        public final TextView mTvCash;
        public final TextView mDescGo;
        public final TextView mTaskActionName;

        /**
         * Adds six task card lookups to the five shared ones. mTaskIcon and mAdFlag are both
         * ImageViews, so swapping their ids in a layout would not fail at construction.
         */
        public TaskFeedAdViewHolder(View itemView) {
            super(itemView);
            mTaskIcon = itemView.findViewById(R.id.task_icon);
            mAdFlag = itemView.findViewById(R.id.ad_flag);
            mTaskDuration = itemView.findViewById(R.id.task_duration);
            mTvCash = itemView.findViewById(R.id.tv_cash);
            mDescGo = itemView.findViewById(R.id.desc_go);
            mTaskActionName = itemView.findViewById(R.id.task_action_name);
        }
    }

    /** Three-image card (union_feed_card_group). */
    public static class GroupAdViewHolder extends GDTAdViewHolder {

        public final ImageView mGroupImage1;
        public final ImageView mGroupImage2;
        public final ImageView mGroupImage3;

        /**
         * Three image slots, numbered 1 to 3 in both the field names and the ids.
         */
        public GroupAdViewHolder(View itemView) {
            super(itemView);
            mGroupImage1 = itemView.findViewById(R.id.group_image1);
            mGroupImage2 = itemView.findViewById(R.id.group_image2);
            mGroupImage3 = itemView.findViewById(R.id.group_image3);
        }
    }

    /** Single large image card (union_feed_card). */
    public static class LargeAdViewHolder extends GDTAdViewHolder {

        public final ImageView mLargeImage;

        public LargeAdViewHolder(View itemView) {
            super(itemView);
            // The large image uses the generic id image, so a layout that reuses that id for a
            // view of another class would throw here.
            mLargeImage = itemView.findViewById(R.id.image);
        }
    }
}
