package o;

import androidx.core.view.ContentInfoCompat;

public interface ContentReceiver {

    /**
     * Implementations return a ContentPayload for each payload they receive.
     */
    ContentInfoCompat onReceiveContent(ContentInfoCompat payload);
}
