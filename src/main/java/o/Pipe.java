package o;

/**
 * Combines a Sink of T and a Source of R in one type.
 */
public interface Pipe<T, R> extends Sink<T>, Source<R> {
}
