/*
 * Single-method callback that receives an Exception reported by its caller.
 */
package o;

public interface ErrorCallback {
    void onError(Exception exception);
}
