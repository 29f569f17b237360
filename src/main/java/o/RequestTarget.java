package o;

import android.graphics.drawable.Drawable;

@Deprecated
public abstract class RequestTarget<Z> implements LoadTarget<Z> {
    private RequestHandle request;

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
    public final void write() {
    }

    @Override
    public void write(Drawable drawable) {
    }

    @Override
    public void setRequest(RequestHandle request) {
        this.request = request;
    }

    @Override
    public RequestHandle getRequest() {
        return this.request;
    }
}
