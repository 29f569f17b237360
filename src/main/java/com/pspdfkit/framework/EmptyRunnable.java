/*
 * A do-nothing Runnable, shared through one static instance.
 */
package com.pspdfkit.framework;

final class EmptyRunnable implements Runnable {
    public static final EmptyRunnable INSTANCE = new EmptyRunnable();

    EmptyRunnable() {
    }

    @Override
    public final void run() {
    }
}
