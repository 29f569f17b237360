/*
 * Delivers a result to a callback as a ValueGetter, which the callback then reads.
 */
package o;

public interface ValueSource<T> {

    public interface Callback<T> {
        void onResult(ValueGetter<T> valueGetter);
    }

    void request(Callback<T> callback);
}
