/*
 * Installs as a thread's uncaught-exception handler. For each uncaught throwable it decides
 * whether to report it and, if so, passes it with the shared crash context to the Reporter. It
 * then hands the exception to the previous handler, or prints the stack trace when there is none.
 * The handling flag is true only while a call is in progress.
 */
package app;

import java.util.concurrent.atomic.AtomicBoolean;

import common.Logger;

public final class CrashReportingHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Package-visible so other code here can tell whether an uncaught exception is being processed
     * right now; it is set at entry and cleared at the end of the finally block.
     */
    final AtomicBoolean handling;
    private final ReportFilter checker;
    private final Reporter reporter;
    private final CrashContext crashInfo;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportingHandler(Reporter reporter, CrashContext crashInfo, Thread.UncaughtExceptionHandler defaultHandler, ReportFilter checker) {
        this.reporter = reporter;
        this.crashInfo = crashInfo;
        this.defaultHandler = defaultHandler;
        this.handling = new AtomicBoolean(false);
        this.checker = checker;
    }

    public interface Reporter {
        public void report(CrashContext crashInfo, Thread thread, Throwable throwable);
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // Set before any check so the flag also covers the reporting and delegation steps below.
        this.handling.set(true);
        try {
            // The checks run in order: null thread, then null throwable, then the filter. The
            // filter is therefore only consulted for real input, and any one of them cancels the
            // report.
            boolean shouldReport = true;
            if (thread == null) {
                Logger.debug();
                shouldReport = false;
            } else if (throwable == null) {
                Logger.debug();
                shouldReport = false;
            } else if (this.checker.shouldSkip()) {
                Logger.debug();
                shouldReport = false;
            }
            if (shouldReport) {
                this.reporter.report(this.crashInfo, thread, throwable);
            } else {
                Logger.debug();
            }
        } catch (Exception e) {
            // Only Exception is caught here, so a failing filter or reporter cannot stop the
            // delegation in finally; an Error still propagates, but only after finally runs.
            Logger.debug();
        } finally {
            // The previous handler always gets the exception, reported or not; without one it is printed as the JVM does
            Logger.debug();
            if (this.defaultHandler != null) {
                this.defaultHandler.uncaughtException(thread, throwable);
            } else if (throwable != null) {
                throwable.printStackTrace();
            }
            // Cleared last, after the previous handler has returned, so the flag spans the whole
            // handling.
            this.handling.set(false);
        }
    }
}
