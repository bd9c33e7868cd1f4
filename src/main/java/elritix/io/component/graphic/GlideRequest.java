package elritix.io.component.graphic;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request builder whose chained calls return GlideRequest. The overrides delegate to methods that
 * call super, so they do not recurse.
 */
public final class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final RequestBuilder apply(RequestOptions options) {
        return applyOptions(options);
    }

    @Override
    public final RequestBuilder transition(TransitionOptions transitionOptions) {
        return withTransition(transitionOptions);
    }

    @Override
    public final RequestBuilder load(Object model) {
        return loadModel(model);
    }

    @Override
    public final RequestBuilder load(String model) {
        return loadString(model);
    }

    public final GlideRequest<TranscodeType> placeholder(int resourceId) {
        // Current options that are not GlideOptions are first copied into a new GlideOptions. The
        // placeholder then adds to the existing settings rather than replacing them.
        GlideOptions requestOptions = (GlideOptions) (a() instanceof GlideOptions ? (GlideOptions) a() : new GlideOptions().applyOptions(b));
        this.b = requestOptions.placeholder(resourceId);
        return this;
    }

    public final GlideRequest<TranscodeType> overrideSize(int width, int height) {
        GlideOptions requestOptions = (GlideOptions) (a() instanceof GlideOptions ? (GlideOptions) a() : new GlideOptions().applyOptions(b));
        this.b = requestOptions.overrideSize(width, height);
        return this;
    }

    public final GlideRequest<TranscodeType> error(int resourceId) {
        GlideOptions requestOptions = (GlideOptions) (a() instanceof GlideOptions ? (GlideOptions) a() : new GlideOptions().applyOptions(b));
        this.b = requestOptions.error(resourceId);
        return this;
    }

    public final GlideRequest<TranscodeType> applyOptions(RequestOptions options) {
        return (GlideRequest) super.apply(options);
    }

    public final GlideRequest<TranscodeType> withTransition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest) super.transition(transitionOptions);
    }

    public final GlideRequest<TranscodeType> loadModel(Object model) {
        return (GlideRequest) super.load(model);
    }

    public final GlideRequest<TranscodeType> loadString(String model) {
        return (GlideRequest) super.load(model);
    }

    /**
     * Applies disableTransition to the current options, after copying them into GlideOptions the
     * same way placeholder does.
     */
    public final GlideRequest<TranscodeType> centerCrop() {
        GlideOptions requestOptions = (GlideOptions) (a() instanceof GlideOptions ? (GlideOptions) a() : new GlideOptions().applyOptions(b));
        this.b = requestOptions.disableTransition();
        return this;
    }

    @Override
    public final Object clone() {
        return (GlideRequest) super.b();
    }
}
