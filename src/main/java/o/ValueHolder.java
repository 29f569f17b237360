/*
 * A single-method interface for anything that returns a T value.
 */
package o;

public interface ValueHolder<T> {
    T getValue();
}
