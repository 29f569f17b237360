/*
 * Supplies an RxJava scheduler where every createWorker call builds a new NewThreadWorker on one
 * shared thread factory, so each worker runs its tasks on its own thread.
 */
package o;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.NewThreadWorker;
import io.reactivex.internal.schedulers.RxThreadFactory;

import java.util.concurrent.ThreadFactory;

public final class NewThreadScheduler
    extends Scheduler {

    private static final RxThreadFactory THREAD_FACTORY;

    static {
        // Clamps the rx2.newthread-priority system property to the thread priority range and
        // defaults to normal priority, so 42 becomes 10 and 0 becomes 1.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger("rx2.newthread-priority", Thread.NORM_PRIORITY)));

        THREAD_FACTORY = new RxThreadFactory("RxNewThreadScheduler", priority);
    }

    private ThreadFactory threadFactory;

    public NewThreadScheduler() {
        this(THREAD_FACTORY);
    }

    private NewThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
    }

    @Override
    public final Scheduler.Worker createWorker() {
        return (new NewThreadWorker(threadFactory));
    }
}
