// Small replacement of Glide (not the library): starts a request for one image model.
package com.bumptech.glide;

import android.content.Context;

public final class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** model: an absolute file path, a file:// URI or a base64 data: URL; http(s) URLs are not fetched. */
    public RequestBuilder load(String model) {
        return new RequestBuilder(context, model);
    }
}
