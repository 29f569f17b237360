/*
 * Describes content with a size, title and uid, read in byte ranges, then released.
 */
package o;

public interface ContentSource {
    public static final byte[] EMPTY = {};

    long getSize();

    String getTitle();

    String getUid();

    byte[] readRange(long offset, long size);

    void release();
}
