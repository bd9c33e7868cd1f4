/*
 * Wraps one Glide bitmap load as an RxJava source. Each subscription starts a new load of data at
 * a requested 90 by 120 pixels, and the target callbacks turn the result into one onNext followed
 * by onComplete, or into onError.
 */
package com.norleren.comic.app.graphics;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class CoverLoader implements ObservableOnSubscribe<Bitmap> {

    private final Context context;
    /**
     * Any model Glide can load, such as a URL string, file or resource id; it also appears in the
     * failure message.
     */
    private final Object data;

    public CoverLoader(Context context, Object data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void subscribe(final ObservableEmitter<Bitmap> emitter) {
        Glide.with(context)
                .asBitmap()
                .load(data)
                .apply(new RequestOptions().override(90, 120))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Each finished load passes exactly one bitmap to the emitter before onComplete() is
                        // called.
                        emitter.onNext(resource);
                        emitter.onComplete();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // The error drawable is not used; subscribers get an IllegalStateException
                        // that names data.
                        emitter.onError(new IllegalStateException("Could not load bitmap for " + data));
                    }
                });
    }
}
