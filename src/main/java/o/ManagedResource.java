package o;

import android.content.Context;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import java.io.Closeable;
import java.io.IOException;
import javax.inject.Singleton;

@Singleton
public abstract class ManagedResource implements Closeable {
    /**
     * The package-private constructor limits subclasses to package o.
     */
    ManagedResource() {
    }

    @Override
    public void close() throws IOException {
        // Closing is delegated entirely. Any IOException from the delegate propagates.
        getDelegate().close();
    }

    public abstract TransportRuntime getState();

    abstract EventStore getDelegate();

    interface Factory {
        ManagedResource create();

        Factory withContext(Context context);
    }
}
