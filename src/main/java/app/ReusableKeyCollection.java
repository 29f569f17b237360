/*
 * Glide RequestOptions subtype whose clone and add (which wraps apply) return this type. The casts
 * rely on the superclass returning an instance of the same runtime class.
 */
package app;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ReusableKeyCollection extends RequestOptions implements Cloneable {
    @Override
    public final ReusableKeyCollection clone() {
        return (ReusableKeyCollection) super.clone();
    }

    public final ReusableKeyCollection add(BaseRequestOptions<?> settings) {
        return (ReusableKeyCollection) super.apply(settings);
    }
}
