package app;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

/**
 * Every override calls the parent and narrows the result to this type, so chained calls keep
 * TypedRequestBuilder. Each cast holds only while the parent returns an instance of this class;
 * otherwise it throws ClassCastException.
 */
public final class TypedRequestBuilder<TranscodeType> extends ImageRequestBuilder implements Cloneable {
    TypedRequestBuilder(com.bumptech.glide.Glide glide, ImageRequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final ImageRequestBuilder listener(ImageRequestListener requestListener) {
        return (TypedRequestBuilder) super.listener(requestListener);
    }

    @Override
    public final ImageRequestBuilder apply(ImageRequestOptions options) {
        return (TypedRequestBuilder) super.apply(options);
    }

    @Override
    public final ImageRequestOptions applyOptions(ImageRequestOptions options) {
        // Routes to apply, so applyOptions and apply behave the same.
        return (TypedRequestBuilder) super.apply(options);
    }

    @Override
    public final ImageRequestOptions centerCrop() {
        return (TypedRequestBuilder) super.centerCrop();
    }

    @Override
    public final ImageRequestOptions fitCenter() {
        return (TypedRequestBuilder) super.fitCenter();
    }

    @Override
    public final ImageRequestBuilder cloneRequest() {
        return (TypedRequestBuilder) super.cloneRequest();
    }

    @Override
    public final ImageRequestOptions cloneOptions() {
        // cloneOptions and clone both go through cloneRequest, so all three return the same kind
        // of copy. clone never raises CloneNotSupportedException itself.
        return (TypedRequestBuilder) super.cloneRequest();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return (TypedRequestBuilder) super.cloneRequest();
    }

    @Override
    public final ImageRequestOptions decode(Class resourceClass) {
        return (TypedRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public final ImageRequestOptions diskCacheStrategy(DiskCachePolicy policy) {
        return (TypedRequestBuilder) super.diskCacheStrategy(policy);
    }

    @Override
    public final ImageRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (TypedRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    public final ImageRequestBuilder thumbnail(ImageRequestBuilder thumbnailRequest) {
        return (TypedRequestBuilder) super.thumbnail(thumbnailRequest);
    }

    @Override
    public final ImageRequestOptions centerInside() {
        return (TypedRequestBuilder) super.centerInside();
    }

    @Override
    public final ImageRequestOptions format(com.bumptech.glide.load.DecodeFormat decodeFormat) {
        return (TypedRequestBuilder) super.format(decodeFormat);
    }

    @Override
    public final ImageRequestBuilder addListener(ImageRequestListener requestListener) {
        return (TypedRequestBuilder) super.addListener(requestListener);
    }

    @Override
    public final ImageRequestBuilder load(Uri uri) {
        // Each load overload forwards to the parent overload of the same parameter type, not
        // through load(Object).
        return (TypedRequestBuilder) super.load(uri);
    }

    @Override
    public final ImageRequestBuilder load(Object model) {
        return (TypedRequestBuilder) super.load(model);
    }

    @Override
    public final ImageRequestBuilder load(String str) {
        return (TypedRequestBuilder) super.load(str);
    }

    @Override
    public final ImageRequestOptions circleCrop() {
        return (TypedRequestBuilder) super.circleCrop();
    }

    @Override
    public final ImageRequestOptions dontAnimate() {
        return (TypedRequestBuilder) super.dontAnimate();
    }

    @Override
    public final ImageRequestOptions dontTransform() {
        return (TypedRequestBuilder) super.dontTransform();
    }

    @Override
    public final ImageRequestOptions optionalCenterCrop() {
        return (TypedRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final ImageRequestOptions override(int width, int height) {
        // The width and height are passed through unchanged. No range check is done here.
        return (TypedRequestBuilder) super.override(width, height);
    }

    @Override
    public final ImageRequestOptions placeholder(int resourceId) {
        return (TypedRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public final ImageRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (TypedRequestBuilder) super.priority(priority);
    }

    @Override
    public final ImageRequestOptions set(ImageOption option, Object value) {
        return (TypedRequestBuilder) super.set(option, value);
    }

    @Override
    public final ImageRequestOptions transform(ImageTransformation transformation) {
        return (TypedRequestBuilder) super.transform(transformation);
    }

    @Override
    public final ImageRequestOptions sizeMultiplier(float f) {
        // The multiplier is forwarded without a range check.
        return (TypedRequestBuilder) super.sizeMultiplier(f);
    }

    @Override
    public final ImageRequestOptions skipMemoryCache(boolean z) {
        return (TypedRequestBuilder) super.skipMemoryCache(z);
    }

    @Override
    public final ImageRequestOptions signature(SignatureKey signatureKey) {
        return (TypedRequestBuilder) super.signature(signatureKey);
    }

    @Override
    public final ImageRequestOptions onlyRetrieveFromCache(boolean z) {
        return (TypedRequestBuilder) super.onlyRetrieveFromCache(z);
    }
}
