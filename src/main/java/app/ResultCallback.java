/*
 * Single-method callback that receives one String result.
 */
package app;

public interface ResultCallback {
    void onResult(String result);
}
