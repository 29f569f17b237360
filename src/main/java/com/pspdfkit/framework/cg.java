/*
 * Keeps an ordered listener set without duplicates and calls the optional change listener after
 * add, remove or clear actually changes it. Mutations lock the list so that check-then-act steps
 * stay atomic. Iteration works over a snapshot and may run while other threads modify the set.
 */
package com.pspdfkit.framework;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class cg<T> implements Iterable<T> {
    public interface a<T> {
        void a(cg<T> list);
    }

    /**
     * Iterators of a CopyOnWriteArrayList see a snapshot, so listeners can add or remove
     * themselves while the set is being iterated.
     */
    private final CopyOnWriteArrayList<T> a = new CopyOnWriteArrayList<>();
    private final a<T> b;

    public cg() {
        this(null);
    }

    public cg(a<T> changeListener) {
        this.b = changeListener;
    }

    /**
     * Runs under the lock its caller holds, so the change listener sees the list exactly as the
     * change left it.
     */
    private void b() {
        if (b != null) {
            b.a(this);
        }
    }

    public void add(T t) {
        c.a(t, "listener");
        synchronized (a) {
            if (a.addIfAbsent(t)) {
                b();
            }
        }
    }

    // Inserts at the front without notifying the change listener.
    public void a(T t) {
        c.a(t, "listener");
        synchronized (a) {
            // contains and add(0) are two separate steps; the lock stops another thread from
            // inserting the same element between them.
            if (!a.contains(t)) {
                a.add(0, t);
            }
        }
    }

    public void a(Iterable<? extends T> objects) {
        synchronized (a) {
            Iterator<? extends T> it = objects.iterator();
            while (it.hasNext()) {
                // Each element goes through add, so the change listener runs once per newly added
                // element rather than once for the batch.
                add(it.next());
            }
        }
    }

    public void clear() {
        synchronized (a) {
            if (!a.isEmpty()) {
                a.clear();
                b();
            }
        }
    }

    public boolean isEmpty() {
        return a.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        Iterator<T> it;
        synchronized (a) {
            it = a.iterator();
        }
        return it;
    }

    public void remove(T t) {
        c.a(t, "listener");
        synchronized (a) {
            if (a.remove(t)) {
                b();
            }
        }
    }

    public List<T> a() {
        // Returns the backing list itself, so changes made through it skip the duplicate checks
        // and the change listener.
        return a;
    }
}
