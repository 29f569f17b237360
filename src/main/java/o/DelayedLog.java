package o;

import common.Logger;

/**
 * One log entry: a message with the milliseconds elapsed since its session started.
 */
final class DelayedLog implements Runnable {
    private final LogDispatcher dispatcher;
    private final long elapsedMillis;
    private final String message;

    DelayedLog(LogDispatcher dispatcher, long elapsedMillis, String message) {
        this.dispatcher = dispatcher;
        this.elapsedMillis = elapsedMillis;
        this.message = message;
    }

    @Override
    public void run() {
        Logger.debug(elapsedMillis + " ms", message);
    }
}
