// Stand-in for the Kuaishou ad SDK (an ad service, not rebuilt): one image of an ad's material.
package com.kwad.sdk.api;

import android.text.TextUtils;

public class KsImage {
    private final String imageUrl;

    public KsImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** True when the image has a url. */
    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl);
    }
}
