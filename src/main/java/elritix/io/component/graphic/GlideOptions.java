/*
 * Gives Glide request options a subtype whose builder calls return GlideOptions, and GlideRequests
 * converts every option set it stores into this type.
 */
package elritix.io.component.graphic;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Every builder call casts the superclass result back to GlideOptions, so chained calls keep the
 * subtype.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    /**
     * override and apply keep their RequestOptions return type but only forward to overrideSize
     * and applyOptions, so either name gives the same result.
     */
    @Override
    public final RequestOptions override(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public final RequestOptions apply(BaseRequestOptions<?> options) {
        return applyOptions(options);
    }

    @Override
    public final GlideOptions clone() {
        // The cast holds only while super.clone returns an object of the runtime class.
        return (GlideOptions) super.clone();
    }

    public final GlideOptions overrideSize(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    public final GlideOptions applyOptions(BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }

    public final GlideOptions placeholder(int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    public final GlideOptions error(int resourceId) {
        return (GlideOptions) super.error(resourceId);
    }

    public final GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }
}
