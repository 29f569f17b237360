/*
 * A single-method factory that produces a Canceller for a given CancellerId.
 */
package o;

public interface CancellerFactory {
    Canceller create(CancellerId id);
}
