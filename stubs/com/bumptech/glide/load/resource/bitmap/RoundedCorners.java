// Small replacement of Glide (not the library): rounds the bitmap's corners with the given radius in px.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedCorners extends BitmapTransformation {
    private final int roundingRadius;

    public RoundedCorners(int roundingRadius) {
        // A radius of 0 passes here, and transform then returns src unchanged; Glide itself
        // rejects any radius that is not above 0.
        if (roundingRadius < 0) {
            throw new IllegalArgumentException("roundingRadius must not be negative");
        }
        this.roundingRadius = roundingRadius;
    }

    @Override
    public Bitmap transform(Bitmap src) {
        if (src == null || roundingRadius == 0) {
            return src;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, src.getWidth(), src.getHeight()), roundingRadius, roundingRadius, paint);
        return out;
    }
}
