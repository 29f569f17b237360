/*
 * Small Runnable and factory classes that keep the references passed to their constructors. The
 * outer runnable calls process on its worker. LockedFlagRunnable resets a flag and the values of
 * its guard while holding both locks. MappingFactory wraps each Transformation made by an inner
 * factory in a CallbackWrapper that carries one shared callback.
 */
package app;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class TaskRunnables implements Runnable {

    public final Tasks.TaskHolder holder;

    public final Worker worker;

    public final Tasks.ListHolder listHolder;

    public TaskRunnables(Tasks.TaskHolder taskHolder, Worker worker, Tasks.ListHolder listHolder) {
        holder = taskHolder;
        this.worker = worker;
        this.listHolder = listHolder;
    }

    @Override
    public final void run() {
        Worker currentWorker = worker;
        Tasks.ListHolder holder2 = listHolder;
        // The worker is processed before the list holder's items are read.
        currentWorker.process();
        List<Object> items = holder2.items;
    }

    public static final class EmptyListRunnable implements Runnable {
        public final Tasks.TaskHolder holder;

        public EmptyListRunnable(Tasks.TaskHolder taskHolder) {
            holder = taskHolder;
        }

        @Override
        public final void run() {
            Collections.emptyList();
        }
    }

    public static final class StateRunnable implements Runnable {

        public final Tasks.TaskState state;

        public StateRunnable(Tasks.TaskState taskState) {
            state = taskState;
        }

        @Override
        public final void run() {
        }
    }

    public static final class TaskHolderRunnable implements Runnable {

        public final Tasks.TaskState state;

        public TaskHolderRunnable(Tasks.TaskState taskState) {
            state = taskState;
        }

        @Override
        public final void run() {
        }
    }

    public static final class LockedFlagRunnable implements Runnable {
        public final LockedFlag flag;

        public LockedFlagRunnable(LockedFlag lockedFlag) {
            flag = lockedFlag;
        }

        @Override
        public final void run() {
            LockedFlag flag2 = flag;
            // The flag lock is taken first, then the guard lock, so the reset happens under both.
            synchronized (flag2) {
                // The flag is marked not ready before any guard value changes.
                flag2.ready = false;
                LockedFlag.FlagGuard flagGuard = flag2.guard;
                synchronized (flagGuard) {
                    Arrays.fill(flagGuard.values, false);
                    // The guard becomes ready only after every value has been set to false.
                    flagGuard.ready = true;
                }
            }
        }
    }

    public static final class MappingFactory implements Transformation.Factory {
        private final Transformation.Factory factory;

        private final CallbackSource callback;

        public MappingFactory(Transformation.Factory factory2, CallbackSource callback2) {
            factory = factory2;
            callback = callback2;
        }

        @Override
        public final Transformation create(Transformation.Input iterable) {
            // Each call wraps a new Transformation from the inner factory; every wrapper gets the
            // same callback instance.
            return new CallbackWrapper(factory.create(iterable), callback);
        }
    }
}
