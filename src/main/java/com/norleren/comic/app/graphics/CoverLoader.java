package com.norleren.comic.app.graphics;

import a.a.k_2;
import a.a.l;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.f.a.f;
import com.bumptech.glide.f.b.d_2;
import com.bumptech.glide.f.e_2;
import elritix.io.component.graphic.GlideRequests;

/**
 * Loads the given data through Glide as a bitmap and hands the result to the emitter.
 */
public final class CoverLoader implements l<Bitmap> {

    private final Context context;
    private final Object data;

    public CoverLoader(Context context, Object data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void a(final k_2<Bitmap> emitter) {
        ((GlideRequests) com.bumptech.glide.e_2.c(context))
                .f()
                .b(data)
                .b(new e_2().a(90, 120))
                .a(new f() {
                    @Override
                    public void a(Object resource, d_2 transition) {
                        // Each finished load passes exactly one bitmap to the emitter before i_ is
                        // called.
                        Bitmap bitmap = (Bitmap) resource;
                        emitter.a(bitmap);
                        emitter.i_();
                    }
                });
    }
}
