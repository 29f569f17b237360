package o;

import java.util.concurrent.Executor;

/**
 * Writes a session's log entries on its executor (DelayedLog).
 */
public final class LogDispatcher {
    final Executor executor;

    public LogDispatcher(Executor executor) {
        this.executor = executor;
    }
}
