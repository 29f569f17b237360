/*
 * A singleton-scoped component that exposes a TransportRuntime, is built from an application
 * context through its Builder, and closes by closing the EventStore that subclasses supply.
 */
package o;

import android.content.Context;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import java.io.Closeable;
import java.io.IOException;
import javax.inject.Singleton;

@Singleton
public abstract class TransportRuntimeComponent implements Closeable {
    /**
     * The package-private constructor allows only classes in this package to subclass it.
     */
    TransportRuntimeComponent() {
    }

    @Override
    public void close() throws IOException {
        // Closing is delegated entirely. Any IOException from the event store propagates.
        getEventStore().close();
    }

    public abstract TransportRuntime getTransportRuntime();

    abstract EventStore getEventStore();

    interface Builder {
        TransportRuntimeComponent build();

        Builder setApplicationContext(Context context);
    }
}
