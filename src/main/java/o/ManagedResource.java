package o;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

@ResourceScope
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

    public abstract RuntimeState getState();

    abstract ResourceDelegate getDelegate();

    interface Factory {
        ManagedResource create();

        Factory withContext(Context context);
    }
}
