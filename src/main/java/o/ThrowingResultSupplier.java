/*
 * Supplies a value of type R, and get may throw checked exceptions.
 */
package o;

public interface ThrowingResultSupplier<T1, T2, T3, T4, R> {
    R get() throws Exception;
}
