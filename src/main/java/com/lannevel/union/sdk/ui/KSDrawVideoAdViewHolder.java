/*
 * Views of a ks draw video card that the SDK itself does not draw: only the countdown label that
 * the ks countdown timers update. Built from any draw layout holding ad_video_time.
 */
package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

public class KSDrawVideoAdViewHolder {

    public final TextView ad_video_time;

    public KSDrawVideoAdViewHolder(View itemView) {
        ad_video_time = itemView.findViewById(R.id.ad_video_time);
    }
}
