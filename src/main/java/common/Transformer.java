/*
 * Generic one-argument function that maps a value of type T to type R.
 */
package common;

public interface Transformer<T, R> {
    R apply(T transform);
}
