package o;

/**
 * A session started at startTime whose messages go to its dispatcher (ElapsedTimeLogger).
 */
public final class TimedSession {
    final long startTime;
    final LogDispatcher dispatcher;

    public TimedSession(LogDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        this.startTime = System.currentTimeMillis();
    }
}
