/*
 * Runs DispatchTarget callbacks either at once on the calling thread or later through a
 * main-looper Handler. A call made while an inline dispatch is still running, or with alwaysPost
 * set, is sent as message 1, which MessageCallback later runs, so inline dispatches never nest.
 */
package o;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CallbackDispatcher {
    private boolean isRunning;
    private final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback());

    CallbackDispatcher() {
    }

    final void dispatch(DispatchTarget<?> dispatchTarget, boolean alwaysPost) {
        synchronized (this) {
            // Nested or forced dispatches are posted to the main thread instead of running inline
            if (this.isRunning || alwaysPost) {
                this.handler.obtainMessage(1, dispatchTarget).sendToTarget();
            } else {
                this.isRunning = true;
                dispatchTarget.dispatch();
                this.isRunning = false;
            }
        }
    }

    static final class MessageCallback implements Handler.Callback {
        @Override
        public final boolean handleMessage(Message message) {
            // Only message code 1, which dispatch sends, is handled here; any other code is left
            // for the Handler to process.
            if (message.what != 1) {
                return false;
            }
            ((DispatchTarget) message.obj).dispatch();
            return true;
        }
    }
}
