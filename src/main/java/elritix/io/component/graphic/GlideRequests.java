/*
 * Replaces Glide's RequestManager with a subtype whose load and asBitmap calls return
 * GlideRequest. as() is the factory that builds GlideRequest here. The casts in loadUri,
 * loadResId, loadString and asBitmap hold when the superclass builds its requests through as().
 */
package elritix.io.component.graphic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final GlideRequest<Drawable> load(Uri uri) {
        return loadUri(uri);
    }

    @Override
    public final <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Hands the new request this manager together with its glide and context fields.
        return new GlideRequest<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public final GlideRequest<Drawable> load(Integer resourceId) {
        return loadResId(resourceId);
    }

    @Override
    public final GlideRequest<Drawable> load(String model) {
        return loadString(model);
    }

    @Override
    protected final void setRequestOptions(RequestOptions requestOptions) {
        // Every option set stored here ends up as GlideOptions. One that already is a GlideOptions
        // is kept, and any other is applied onto a fresh GlideOptions, so later casts to
        // GlideOptions succeed.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().applyOptions(requestOptions));
        }
    }

    public final GlideRequest<Drawable> loadUri(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    public final GlideRequest<Drawable> loadResId(Integer resourceId) {
        return (GlideRequest) super.load(resourceId);
    }

    public final GlideRequest<Drawable> loadString(String model) {
        return (GlideRequest) super.load(model);
    }

    public final GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }
}
