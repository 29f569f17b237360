package o;

/**
 * Takes log messages (ElapsedTimeLogger).
 */
public interface MessageSink {
    void read(String message);
}
