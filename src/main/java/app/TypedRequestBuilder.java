/*
 * Narrows Glide's chained RequestBuilder and BaseRequestOptions calls to TypedRequestBuilder. Each
 * override forwards its arguments to the same method on super and casts the result, and a result
 * of another class fails the cast with ClassCastException. The generic TranscodeType reaches only
 * the constructor's transcode class, because the class extends the raw RequestBuilder.
 */
package app;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class TypedRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * Package-private, so instances come from code in this package; all four arguments go to
     * RequestBuilder unchanged.
     */
    TypedRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * In Glide, listener replaces any listeners set earlier, whereas addListener keeps them and
     * appends the new one.
     */
    @Override
    public final RequestBuilder listener(RequestListener requestListener) {
        return (TypedRequestBuilder) super.listener(requestListener);
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions options) {
        return (TypedRequestBuilder) super.apply(options);
    }

    /**
     * Makes the same call as apply but declares the BaseRequestOptions return type.
     */
    public final BaseRequestOptions applyOptions(BaseRequestOptions options) {
        return (TypedRequestBuilder) super.apply(options);
    }

    @Override
    public final BaseRequestOptions centerCrop() {
        return (TypedRequestBuilder) super.centerCrop();
    }

    /**
     * fitCenter, centerCrop, centerInside and circleCrop each hand over to the same-named method
     * in super; the cast does not change which transformation is applied.
     */
    @Override
    public final BaseRequestOptions fitCenter() {
        return (TypedRequestBuilder) super.fitCenter();
    }

    /**
     * The only method here that calls super.clone().
     */
    public final RequestBuilder cloneRequest() {
        return (TypedRequestBuilder) super.clone();
    }

    public final BaseRequestOptions cloneOptions() {
        // cloneOptions and clone both go through cloneRequest, so all three return the same kind
        // of copy.
        return (TypedRequestBuilder) cloneRequest();
    }

    /**
     * Declaring the return as TypedRequestBuilder lets callers chain typed calls on the copy
     * without a cast.
     */
    @Override
    public final TypedRequestBuilder clone() {
        return (TypedRequestBuilder) cloneRequest();
    }

    /**
     * resourceClass reaches super.decode as a raw Class, with no compile-time check against
     * TranscodeType.
     */
    @Override
    public final BaseRequestOptions decode(Class resourceClass) {
        return (TypedRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy policy) {
        return (TypedRequestBuilder) super.diskCacheStrategy(policy);
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (TypedRequestBuilder) super.downsample(downsampleStrategy);
    }

    /**
     * thumbnailRequest can be any RequestBuilder, typed or not; only the returned builder is cast.
     */
    @Override
    public final RequestBuilder thumbnail(RequestBuilder thumbnailRequest) {
        return (TypedRequestBuilder) super.thumbnail(thumbnailRequest);
    }

    @Override
    public final BaseRequestOptions centerInside() {
        return (TypedRequestBuilder) super.centerInside();
    }

    @Override
    public final BaseRequestOptions format(com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (TypedRequestBuilder) super.format(decodeFormat);
    }

    @Override
    public final RequestBuilder addListener(RequestListener requestListener) {
        return (TypedRequestBuilder) super.addListener(requestListener);
    }

    @Override
    public final RequestBuilder load(Uri uri) {
        return (TypedRequestBuilder) super.load(uri);
    }

    /**
     * Java picks an overload by static type, so a Uri held in an Object variable goes through
     * load(Object), not load(Uri).
     */
    @Override
    public final RequestBuilder load(Object model) {
        return (TypedRequestBuilder) super.load(model);
    }

    @Override
    public final RequestBuilder load(String string) {
        return (TypedRequestBuilder) super.load(string);
    }

    @Override
    public final BaseRequestOptions circleCrop() {
        return (TypedRequestBuilder) super.circleCrop();
    }

    @Override
    public final BaseRequestOptions dontAnimate() {
        return (TypedRequestBuilder) super.dontAnimate();
    }

    @Override
    public final BaseRequestOptions dontTransform() {
        return (TypedRequestBuilder) super.dontTransform();
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        return (TypedRequestBuilder) super.optionalCenterCrop();
    }

    /**
     * width and height are forwarded without any checks here.
     */
    @Override
    public final BaseRequestOptions override(int width, int height) {
        return (TypedRequestBuilder) super.override(width, height);
    }

    @Override
    public final BaseRequestOptions placeholder(int resourceId) {
        return (TypedRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public final BaseRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (TypedRequestBuilder) super.priority(priority);
    }

    /**
     * The raw Option parameter lets a value of any type be set with no compile-time match to the
     * option.
     */
    @Override
    public final BaseRequestOptions set(Option option, Object value) {
        return (TypedRequestBuilder) super.set(option, value);
    }

    @Override
    public final BaseRequestOptions transform(Transformation transformation) {
        return (TypedRequestBuilder) super.transform(transformation);
    }

    @Override
    public final BaseRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (TypedRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public final BaseRequestOptions skipMemoryCache(boolean skip) {
        return (TypedRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public final BaseRequestOptions signature(Key signatureKey) {
        return (TypedRequestBuilder) super.signature(signatureKey);
    }

    /**
     * Both boolean setters here, this one and skipMemoryCache, forward their flag unchanged, so
     * passing false undoes an earlier true.
     */
    @Override
    public final BaseRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (TypedRequestBuilder) super.onlyRetrieveFromCache(flag);
    }
}
