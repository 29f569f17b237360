/*
 * Buffers reload intents while updates are held back and hands them over in one batch when the
 * delay ends. handleReloadIntent sorts each intent into a document change, an in-app notification
 * or a plain notify. If shouldDelayUpdate is true, it queues the first two kinds and calls
 * issueUpdateDelay; otherwise it delivers the intent at once and calls markUpdateAsDone.
 * onDelayFinished drains the two shared queues, clears them and marks the update done.
 */
package o;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BatchingReloadReceiver extends DelayedUpdateReceiver {
    /**
     * Document changes queued in arrival order while updates are delayed; emptied by
     * onDelayFinished.
     */
    LinkedList<HashMap<String, Object>> receivedDelayedChanges;
    /**
     * Payloads queued by notification name, where repeats of one name share one list; for example
     * a, a, b gives {a: [p1, p2], b: [p3]}.
     */
    Map<String, ArrayList<HashMap<String, Object>>> receivedDelayedNoticesData;

    public BatchingReloadReceiver() {
        receivedDelayedChanges = new LinkedList<>();
        receivedDelayedNoticesData = new HashMap<>();
    }

    protected abstract void onDocumentChanged(List<HashMap<String, Object>> documentsChanges);

    protected abstract void onNotify();

    protected void onNotificationData(Map<String, ArrayList<HashMap<String, Object>>> notificationData) {

    }

    @Override
    public void handleReloadIntent(Intent intent) {
        // A document change takes precedence over an in-app notification when both checks hold.
        boolean docChanged = isDocumentChanged(intent);
        boolean inAppNotification = isInAppNotificationFired(intent);

        if (shouldDelayUpdate()) {
            if (docChanged) {
                receivedDelayedChanges.add(getChangedDocument(intent));
            } else if (inAppNotification) {
                ArrayList<HashMap<String, Object>> notices = receivedDelayedNoticesData.get(getInAppNotificationName(intent));
                if (notices == null) {
                    notices = new ArrayList<>();
                    receivedDelayedNoticesData.put(getInAppNotificationName(intent), notices);
                }

                notices.add(getInAppNotificationData(intent));
            }
            // Plain notify intents store nothing here; onDelayFinished calls onNotify only when
            // both queues are empty.
            issueUpdateDelay();
        } else {
            if (docChanged) {
                onDocumentChanged(Collections.singletonList(getChangedDocument(intent)));
            } else if (inAppNotification) {
                // Wraps the single payload in the same read-only name-to-list shape that the batch
                // path uses.
                Map<String, ArrayList<HashMap<String, Object>>> noteData = new HashMap<>();

                ArrayList<HashMap<String, Object>> notices = new ArrayList<>();
                notices.add(getInAppNotificationData(intent));
                noteData.put(getInAppNotificationName(intent), notices);

                onNotificationData(Collections.unmodifiableMap(noteData));
            } else {
                onNotify();
            }
            markUpdateAsDone();
        }
    }

    @Override
    public void onDelayFinished() {
        boolean hasChanges = !receivedDelayedChanges.isEmpty();
        boolean hasNoticesData = !receivedDelayedNoticesData.isEmpty();
        if (hasChanges || hasNoticesData) {
            if (hasChanges) {
                // The list is copied before being wrapped, so clearing the queue below leaves the
                // delivered list intact.
                onDocumentChanged(Collections.unmodifiableList(new LinkedList<>(receivedDelayedChanges)));
            }

            if (hasNoticesData) {
                onNotificationData(Collections.unmodifiableMap(receivedDelayedNoticesData));
            }
        } else {
            onNotify();
        }
        receivedDelayedChanges.clear();
        receivedDelayedNoticesData.clear();
        markUpdateAsDone();
    }
}
