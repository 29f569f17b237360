package app;

/**
 * Takes what a SegmentHandlerConsumer hands on, whatever value the consumer accepts.
 */
public interface Segment {
    void handle();

    static void handle(Segment segment) {
        segment.handle();
    }
}
