package internal;

import com.bumptech.glide.load.DataSource;

/**
 * Starts a load through startLoad and reports the data or the failure through Callback.
 */
public interface DataLoadGenerator {

    /**
     * Receives the outcome of a load.
     */
    interface Callback {

        void onDataReady(LoadKey sourceKey, Object data, FetchTask<?> fetcher,
                           DataSource dataSource,
                           LoadKey attemptedKey);

        void onDataFailed(LoadKey sourceKey, Exception e, FetchTask<?> data, DataSource dataSource);

        void reschedule();
    }

    boolean startLoad();

    void cancel();
}
