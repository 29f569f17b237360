/*
 * Runs RxJava work on a fixed pool of daemon threads that all drain one shared
 * PriorityBlockingQueue. Each Scheduler from createScheduler stamps its tasks with one priority,
 * so tasks from several schedulers compete in one order: higher priority first, then first
 * enqueued. Worker.schedule pairs each runnable with a disposable whose disposal pulls the task
 * out of the queue, and delayed tasks reach the queue only after their delay passes on the
 * computation scheduler. shutdown ends the loops by clearing the running flag and interrupting the
 * threads.
 */
package com.pspdfkit.framework;

import android.os.SystemClock;

import com.pspdfkit.utils.PdfLog;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PriorityScheduler
{
    private boolean running;
    private final ExecutorService executor;
    private Future[] workers;
    private final PriorityBlockingQueue<PrioritizedTask> queue;
    
    public PriorityScheduler(final String name, final int threadCount) {
        this.running = true;
        this.queue = new PriorityBlockingQueue<PrioritizedTask>();
        // Every pool thread gets the same name and is a daemon, so idle workers don't keep the JVM
        // from exiting.
        this.executor = Executors.newFixedThreadPool(threadCount, runnable -> createThread(name, runnable));
        this.workers = new Future[threadCount];
        for (int i = 0; i < threadCount; ++i) {
            // One endless loop is submitted per thread, so each pool thread runs runLoop for its
            // whole life; the futures are kept so shutdown can interrupt them.
            this.workers[i] = this.executor.submit(() -> this.runLoop());
        }
    }
    
    private void runLoop() {
        while (this.running) {
            // Set on every pass, so a task that changes its thread's priority doesn't carry that
            // into the next task; on Android a larger value means a lower priority.
            android.os.Process.setThreadPriority(10);
            try {
                // take blocks while the queue is empty; an exception from a task is logged below
                // and the loop goes on, so one failing task doesn't end its thread.
                this.queue.take().run();
            }
            catch (InterruptedException ex) {
                // Interruption from shutdown ends the loop even before the cleared running flag is
                // checked.
                break;
            }
            catch (Exception ex2) {
                PdfLog.e("PSPDFKit.PriorityScheduler", ex2, "Unhandled exception on priority scheduler");
            }
        }
    }
    
    private static Thread createThread(final String name, final Runnable target) {
        final Thread thread = new Thread(target, name);
        thread.setDaemon(true);
        return thread;
    }
    
    public Scheduler createScheduler(final int priority) {
        return new WorkerFactory(priority);
    }
    
    public void shutdown() {
        // Clearing the flag stops loops at their next check, and cancel(true) interrupts threads
        // blocked in take so they leave at once.
        this.running = false;
        final Future[] workers = this.workers;
        for (int length = workers.length, i = 0; i < length; ++i) {
            workers[i].cancel(true);
        }
        this.executor.shutdownNow();
    }
    
    public void shutdownAndAwait(final long timeoutMillis) {
        this.shutdown();
        try {
            this.executor.awaitTermination(timeoutMillis, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException ex) {}
    }
    
    static class PrioritizedTask implements Runnable, Comparable
    {
        private final Runnable task;
        private final int priority;
        private final long enqueueTime;
        
        PrioritizedTask(final Runnable task, final int priority) {
            // Stamped when schedule builds the task, so a delayed task keeps the time it was
            // scheduled, not the time its delay ended.
            this.enqueueTime = SystemClock.elapsedRealtimeNanos();
            this.task = task;
            this.priority = priority;
        }
        
        // Higher priority first; equal priorities run in enqueue order.
        @Override
        public int compareTo(final Object o) {
            // PriorityBlockingQueue hands out the smallest element first, so a negative result
            // means this task runs first.
            final PrioritizedTask other = (PrioritizedTask)o;
            if (other.priority == this.priority) {
                final long diff = this.enqueueTime - other.enqueueTime;
                int result;
                // The nanosecond gap is clamped to the int range rather than cast, since a cast of
                // a gap over about 2.1 seconds could flip its sign and reverse the order.
                if (diff >= 2147483647L) {
                    result = Integer.MAX_VALUE;
                }
                else if (diff <= Integer.MIN_VALUE) {
                    result = Integer.MIN_VALUE;
                }
                else {
                    result = (int)diff;
                }
                return result;
            }
            // For example, this priority 5 against other priority 2 gives 2 - 5 = -3, so the
            // priority-5 task comes out first.
            return other.priority - this.priority;
        }
        
        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PrioritizedTask)) {
                return false;
            }
            final PrioritizedTask other = (PrioritizedTask)o;
            // removeTask finds the queued entry through equals; hashCode uses only some of these
            // fields, so equal tasks still hash alike.
            return this.priority == other.priority && this.enqueueTime == other.enqueueTime && this.task.equals(other.task);
        }
        
        @Override
        public int hashCode() {
            return this.task.hashCode() * 31 + this.priority;
        }
        
        @Override
        public void run() {
            this.task.run();
        }
    }
    
    static class Worker extends Scheduler.Worker
    {
        private final PriorityBlockingQueue<PrioritizedTask> queue;
        private final int priority;
        private final CompositeDisposable disposables;
        
        public Worker(final PriorityBlockingQueue<PrioritizedTask> queue, final int priority) {
            this.disposables = new CompositeDisposable();
            this.queue = queue;
            this.priority = priority;
        }
        
        @Override
        public void dispose() {
            this.disposables.dispose();
        }
        
        @Override
        public boolean isDisposed() {
            return this.disposables.isDisposed();
        }
        
        @Override
        public Disposable schedule(final Runnable runnable, final long timeout, final TimeUnit timeUnit) {
            // A one-slot array lets the wrapper lambda reach the disposable that is only created
            // after it.
            final Disposable[] removal = new Disposable[1];
            final PrioritizedTask task = new PrioritizedTask(() -> {
                // A disposed task is skipped even if it already left the queue; before running,
                // its disposable is deleted from the composite without being disposed, so finished
                // tasks don't pile up in the worker.
                if (!removal[0].isDisposed()) {
                    this.disposables.delete(removal[0]);
                    runnable.run();
                }
            }, this.priority);
            final CompositeDisposable disposables = this.disposables;
            // Disposing the worker removes the task from the shared queue.
            final Action run = () -> this.removeTask(task);
            ObjectHelper.requireNonNull(run, "run is null");
            removal[0] = Disposables.fromAction(run);
            disposables.add(removal[0]);
            // Zero or negative delays queue at once; otherwise the offer happens later on the
            // computation scheduler, and if the task is disposed first, the removal finds nothing
            // but the wrapper's check still stops it from running.
            if (timeout <= 0L) {
                this.queue.offer(task);
            }
            else {
                Schedulers.computation().scheduleDirect(() -> this.queue.offer(task), timeout, timeUnit);
            }
            return removal[0];
        }
        
        private void removeTask(final PrioritizedTask task) throws Exception {
            this.queue.remove(task);
        }
    }
    
    class WorkerFactory extends Scheduler
    {
        private final int priority;
        
        public WorkerFactory(final int priority) {
            this.priority = priority;
        }
        
        @Override
        public Scheduler.Worker createWorker() {
            // Every worker shares the parent's queue but owns its composite, so disposing one
            // worker cancels only its own pending tasks.
            return new PriorityScheduler.Worker(PriorityScheduler.this.queue, this.priority);
        }
    }
}
