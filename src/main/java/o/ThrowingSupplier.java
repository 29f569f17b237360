/*
 * Supplies a result of type R from get, which may throw checked exceptions.
 */
package o;

public interface ThrowingSupplier<T1, T2, T3, R> {
    R get() throws Exception;
}
