/*
 * Generic callback that folds a result into an input and returns the input type.
 */
package common;

public interface Combiner<TInput, TResult> {
    TInput combine(TInput input, TResult result);
}
