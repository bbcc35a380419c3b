// Small replacement of Glide (not the library): decodes the image synchronously with BitmapFactory, applies the transforms and sets it on the ImageView.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.ArrayList;
import java.util.List;

public final class RequestBuilder {
    /** Larger images are subsampled down to at most this edge. */
    private static final int MAX_EDGE = 2048;

    private final Context context;
    private final String model;
    private final List<BitmapTransformation> transforms = new ArrayList<>();
    private ImageView.ScaleType scaleType;
    private boolean centerCrop;

    RequestBuilder(Context context, String model) {
        this.context = context;
        this.model = model;
    }

    /** Crops the bitmap to the view's aspect ratio (when the view has a size) and uses CENTER_CROP. */
    public RequestBuilder centerCrop() {
        centerCrop = true;
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public RequestBuilder fitCenter() {
        centerCrop = false;
        scaleType = ImageView.ScaleType.FIT_CENTER;
        return this;
    }

    public RequestBuilder transform(BitmapTransformation transformation) {
        if (transformation != null) {
            transforms.add(transformation);
        }
        return this;
    }

    /** Sets the decoded image on view; a model that cannot be decoded here leaves the view unchanged. */
    public void into(ImageView view) {
        // A null view returns quietly here, whereas Glide throws.
        if (view == null) {
            return;
        }
        // Decodes synchronously on the calling thread and reads only data: base64 URLs and local
        // file paths, so an http(s) URL or a resource leaves the view unchanged, unlike Glide,
        // which loads these asynchronously.
        Bitmap bitmap = decode(model);
        if (bitmap == null) {
            return;
        }
        if (centerCrop && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = cropToAspect(bitmap, view.getWidth(), view.getHeight());
        }
        for (BitmapTransformation t : transforms) {
            bitmap = t.transform(bitmap);
        }
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        view.setImageBitmap(bitmap);
    }

    static Bitmap decode(String model) {
        if (model == null || model.isEmpty()) {
            return null;
        }
        try {
            if (model.startsWith("data:")) {
                int comma = model.indexOf(',');
                if (comma < 0 || !model.substring(0, comma).endsWith(";base64")) {
                    return null;
                }
                byte[] bytes = Base64.decode(model.substring(comma + 1), Base64.DEFAULT);
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, bounds);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, sampled(bounds));
            }
            String path = null;
            if (model.startsWith("file://")) {
                path = Uri.parse(model).getPath();
            } else if (model.startsWith("/")) {
                path = model;
            }
            if (path == null) {
                return null;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            return BitmapFactory.decodeFile(path, sampled(bounds));
        } catch (IllegalArgumentException | OutOfMemoryError e) {
            return null;
        }
    }

    private static BitmapFactory.Options sampled(BitmapFactory.Options bounds) {
        int sample = 1;
        // Subsamples by powers of two only until the longer edge is at most 2048, where Glide
        // downsamples to the target view's size.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_EDGE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return options;
    }

    private static Bitmap cropToAspect(Bitmap src, int width, int height) {
        int w = src.getWidth();
        int h = src.getHeight();
        if (w <= 0 || h <= 0) {
            return src;
        }
        // Keep the largest centred region with the view's aspect ratio.
        int cropW = w;
        int cropH = (int) ((long) w * height / width);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * width / height);
        }
        if (cropW == w && cropH == h) {
            return src;
        }
        return Bitmap.createBitmap(src, (w - cropW) / 2, (h - cropH) / 2, Math.max(1, cropW), Math.max(1, cropH));
    }
}
