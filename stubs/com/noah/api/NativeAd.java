// Stand-in for the Noah ad SDK (an ad service, not rebuilt): one native ad that renders its own view; valid until destroyed.
package com.noah.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeAd {
    private final String slotKey;
    private final String title;
    private final String description;
    private View view;
    private boolean destroyed;

    public NativeAd(String slotKey) {
        this.slotKey = slotKey;
        this.title = "Noah ad " + slotKey;
        this.description = "Noah native ad for slot " + slotKey;
    }

    public String getSlotKey() { return slotKey; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }

    public boolean isValid() {
        return !destroyed;
    }

    /** The ad's view (title and description), built once; null after destroy or without an activity. */
    public View getView(Activity activity) {
        if (destroyed || activity == null) {
            return null;
        }
        if (view == null) {
            Context ctx = activity;
            LinearLayout layout = new LinearLayout(ctx);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView t = new TextView(ctx);
            t.setText(title);
            TextView d = new TextView(ctx);
            d.setText(description);
            layout.addView(t);
            layout.addView(d);
            view = layout;
        }
        return view;
    }

    public void destroy() {
        destroyed = true;
        view = null;
    }
}
