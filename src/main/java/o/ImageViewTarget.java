/*
 * Glide view target for an ImageView that shows placeholder, error and cleared drawables directly
 * and passes loaded resources to the subclass through setResource. A loaded resource that is
 * Animatable is kept and started. It is stopped and started again with the target's onStop and
 * onStart calls, and stopped when the load is cleared.
 */
package o;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> {
    private Animatable animatable;

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        setResourceInternal(null);
        this.view.setImageDrawable(errorDrawable);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        setResourceInternal(null);
        this.view.setImageDrawable(placeholder);
    }

    @Override
    public final void onLoadCleared(Drawable current) {
        super.onLoadCleared(current);
        // Stop any running animation before the resource is replaced, because
        // setResourceInternal(null) drops the reference without stopping it.
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
        setResourceInternal(null);
        this.view.setImageDrawable(current);
    }

    @Override
    public final void onResourceReady(Z z, Transition<? super Z> transition) {
        setResourceInternal(z);
    }

    @Override
    public final void onStart() {
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.start();
        }
    }

    @Override
    public final void onStop() {
        Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
    }

    /**
     * Every resource change, null included, goes through here, so the stored Animatable always
     * matches what setResource last received.
     */
    private void setResourceInternal(Z z) {
        setResource(z);
        if (!(z instanceof Animatable)) {
            this.animatable = null;
            return;
        }
        Animatable animatable = (Animatable) z;
        this.animatable = animatable;
        animatable.start();
    }

    protected abstract void setResource(Z z);
}
