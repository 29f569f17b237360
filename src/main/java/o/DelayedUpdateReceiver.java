/*
 * Throttles updates to one per five-second window. Subclasses call markUpdateAsDone after an
 * update, check shouldDelayUpdate, and call issueUpdateDelay to have onDelayFinished run when the
 * window ends.
 */
package o;

import android.os.Handler;
import android.os.SystemClock;

import com.prirero.android.appreload.BaseAppReloadReceiver;

public abstract class DelayedUpdateReceiver extends BaseAppReloadReceiver implements DelayFinishedListener {
    private Handler delayHandler;
    private long lastUpdateTime;

    public void issueUpdateDelay() {
        // Only one message can be pending, so repeated calls within a window collapse into one
        // callback.
        if (!this.getDelayHandler().hasMessages(0)) {
            this.getDelayHandler().sendEmptyMessageDelayed(0, this.getDelayFromNow());
        }
    }

    protected boolean shouldDelayUpdate() {
        return SystemClock.uptimeMillis() <= this.getEndOfDelayInterval();
    }

    protected void markUpdateAsDone() {
        this.lastUpdateTime = SystemClock.uptimeMillis();
    }

    private long getDelayFromNow() {
        long now = SystemClock.uptimeMillis();
        // Never negative: end 6000 and now 8000 give 0.
        return Math.max(this.getEndOfDelayInterval(), now) - now;
    }

    private long getEndOfDelayInterval() {
        return this.lastUpdateTime + DelayHandler.DELAY_MILLIS;
    }

    private Handler getDelayHandler() {
        if (this.delayHandler == null) {
            this.delayHandler = new DelayHandler(this);
        }

        return this.delayHandler;
    }
}
