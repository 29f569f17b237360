/*
 * Holds the listeners for annotation selection, deselection, creation mode, creation-mode
 * settings, editing mode and annotation updates, and fans each event out to every listener of that
 * kind in iteration order. The public notify methods and dispatchPrepareAnnotationSelection are
 * driven by other UI code and pass through checkUiThread first. Provider update events come in
 * through the registry itself, which registers as a listener on the current document's annotation
 * provider; they are delivered either at once or through a main-looper handler. setDocument and
 * the update collection's callback both route through updateProviderListener, and clearListeners
 * resets everything.
 */
package com.pspdfkit.framework.views.document;

import android.os.Handler;
import android.os.Looper;

import com.pspdfkit.framework.cg;
import com.pspdfkit.framework.ng;
import com.pspdfkit.framework.ob;

import java.util.List;

import common.Annotation;
import common.AnnotationCreationController;
import common.AnnotationEditingController;
import com.pspdfkit.framework.AnnotationManager;
import common.AnnotationProvider;
import common.AnnotationSelectionController;
import common.Document;

public class AnnotationListenerRegistry implements ob, AnnotationProvider.OnAnnotationUpdatedListener {
    private final cg<AnnotationManager.OnAnnotationEditingModeChangeListener> editingModeListeners;
    private Document document;
    /**
     * Bound to the main looper; provider events that arrive while ng.d() is false are posted here
     * and delivered later by the private dispatch methods.
     */
    private final Handler mainHandler;
    private final cg<AnnotationManager.OnAnnotationCreationModeChangeListener> creationModeListeners;
    private final cg<AnnotationProvider.OnAnnotationUpdatedListener> annotationUpdatedListeners;
    private final cg<AnnotationManager.OnAnnotationCreationModeSettingsChangeListener> creationModeSettingsListeners;
    private final cg<AnnotationManager.OnAnnotationDeselectedListener> deselectedListeners;
    private final cg<AnnotationManager.OnAnnotationSelectedListener> selectedListeners;

    public AnnotationListenerRegistry() {
        this.selectedListeners = new cg<>();
        this.deselectedListeners = new cg<>();
        this.creationModeListeners = new cg<>();
        this.creationModeSettingsListeners = new cg<>();
        this.editingModeListeners = new cg<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        // Only the update-listener collection is built with a callback, and that callback runs
        // updateProviderListener so the provider registration can follow the collection's
        // contents.
        this.annotationUpdatedListeners = new cg<>(listeners -> updateProviderListener());
    }

