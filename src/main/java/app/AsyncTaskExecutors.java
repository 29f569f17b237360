/*
 * Keeps one shared thread pool and a serial executor that runs tasks one at a time on that pool.
 * The static block sizes the pool from the CPU count, creates a 256-slot work queue and a naming
 * thread factory, and builds the pool last. When the pool rejects a task, the handler clears the
 * queue, shuts the pool down and builds a new one. If the serial executor's current task was lost
 * in that reset, the handler starts its next task. Each serial task is wrapped so that finishing
 * it, even by throwing, hands off to the next one.
 */
package app;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import common.Logger;

public final class AsyncTaskExecutors {

    private static final ThreadFactory threadFactory;
    private static final int corePoolSize;
    /**
     * Not final because the rejection handler replaces it with a new pool; readers always get
     * whichever instance is current.
     */
    private static ThreadPoolExecutor threadPool;
    private static final int maximumPoolSize;
    /**
     * Shared by every pool instance built here, so clearing it affects the pool that is replacing
     * the old one.
     */
    private static final BlockingQueue<Runnable> workQueue;

    private static final Executor serialExecutor;

    public static Executor getThreadPoolExecutor() {
        return threadPool;
    }

    public static Executor getSerialExecutor() {
        return serialExecutor;
    }

    public static void ensureThreadPool() {
        // Builds a pool only when none exists or the current one is shut down, so repeated calls
        // keep the live pool. Idle threads above the core count end after one second.
        if (threadPool == null || threadPool.isShutdown()) {
            threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS,
                    workQueue, threadFactory, new RejectedHandler("App", (byte) 0));
        }
    }

    public static void shutdownThreadPool() throws InterruptedException {
        // Interrupts running workers and waits at most one second; the method returns even if they
        // are still running.
        threadPool.shutdownNow();
        threadPool.awaitTermination(1, TimeUnit.SECONDS);
    }

    // Drops all queued work and restarts the pool when the queue overflows.
    static final class RejectedHandler implements RejectedExecutionHandler {
        private String name;

        RejectedHandler(String name, byte b) {
            this(name);
        }

        private RejectedHandler(String name) {
            this.name = name;
        }

        @Override
        public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
            Logger.warn(new StringBuilder().append(name).append(" executor's work queue is full. Re-starting event").toString());
            SerialExecutor serial = (SerialExecutor) serialExecutor;
            // Checked before the queue is cleared, because clearing would remove the evidence that
            // the active task was still waiting there.
            boolean serialDropped = serial.isActiveDropped(runnable);
            // Queued tasks and the rejected task are dropped, not run.
            workQueue.clear();
            try {
                AsyncTaskExecutors.shutdownThreadPool();
            } catch (InterruptedException e) {
                Logger.error(e, "Unable to shutdown executors");
            }
            AsyncTaskExecutors.ensureThreadPool();
            // Without this the serial chain would stall: active would stay non-null, so execute
            // would never call scheduleNext again.
            if (serialDropped) {
                serial.scheduleNext();
            }
        }
    }

    // Runs the submitted tasks one after another on the thread pool.
    static final class SerialExecutor implements Executor {
        private ArrayDeque<Runnable> tasks;
        private Runnable active;

        private SerialExecutor() {
            tasks = new ArrayDeque<>();
        }

        SerialExecutor(byte b) {
            this();
        }

        // True when the active task is the rejected one or is still waiting in the work queue.
        final synchronized boolean isActiveDropped(Runnable rejected) {
            // The rejected task is matched by identity, while the queue lookup goes through
            // contains.
            return active != null && (active == rejected || workQueue.contains(active));
        }

        @Override
        public final synchronized void execute(final Runnable runnable) {
            tasks.offer(new Runnable() {
                @Override
                public final void run() {
                    try {
                        runnable.run();
                    } finally {
                        // In finally, so the next task is scheduled even when the current one
                        // throws.
                        SerialExecutor.this.scheduleNext();
                    }
                }
            });
            // A new chain starts only when idle; otherwise the running wrapper schedules the next
            // task when it finishes.
            if (active == null) {
                scheduleNext();
            }
        }

        protected final synchronized void scheduleNext() {
            // Sets active to null once the deque is empty, which lets the next execute call
            // restart the chain.
            if ((active = tasks.poll()) != null) {
                // Reads the static field at call time, so tasks go to the pool as rebuilt by the
                // handler.
                AsyncTaskExecutors.threadPool.execute(active);
            }
        }
    }

    static {
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // With 4 processors the core size is 4 and the maximum is 8; with 1 processor it is 3 and
        // 5.
        corePoolSize = Math.max(availableProcessors, 3);
        maximumPoolSize = Math.max(availableProcessors << 1, 5);
        threadFactory = new ThreadFactory() {
            private final AtomicInteger threadNumber = new AtomicInteger(1);

            @Override
            public final Thread newThread(Runnable runnable) {
                Logger.debug(new StringBuilder("Threads: actives: ").append(AsyncTaskExecutors.threadPool.getActiveCount()).append(", pool size: ").append(AsyncTaskExecutors.threadPool.getPoolSize()).toString());
                // The counter belongs to the shared factory, so thread numbers keep rising across
                // pool rebuilds, giving names like "AsyncTask #1", "AsyncTask #2".
                return new Thread(runnable, new StringBuilder("AsyncTask #").append(this.threadNumber.getAndIncrement()).toString());
            }
        };
        workQueue = new LinkedBlockingQueue<>(256);
        serialExecutor = new SerialExecutor((byte) 0);
        // Runs last because the constructor call needs the queue, the factory and the sizes
        // already set.
        ensureThreadPool();
    }
}
