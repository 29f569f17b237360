/*
 * Declares a single value getter plus an empty nested Marker interface.
 */
package o;

public interface UnknownFormat {
    public static interface Marker {
    }
    public Object getValue();
}
