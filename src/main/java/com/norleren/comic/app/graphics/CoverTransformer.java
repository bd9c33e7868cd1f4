/*
 * Glide bitmap transformation that draws the source through ReflectedBitmapDrawable onto a pooled
 * bitmap of the requested output size; its disk cache key is a fixed string.
 */
package com.norleren.comic.app.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import elritix.io.component.graphic.ReflectedBitmapDrawable;

/**
 * Scales the source bitmap to the requested size and draws it through a
 * {@link ReflectedBitmapDrawable}.
 */
public final class CoverTransformer extends BitmapTransformation {

    private Resources resources;

    public CoverTransformer(Context context) {
        this.resources = context.getResources();
    }

    @Override
    protected Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap toTransform, int outWidth,
            int outHeight) {
        int inWidth = toTransform.getWidth();
        int inHeight = toTransform.getHeight();

        // Taken from Glide's pool at exactly the output size, in ARGB_8888.
        Bitmap bitmap = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // Width and height scale separately, so the aspect ratio is not kept: a 180 x 240 source
        // drawn into 90 x 120 gives 0.5 and 0.5, while a 100 x 100 source gives 0.9 and 1.2.
        float scaleX = (float) outWidth / inWidth;
        float scaleY = (float) outHeight / inHeight;

        canvas.scale(scaleX, scaleY);

        ReflectedBitmapDrawable drawable = new ReflectedBitmapDrawable(toTransform, resources);
        drawable.draw(canvas);

        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key bytes carry no per-instance state, so every CoverTransformer shares one cache
        // key; if the drawing changes, this string must change too, or old cached results are
        // reused.
        messageDigest.update(
                "com.norleren.comic.app.graphics.CoverTransformer".getBytes(Charset.forName("UTF-8")));
    }
}
