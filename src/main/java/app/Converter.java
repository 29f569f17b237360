/*
 * Declares a one-method function type that turns a T into a U.
 */
package app;

public interface Converter<T, U> {
    U apply(T t);
}
