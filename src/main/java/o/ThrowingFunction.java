/*
 * One-argument mapping to a result that may throw checked exceptions.
 */
package o;

public interface ThrowingFunction<T, R> {
    R apply(T t) throws Exception;
}
