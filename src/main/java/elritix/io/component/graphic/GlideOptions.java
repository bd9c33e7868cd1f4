package elritix.io.component.graphic;

import com.bumptech.glide.request.RequestOptions;

/**
 * Every builder call casts the superclass result back to GlideOptions, so chained calls keep the
 * subtype. a(int) and b(int) route to placeholder and error.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
    @Override
    public final RequestOptions a(int resourceId) {
        return placeholder(resourceId);
    }

    @Override
    public final RequestOptions override(int width, int height) {
        return overrideSize(width, height);
    }

    @Override
    public final RequestOptions apply(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public final RequestOptions b(int resourceId) {
        return error(resourceId);
    }

    @Override
    public final Object clone() {
        return (GlideOptions) super.a();
    }

    public final GlideOptions overrideSize(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    public final GlideOptions applyOptions(RequestOptions options) {
        return (GlideOptions) super.apply(options);
    }

    public final GlideOptions placeholder(int resourceId) {
        return (GlideOptions) super.a(resourceId);
    }

    public final GlideOptions error(int resourceId) {
        return (GlideOptions) super.b(resourceId);
    }

    public final GlideOptions disableTransition() {
        return (GlideOptions) super.c();
    }
}
