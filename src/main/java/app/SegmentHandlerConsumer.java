package app;

public final class SegmentHandlerConsumer implements ObjectConsumer {
    public SegmentHandlerConsumer(Segment segment) {
        this.segment = segment;
    }

    private Segment segment;

    @Override
    public final void accept(Object ignored) {
        SegmentActions.handle(this.segment);
    }
}
