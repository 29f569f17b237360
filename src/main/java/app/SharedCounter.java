/*
 * Two mutable static ints and a lock object shared across callers.
 */
package app;

public final class SharedCounter {
    public static int count;
    public static final Object lock = new Object();
    public static int value;
}
