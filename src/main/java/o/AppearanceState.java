/*
 * Holds a single mutable visibility flag that callers read and set directly.
 */
package o;

public final class AppearanceState {
    public boolean visible;
}
