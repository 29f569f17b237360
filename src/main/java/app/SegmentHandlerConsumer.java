/*
 * Consumer that ignores its argument and runs Segment.handle on the segment captured at
 * construction.
 */
package app;

import java.util.function.Consumer;

public final class SegmentHandlerConsumer implements Consumer {
    public SegmentHandlerConsumer(Segment segment) {
        this.segment = segment;
    }

    private Segment segment;

    @Override
    public final void accept(Object ignored) {
        Segment.handle(this.segment);
    }
}
