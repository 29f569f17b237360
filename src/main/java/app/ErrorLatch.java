/*
 * One-shot latch with a count of 1 that releases waiters either on an error (accept, which stores
 * it in error) or on completion (run, which leaves error null).
 */
package app;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.concurrent.CountDownLatch;

public final class ErrorLatch extends CountDownLatch implements Consumer, Action {
    public Throwable error;

    @Override
    public final void accept(Object obj) throws Exception {
        // Written before countDown so that a thread returning from await sees it.
        this.error = (Throwable) obj;
        countDown();
    }

    public ErrorLatch() {
        super(1);
    }

    @Override
    public final void run() {
        countDown();
    }
}
