/*
 * Mutable static fields plus a shared lock object; no code in this class uses the lock.
 */
package app;

public final class GlobalState {
    public static int position;
    public static int limit;
    public static int total;
    public static char firstChar;
    public static final Object lock = new Object();
    public static int offset;
    public static int counter;
    public static char secondChar;
}
