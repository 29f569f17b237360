package o;

import java.io.IOException;

/**
 * Sends requests for the app; a request's outcome goes to its listener.
 */
public interface RequestManager {

    interface Listener {
        void onSuccess();

        void onError(IOException e);
    }
}
