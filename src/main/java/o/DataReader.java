package o;

/**
 * A reader of data that reports to a callback; a {@link Factory} makes a new one for each callback.
 */
public interface DataReader {
    interface Factory {
        DataReader create(Callback callback);
    }

    interface Callback {
    }
}
