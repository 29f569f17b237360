/*
 * Marker subtype of ItemCallback that declares no members of its own.
 */
package o;

public interface RowCallback<T> extends ItemCallback<T> {
}
