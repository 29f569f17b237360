/*
 * Wraps another Executor so that every submitted task runs inside a SafeLoggingRunnable, which
 * catches any Exception the task throws and logs it under the "Executor" tag instead of letting it
 * escape onto the wrapped executor's thread.
 */
package o;

import com.google.android.datatransport.runtime.logging.Logging;

import java.util.concurrent.Executor;

final class SafeLoggingExecutor implements Executor {
    private final Executor executor;

    SafeLoggingExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        // A new wrapper is allocated for each call, and the wrapped executor decides when and on
        // which thread it runs.
        this.executor.execute(new SafeLoggingRunnable(command));
    }

    static final class SafeLoggingRunnable implements Runnable {
        private final Runnable delegate;

        SafeLoggingRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public final void run() {
            // Only Exception is caught, so Errors still propagate.
            try {
                this.delegate.run();
            } catch (Exception e) {
                Logging.e("Executor", "Background execution failure.", e);
            }
        }
    }
}
