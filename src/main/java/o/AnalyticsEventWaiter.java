/*
 * Sends an event through the wrapped logger and blocks the caller until an "_ae" event arrives
 * through onEvent or the wait times out. Both sides share the latch field: logEvent creates it
 * under a lock, onEvent counts it down, and logEvent clears it afterwards.
 */
package o;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AnalyticsEventWaiter implements AnalyticsEventLogger, AnalyticsEventReceiver {
    private final OriginEventLogger analyticsConnector;
    private CountDownLatch latch;
    private final Object lock = new Object();
    private final int timeoutMillis;
    private final TimeUnit timeUnit;

    public AnalyticsEventWaiter(OriginEventLogger eventLogger, TimeUnit timeUnit) {
        this.analyticsConnector = eventLogger;
        this.timeoutMillis = 500;
        this.timeUnit = timeUnit;
    }

    @Override
    public final void logEvent(String str, Bundle bundle) {
        synchronized (this.lock) {
            DebugLog.log();
            // The latch is created before logging, so an "_ae" that comes back during the logEvent
            // call still releases the wait.
            this.latch = new CountDownLatch(1);
            this.analyticsConnector.connector.logEvent("clx", str, bundle);
            DebugLog.log();
            // Block until the "_ae" event comes back or the timeout passes.
            try {
                if (this.latch.await(this.timeoutMillis, this.timeUnit)) {
                    DebugLog.log();
                } else {
                    DebugLog.log();
                }
            } catch (InterruptedException e) {
                DebugLog.log();
            }
            this.latch = null;
        }
    }

    @Override
    public final void onEvent(String str, Bundle bundle) {
        // The field is read once into a local because logEvent may set it to null at any moment;
        // with no wait in progress the event is ignored.
        CountDownLatch countDownLatch = this.latch;
        if (countDownLatch == null) {
            return;
        }
        if ("_ae".equals(str)) {
            countDownLatch.countDown();
        }
    }
}
