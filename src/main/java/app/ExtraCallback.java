/*
 * Callback that receives an event code string together with a Bundle of extra values.
 */
package app;

import android.os.Bundle;

public interface ExtraCallback {
    void onExtraEvent(String eventCode, Bundle extras);
}
