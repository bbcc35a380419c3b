// Small replacement of Glide (not the library): a transform applied to the decoded bitmap.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapTransformation {
    /** Returns the transformed bitmap (may be src itself). */
    public abstract Bitmap transform(Bitmap src);
}
