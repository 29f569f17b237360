/*
 * Keeps a bounded stack of recycled items shared under the pool lock. a(factory) pops one, or
 * creates a new one outside the lock when empty. a(item) calls recycle() and pushes, then pops
 * while over maxRecycled. Push and pop both use the head, so a full pool drops the item just
 * returned, and a limit of 0 keeps none.
 */
package com.pspdfkit.framework;

import java.util.ArrayDeque;
import java.util.Deque;

public class eh<T extends dh> {
    private final int maxRecycled;
    private final Deque<T> pool;

    public interface a<T> {
        T create();
    }

    public eh(int maxNumberOfRecycledItems) {
        if (maxNumberOfRecycledItems < 0) {
            throw new IllegalArgumentException("maxNumberOfRecycledItems must be >= 0");
        }
        this.maxRecycled = maxNumberOfRecycledItems;
        this.pool = new ArrayDeque<>(maxNumberOfRecycledItems);
    }

    public T a(a<T> factory) {
        synchronized (this.pool) {
            if (!this.pool.isEmpty()) {
                return this.pool.pop();
            }
        }
        return factory.create();
    }

    public void a(T item) {
        item.recycle();
        synchronized (this.pool) {
            this.pool.push(item);
            while (this.pool.size() > this.maxRecycled) {
                this.pool.pop();
            }
        }
    }
}
