package o;

import android.content.Context;
import android.content.Intent;

/**
 * Maps an input to an {@link Intent} to launch, and parses the launched activity's
 * result code and data {@link Intent} into an output.
 *
 * @param <I> Type of the input necessary to launch.
 * @param <O> Type of the result.
 */
public abstract class ResultContract<I, O> {

    /**
     * Create an intent based on the structured input type {@link I}.
     *
     * @param input A structured input
     * @return Intent The intent to launch.
     */
    public abstract Intent createIntent(I input);

    /**
     * Convert an activity result into the output type {@link O}.
     *
     * @param resultCode The integer result code returned by the delegate activity.
     * @param intent     The {@link Intent} returned by the delegate activity.
     * @return The parsed object.
     */
    public abstract O parseResult(int resultCode, Intent intent);

    /**
     * Returns a {@link ResultContract.Result} if the result can be determined
     * synchronously; {@code null} by default.
     */
    public Result<O> getSynchronousResult(Context context, I input) {
        return null;
    }

    /**
     * A wrapper around a result value.
     *
     * @param <T> Type of the value
     */
    public static final class Result<T> {

        /**
         * May be null. Wrapping it keeps a null result value distinct from getSynchronousResult
         * returning null.
         */
        public final T value;

        /**
         * Create a result wrapper.
         *
         * @param value The value of the result
         */
        public Result(T value) {
            this.value = value;
        }
    }
}