    @Override
    public void addOnAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener) {
        this.creationModeListeners.add(listener);
    }

    @Override
    public void addOnAnnotationCreationModeSettingsChangeListener(AnnotationManager.OnAnnotationCreationModeSettingsChangeListener listener) {
        this.creationModeSettingsListeners.add(listener);
    }

    @Override
    public void addOnAnnotationDeselectedListener(AnnotationManager.OnAnnotationDeselectedListener listener) {
        this.deselectedListeners.add(listener);
    }

    @Override
    public void addOnAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener) {
        this.editingModeListeners.add(listener);
    }

    @Override
    public void addOnAnnotationSelectedListener(AnnotationManager.OnAnnotationSelectedListener listener) {
        this.selectedListeners.add(listener);
    }

    @Override
    public void addOnAnnotationUpdatedListener(AnnotationProvider.OnAnnotationUpdatedListener listener) {
        this.annotationUpdatedListeners.add(listener);
    }

    public void notifyAnnotationSelected(Annotation annotation, boolean deletable) {
        checkUiThread();
        for (AnnotationManager.OnAnnotationSelectedListener listener : this.selectedListeners) {
            listener.onAnnotationSelected(annotation, deletable);
        }
    }

    public void notifyExitCreationMode(AnnotationCreationController mode) {
        checkUiThread();
        for (AnnotationManager.OnAnnotationCreationModeChangeListener listener : this.creationModeListeners) {
            listener.onExitAnnotationCreationMode(mode);
        }
    }

    public void notifyCreationModeSettingsChange(AnnotationCreationController mode) {
        checkUiThread();
        for (AnnotationManager.OnAnnotationCreationModeSettingsChangeListener listener : this.creationModeSettingsListeners) {
            listener.onAnnotationCreationModeSettingsChange(mode);
        }
    }

    @Override
    public void onAnnotationCreated(Annotation annotation) {
        // When ng.d() holds, listeners are called right here on the calling thread; otherwise the
        // dispatch is posted to the main handler and runs after this method returns, in the order
        // the events were posted.
        if (ng.d()) {
            for (AnnotationProvider.OnAnnotationUpdatedListener listener : this.annotationUpdatedListeners) {
                listener.onAnnotationCreated(annotation);
            }
        } else {
            this.mainHandler.post(() -> dispatchAnnotationCreated(annotation));
        }
    }

    @Override
    public void onAnnotationRemoved(Annotation annotation) {
        if (ng.d()) {
            for (AnnotationProvider.OnAnnotationUpdatedListener listener : this.annotationUpdatedListeners) {
                listener.onAnnotationRemoved(annotation);
            }
        } else {
            this.mainHandler.post(() -> dispatchAnnotationRemoved(annotation));
        }
    }

    @Override
    public void onAnnotationUpdated(Annotation annotation) {
        if (ng.d()) {
            for (AnnotationProvider.OnAnnotationUpdatedListener listener : this.annotationUpdatedListeners) {
                listener.onAnnotationUpdated(annotation);
            }
        } else {
            this.mainHandler.post(() -> dispatchAnnotationUpdated(annotation));
        }
    }

    @Override
    public void onAnnotationZOrderChanged(int pageIndex, List<Annotation> oldOrder, List<Annotation> newOrder) {
        // The posted runnable captures the two order lists by reference, so listeners receive the
        // same list objects the provider passed in.
        if (ng.d()) {
            for (AnnotationProvider.OnAnnotationUpdatedListener listener : this.annotationUpdatedListeners) {
                listener.onAnnotationZOrderChanged(pageIndex, oldOrder, newOrder);
            }
        } else {
            this.mainHandler.post(() -> dispatchZOrderChanged(pageIndex, oldOrder, newOrder));
        }
    }

    @Override
    public void removeOnAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener) {
        this.creationModeListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationCreationModeSettingsChangeListener(AnnotationManager.OnAnnotationCreationModeSettingsChangeListener listener) {
        this.creationModeSettingsListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationDeselectedListener(AnnotationManager.OnAnnotationDeselectedListener listener) {
        this.deselectedListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener) {
        this.editingModeListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationSelectedListener(AnnotationManager.OnAnnotationSelectedListener listener) {
        this.selectedListeners.remove(listener);
    }

    @Override
    public void removeOnAnnotationUpdatedListener(AnnotationProvider.OnAnnotationUpdatedListener listener) {
        this.annotationUpdatedListeners.remove(listener);
    }

    public void notifyAnnotationDeselected(Annotation annotation, boolean previewsNeedClearing) {
        checkUiThread();
        for (AnnotationManager.OnAnnotationDeselectedListener listener : this.deselectedListeners) {
            listener.onAnnotationDeselected(annotation, previewsNeedClearing);
        }
    }

    /**
     * Entering, changing and exiting creation mode all go to the same listener collection, each
     * calling a different method on every listener.
     */
    public void notifyEnterCreationMode(AnnotationCreationController mode) {
        checkUiThread();
        for (AnnotationManager.OnAnnotationCreationModeChangeListener listener : this.creationModeListeners) {
            listener.onEnterAnnotationCreationMode(mode);
        }
    }

    public void notifyExitEditingMode(AnnotationEditingController tool) {
        checkUiThread();
        for (AnnotationManager.OnAnnotationEditingModeChangeListener listener : this.editingModeListeners) {
            listener.onExitAnnotationEditingMode(tool);
        }
    }

    public void notifyChangeCreationMode(AnnotationCreationController mode) {
        checkUiThread();
        for (AnnotationManager.OnAnnotationCreationModeChangeListener listener : this.creationModeListeners) {
            listener.onChangeAnnotationCreationMode(mode);
        }
    }

    // Stays registered with the document's annotation provider only while update listeners exist.
    private void updateProviderListener() {
        // With no document yet nothing is registered; setDocument calls this again once a document
        // is set.
        if (this.document == null) {
            return;
        }
        // For example, once this runs after the last update listener is removed, the registry
        // detaches from the provider, and a later add registers it again.
        if (this.annotationUpdatedListeners.isEmpty()) {
            this.document.getAnnotationProvider().removeOnAnnotationUpdatedListener(this);
        } else {
            this.document.getAnnotationProvider().addOnAnnotationUpdatedListener(this);
        }
    }

    public void notifyEnterEditingMode(AnnotationEditingController tool) {
        checkUiThread();
        for (AnnotationManager.OnAnnotationEditingModeChangeListener listener : this.editingModeListeners) {
            listener.onEnterAnnotationEditingMode(tool);
        }
    }

    public void notifyChangeEditingMode(AnnotationEditingController tool) {
        checkUiThread();
        for (AnnotationManager.OnAnnotationEditingModeChangeListener listener : this.editingModeListeners) {
            listener.onChangeAnnotationEditingMode(tool);
        }
    }

    /**
     * A single call to ng.b with a fixed message; every notify method and
     * dispatchPrepareAnnotationSelection calls this before looping, while the provider callbacks
     * do not.
     */
    private void checkUiThread() {
        ng.b("Annotation listeners touched on non ui thread.");
    }

    private void dispatchAnnotationRemoved(Annotation annotation) {
        // Posted dispatches read the listener collection only when they run, so a listener added
        // or removed between the post and the run gets or misses the event accordingly.
        for (AnnotationProvider.OnAnnotationUpdatedListener listener : this.annotationUpdatedListeners) {
            listener.onAnnotationRemoved(annotation);
        }
    }

    /**
     * Works as a veto: listeners are asked in order and the first false ends the loop and returns
     * false. With listeners A, B and C where B returns false, C is never asked; with no listeners
     * the result is true.
     */
    public boolean dispatchPrepareAnnotationSelection(AnnotationSelectionController annotationSelectionController, Annotation annotation, boolean triggeredByTap) {
        checkUiThread();
        for (AnnotationManager.OnAnnotationSelectedListener listener : this.selectedListeners) {
            if (!listener.onPrepareAnnotationSelection(annotationSelectionController, annotation, triggeredByTap)) {
                return false;
            }
        }
        return true;
    }

    private void dispatchAnnotationUpdated(Annotation annotation) {
        for (AnnotationProvider.OnAnnotationUpdatedListener listener : this.annotationUpdatedListeners) {
            listener.onAnnotationUpdated(annotation);
        }
    }

    public void setDocument(Document document) {
        // Detaches from the old document's provider only when the document actually changes;
        // passing the same document skips the removal and simply re-runs updateProviderListener.
        if (this.document != null && this.document != document) {
            this.document.getAnnotationProvider().removeOnAnnotationUpdatedListener(this);
        }
        // Passing null detaches from the old provider and leaves nothing registered, because
        // updateProviderListener then returns early.
        this.document = document;
        updateProviderListener();
    }

    private void dispatchAnnotationCreated(Annotation annotation) {
        for (AnnotationProvider.OnAnnotationUpdatedListener listener : this.annotationUpdatedListeners) {
            listener.onAnnotationCreated(annotation);
        }
    }

    private void dispatchZOrderChanged(int pageIndex, List<Annotation> oldOrder, List<Annotation> newOrder) {
        for (AnnotationProvider.OnAnnotationUpdatedListener listener : this.annotationUpdatedListeners) {
            listener.onAnnotationZOrderChanged(pageIndex, oldOrder, newOrder);
        }
    }

    /**
     * All six listener collections are emptied.
     */
    public void clearListeners() {
        this.annotationUpdatedListeners.clear();
        this.creationModeListeners.clear();
        this.creationModeSettingsListeners.clear();
        this.editingModeListeners.clear();
        this.selectedListeners.clear();
        this.deselectedListeners.clear();
        // removeCallbacksAndMessages(null) drops every runnable still queued on the main handler,
        // so events posted before clearing are not delivered.
        this.mainHandler.removeCallbacksAndMessages(null);
    }
}
