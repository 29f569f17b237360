package app;

import io.reactivex.functions.Predicate;
import io.reactivex.internal.util.NotificationLite;
import org.reactivestreams.Subscriber;

public final class ChunkedList<T> {
    public final int blockSize = 4;
    private Object[] tail;
    public final Object[] head;
    private int index;

    public interface Filter<T> extends Predicate<T> {
        @Override
        boolean test(T t);
    }

    // Each block holds blockSize items; its last slot links to the next block.
    public ChunkedList() {
        Object[] objArr = new Object[(this.blockSize + 1)];
        this.head = objArr;
        this.tail = objArr;
    }

    public final void add(T t) {
        int i = this.index;
        if (i == this.blockSize) {
            Object[] objArr = new Object[(this.blockSize + 1)];
            this.tail[this.blockSize] = objArr;
            this.tail = objArr;
            i = 0;
        }
        this.tail[i] = t;
        this.index = i + 1;
    }

    public final <U> boolean anyMatch(Subscriber<? super U> subscriber) {
        Object[] objArr = this.head;
        while (objArr != null) {
            for (int i = 0; i < this.blockSize; i++) {
                Object obj = objArr[i];
                if (obj == null) {
                    break;
                } else if (NotificationLite.acceptFull(obj, subscriber)) {
                    return true;
                }
            }
            objArr = (Object[]) objArr[this.blockSize];
        }
        return false;
    }

    public final void forEachWhile(Filter<? super T> filter) {
        Object[] objArr = this.head;
        while (objArr != null) {
            for (int i = 0; i < this.blockSize; i++) {
                Object obj = objArr[i];
                if (obj == null) {
                    break;
                }
                if (filter.test((T) obj)) {
                    return;
                }
            }
            objArr = (Object[]) objArr[this.blockSize];
        }
    }
}
