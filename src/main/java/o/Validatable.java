/*
 * A value source that can also report whether it is valid.
 */
package o;

public interface Validatable<T> extends ValueSource<T> {
    boolean isValid();
}
