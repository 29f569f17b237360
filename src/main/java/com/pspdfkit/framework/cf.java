/*
 * Buffers the elements given to a(T) between a call to a() and a call to b(), then hands them to
 * the sink as one bf: the element itself when there is one, or a ze over the list when there are
 * several. Elements passed outside that window are dropped.
 */
package com.pspdfkit.framework;

import java.util.ArrayList;
import java.util.List;

public abstract class cf<T extends bf> {
    private final sf c_2;
    private boolean a = false;
    protected List<T> b = new ArrayList<T>();

    protected cf(sf sink) {
        this.c_2 = sink;
    }

    public void a() {
        a = true;
    }

    public void b() {
        a = false;
        if (b.size() == 0) {
            // With nothing buffered, the sink is not called.
            return;
        }

        // A single collected element is passed on directly, several are wrapped together.
        final bf list;
        if (b.size() == 1) {
            list = b.get(0);
        } else {
            list = new ze(b);
        }

        ((ff) c_2).a(list);
        // A new list replaces the buffer instead of clearing it, so the list just given to ze is
        // not emptied.
        b = new ArrayList<T>();
    }

    protected void a(T element) {
        if (a) {
            b.add(element);
        }
    }
}
