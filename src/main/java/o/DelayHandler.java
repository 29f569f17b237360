/*
 * Delivers a delayed callback: any message this Handler receives calls the listener's
 * onDelayFinished, but only while the listener is still reachable, because it is held through a
 * weak reference.
 */
package o;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

final class DelayHandler extends Handler {
    private WeakReference<DelayFinishedListener> listenerRef;
    protected static final long DELAY_MILLIS;

    static {
        // Shared window length, 5000 ms.
        DELAY_MILLIS = TimeUnit.SECONDS.toMillis(5);
    }

    public DelayHandler(DelayFinishedListener listener) {
        super();
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public final void handleMessage(Message message) {
        DelayFinishedListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.onDelayFinished();
        }
    }
}
