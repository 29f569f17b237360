package com.pspdfkit.framework;

import support.RunnableAction;

final class EmptyRunnable implements RunnableAction {
    /**
     * Shared no-op instance, so callers need not allocate one.
     */
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    EmptyRunnable() {
    }

    @Override
    public final void run() {
    }
}
