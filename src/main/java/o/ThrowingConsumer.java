/*
 * Takes one value for its side effects and may throw checked exceptions.
 */
package o;

public interface ThrowingConsumer<T> {
    void accept(T t) throws Exception;
}
