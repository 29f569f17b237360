/*
 * Keeps one handler per action class, keyed by ye.a(). Lookup uses the exact runtime class, and
 * registering again replaces the earlier handler.
 */
package com.pspdfkit.framework;

import java.util.HashMap;

public class ef {
    private final HashMap<Class<? extends bf>, df> handlers = new HashMap<>();

    public <T extends bf> void a(df<T> handler) {
        this.handlers.put(((ye) handler).a(), handler);
    }

    public <T extends bf> df<? super T> a(T action) {
        return this.handlers.get(action.getClass());
    }
}
