/*
 * Builds a computeHorizontalScrollRange from four isRecordType providers; each
 * RemoteActionCompatParcelizer call reads all four in field order and passes the results to the
 * constructor in that order.
 */
package o;

public final class ScrollRangeFactory implements setBaselineAligned<computeHorizontalScrollRange> {

    /**
     * first and second have the same type, so swapping them in the constructor call compiles but
     * mixes up the two values.
     */
    private final isRecordType<getColumnCountForAccessibility> first;
    private final isRecordType<getColumnCountForAccessibility> second;
    private final isRecordType<updateMeasurements> third;
    private final isRecordType<getRowCountForAccessibility> fourth;

    public ScrollRangeFactory(isRecordType<getColumnCountForAccessibility> first,
                              isRecordType<getColumnCountForAccessibility> second,
                              isRecordType<updateMeasurements> third,
                              isRecordType<getRowCountForAccessibility> fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public Object RemoteActionCompatParcelizer() {
        getColumnCountForAccessibility r1 = first.RemoteActionCompatParcelizer();
        getColumnCountForAccessibility r2 = second.RemoteActionCompatParcelizer();
        // These two results are kept as Object and cast to the constructor's parameter types.
        Object r3 = third.RemoteActionCompatParcelizer();
        Object r4 = fourth.RemoteActionCompatParcelizer();
        return new computeHorizontalScrollRange(
                r1,
                r2,
                (updateMeasurements) r3,
                (getRowCountForAccessibility) r4);
    }
}
