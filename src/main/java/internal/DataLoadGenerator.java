/*
 * Declares a cancellable load step started through startLoad, which reports data or a failure,
 * each with its source key, fetcher and data source, back through a Callback.
 */
package internal;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

public interface DataLoadGenerator {

    /**
     * Receives the outcome of a load.
     */
    interface Callback {

        void onDataReady(Key sourceKey, Object data, DataFetcher<?> fetcher,
                           DataSource dataSource,
                           Key attemptedKey);

        void onDataFailed(Key sourceKey, Exception e, DataFetcher<?> data, DataSource dataSource);

        void reschedule();
    }

    boolean startLoad();

    void cancel();
}
