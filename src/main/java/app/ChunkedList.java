/*
 * Stores items in a singly linked chain of fixed-size arrays and walks them in insertion order.
 * add fills the tail block and links a new one when it is full. anyMatch and forEachWhile both
 * start at head, read each block up to its first null slot, then follow the link in the block's
 * final slot. A null item therefore hides it and everything after it in that block.
 */
package app;

import io.reactivex.functions.Predicate;
import io.reactivex.internal.util.NotificationLite;
import org.reactivestreams.Subscriber;

public final class ChunkedList<T> {
    public final int blockSize = 4;
    private Object[] tail;
    public final Object[] head;
    private int index;

    /**
     * Narrows Predicate.test so implementations cannot throw checked exceptions.
     */
    public interface Filter<T> extends Predicate<T> {
        @Override
        boolean test(T t);
    }

    // Each block holds blockSize items; its last slot links to the next block.
    public ChunkedList() {
        Object[] block = new Object[(this.blockSize + 1)];
        this.head = block;
        this.tail = block;
    }

    /**
     * When the tail block is full (index equals 4), a fresh block is linked from its last slot and
     * filling restarts at 0, so the fifth add opens the second block.
     */
    public final void add(T t) {
        int i = this.index;
        if (i == this.blockSize) {
            Object[] block = new Object[(this.blockSize + 1)];
            this.tail[this.blockSize] = block;
            this.tail = block;
            i = 0;
        }
        this.tail[i] = t;
        this.index = i + 1;
    }

    /**
     * Replays stored notifications to the subscriber in order and returns true at the first
     * terminal one (complete or error), leaving later items undelivered.
     */
    public final <U> boolean anyMatch(Subscriber<? super U> subscriber) {
        Object[] block = this.head;
        while (block != null) {
            for (int i = 0; i < this.blockSize; i++) {
                Object item = block[i];
                if (item == null) {
                    break;
                } else if (NotificationLite.acceptFull(item, subscriber)) {
                    return true;
                }
            }
            block = (Object[]) block[this.blockSize];
        }
        return false;
    }

    /**
     * Iteration ends at the first item for which filter returns true, not when it returns false.
     */
    public final void forEachWhile(Filter<? super T> filter) {
        Object[] block = this.head;
        while (block != null) {
            for (int i = 0; i < this.blockSize; i++) {
                Object item = block[i];
                if (item == null) {
                    break;
                }
                if (filter.test((T) item)) {
                    return;
                }
            }
            block = (Object[]) block[this.blockSize];
        }
    }
}
