/*
 * Sends each reload intent to exactly one callback, checked in this order: document change, in-app
 * notification, web-view notification, otherwise onNotify. Both notification kinds reach
 * onNotificationData under the in-app notification name and differ only in which payload getter is
 * used. By default onNotificationData does nothing.
 */
package o;

import android.content.Intent;

import com.prirero.android.appreload.BaseAppReloadReceiver;

import java.util.HashMap;

public abstract class ReloadReceiver extends BaseAppReloadReceiver {

    protected abstract void onDocumentChanged(HashMap<String, Object> changeData);

    protected abstract void onNotify();

    protected void onNotificationData(String eventName, HashMap<String, Object> data) {

    }

    @Override
    public void handleReloadIntent(Intent intent) {
        if (isDocumentChanged(intent)) {
            onDocumentChanged(getChangedDocument(intent));
        } else if (isInAppNotificationFired(intent)) {
            onNotificationData(getInAppNotificationName(intent), getInAppNotificationData(intent));
        } else if (isWebViewNotificationFired(intent)) {
            onNotificationData(getInAppNotificationName(intent), getWebViewNotificationData(intent));
        } else {
            onNotify();
        }
    }
}
