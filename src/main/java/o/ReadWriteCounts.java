/*
 * Mutable pair of read and write totals, held as longs.
 */
package o;

public final class ReadWriteCounts {
    public long readCount;
    public long writeCount;
}
