/*
 * Turns each message into a DelayedLog that carries the milliseconds elapsed since the session's
 * startTime, and hands it to the session dispatcher's executor.
 */
package o;

public final class ElapsedTimeLogger implements MessageSink {
    private TimedSession source;

    @Override
    public final void read(String message) {
        TimedSession session = this.source;
        long currentTimeMillis = System.currentTimeMillis();
        long startTime = session.startTime;
        LogDispatcher dispatcher = session.dispatcher;
        // A message logged 1500 ms after startTime carries an elapsed value of 1500.
        dispatcher.executor.read(new DelayedLog(dispatcher, currentTimeMillis - startTime, message));
    }

    public ElapsedTimeLogger(TimedSession session) {
        this.source = session;
    }
}
