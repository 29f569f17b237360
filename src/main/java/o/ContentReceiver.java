package o;

import androidx.core.view.ContentInfoCompat;

public interface ContentReceiver {

    /**
     * Implementations return a ContentInfoCompat for each payload they receive.
     */
    ContentInfoCompat onReceiveContent(ContentInfoCompat payload);
}
