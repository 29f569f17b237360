/*
 * Extends a document with Instant syncing: its sync state, client and descriptor, on-demand
 * annotation sync as a progress stream, sync settings, connectivity notices and listener
 * registration.
 */
package o;

import com.pspdfkit.instant.document.InstantDocumentState;

public interface InstantDocumentConnection extends DocumentModel {
    InstantDocumentState getDocumentState();

    InstantClientHandle getInstantClient();

    InstantDescriptor getInstantDocumentDescriptor();

    RxFlowable<SyncProgress> syncAnnotationsAsync();

    void notifyConnectivityChanged(boolean z);

    void setDelayForSyncingLocalChanges(long j);

    void setListenToServerChanges(boolean z);

    void addInstantDocumentListener(InstantListener listener);

    void removeInstantDocumentListener(InstantListener listener);
}
