/*
 * Callback whose onDecoration takes a ResultCallback, through which a String result can be passed
 * back.
 */
package app;

public interface DecorationCallback {
    void onDecoration(ResultCallback callback);
}
