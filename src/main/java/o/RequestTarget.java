/*
 * Glide Target base class that only stores and returns the Request set on it. Every lifecycle and
 * load callback is an empty hook for subclasses, except onDestroy, which is final.
 */
package o;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;

@Deprecated
public abstract class RequestTarget<Z> implements Target<Z> {
    private Request request;

    @Override
    public void onStart() {
    }

    @Override
    public void onLoadStarted(Drawable drawable) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void setRequest(Request request) {
        // Glide keeps the request tied to this target here and reads it back through getRequest.
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return this.request;
    }
}
