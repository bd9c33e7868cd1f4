/*
 * Wraps Glide's RequestBuilder so every builder step returns GlideRequest<TranscodeType>, and
 * calls chain without casts at the call site. Each overridden library method delegates to a named
 * method: apply to applyOptions, transition to withTransition, and load to loadModel or
 * loadString. That named method calls the superclass and casts the result back. Instances come
 * from GlideRequests.as, which is why the constructor is package-private.
 */
package elritix.io.component.graphic;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;

public final class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options) {
        return applyOptions(options);
    }

    @Override
    public final GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return withTransition(transitionOptions);
    }

    @Override
    public final GlideRequest<TranscodeType> load(Object model) {
        return loadModel(model);
    }

    @Override
    public final GlideRequest<TranscodeType> load(String model) {
        return loadString(model);
    }

    public final GlideRequest<TranscodeType> placeholder(int resourceId) {
        // The placeholder adds to the existing settings rather than replacing them.
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    public final GlideRequest<TranscodeType> overrideSize(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    public final GlideRequest<TranscodeType> error(int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    public final GlideRequest<TranscodeType> applyOptions(BaseRequestOptions<?> options) {
        // The raw GlideRequest cast is unchecked for the type argument and holds only while
        // super.apply returns a GlideRequest.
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
     * Applies centerCrop to the current options, keeping the other settings.
     */
    public final GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @Override
    public final GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
