// Small replacement of Glide (not the library): Glide.with(context).load(model) with centerCrop/fitCenter/transform, decoding local files and data: URLs only (no network).
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
