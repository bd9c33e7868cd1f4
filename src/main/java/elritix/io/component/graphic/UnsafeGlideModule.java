/*
 * Glide module that, after the default registration, replaces the GlideUrl-to-InputStream loader
 * with an OkHttp loader built on UnsafeClient.createUnsafeClient. As a result, Glide's URL fetches
 * go through that client.
 */
package elritix.io.component.graphic;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

public class UnsafeGlideModule extends AppGlideModule {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(UnsafeClient.createUnsafeClient()));
    }
}
