/*
 * Holds the single selected annotation and answers the selection callbacks that the editing UI
 * asks. a(...) swaps the selection and tells the annotation manager whether it was made, replaced
 * or cleared. The other callbacks read that selection to decide on audio buttons, the picker and
 * the inspector, and to record z-index edits, delete or save. k carries a pending re-notification
 * from a picker query, or from an inspector being replaced, to the next inspector bind.
 */
package com.pspdfkit.framework;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.views.document.DocumentView;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;

import shared.AnnotatedDocument;
import shared.AnnotationSelectionCallbacks;
import shared.AnnotationSelectionManager;
import shared.AnnotationStore;
import shared.AudioAnnotation;
import shared.AudioModeHandler;
import shared.InspectorController;
import shared.PdfAnnotation;

public class sb extends vb implements AnnotationSelectionCallbacks {
    private final com.pspdfkit.framework.views.document.a i;
    private final AudioModeHandler j;
    private final PdfFragment e;
    private final DocumentView f;
    private final ob d;
    /**
     * Set when the picker was asked for with no inspector bound, or when one inspector replaced
     * another; nothing shown resets it, so once set every later bind re-notifies the manager.
     */
    private boolean k;
    /**
     * Current selection; null means nothing is selected, and most callbacks then do nothing or
     * return false.
     */
    private PdfAnnotation g;
    /**
     * Recording helper built for the current selection from c_2; it is null whenever nothing is
     * selected, which turns start and stop recording into no-ops.
     */
    private kf m;
    private PdfConfiguration l;
    private InspectorController h;

    public sb(ob annotationManager, com.pspdfkit.framework.views.document.a annotationEditRequestListener, AudioModeHandler audioController, PdfFragment fragment, DocumentView documentView2, sf annotationProvider) {
        super(fragment.requireContext(), fragment, annotationProvider);
        this.e = fragment;
        this.f = documentView2;
        this.d = annotationManager;
        this.i = annotationEditRequestListener;
        this.j = audioController;
        this.l = fragment.getConfiguration();
    }

    /**
     * Passing null with nothing selected is a no-op. Null otherwise clears the selection and calls
     * the manager's c(this). A non-null value calls b(this) for a first selection and a(this) for
     * a replacement. g is assigned before each call, so the manager can already read the new value
     * through getCurrentlySelectedAnnotation.
     */
    public void a(PdfAnnotation annotation) {
        if (this.g == null && annotation == null) {
            return;
        }
        if (annotation == null) {
            ((com.pspdfkit.framework.views.document.b) this.d).c(this);
            this.g = null;
            this.m = null;
        } else {
            // Rebuilt on every non-null call, even when the same annotation is passed again.
            this.m = kf.a(annotation, this.c_2);

            if (this.g == null) {
                this.g = annotation;
                ((com.pspdfkit.framework.views.document.b) this.d).b(this);
            } else {
                this.g = annotation;
                ((com.pspdfkit.framework.views.document.b) this.d).a(this);
            }
        }
    }

    @Override
    public void stopRecording() {
        if (this.m != null) {
            this.m.b();
        }
    }

    @Override
    public void unbindAnnotationInspectorController() {
        this.h = null;
    }

    /**
     * Property keys 1 and 0 are read with Integer.MIN_VALUE as the fallback when absent, and
     * packed into an nf together with the old and new z-index before being handed to c_2.
     */
    @Override
    public void recordAnnotationZIndexEdit(PdfAnnotation annotation, int oldZIndex, int newZIndex) {
        ((ff) this.c_2).a(new nf(annotation.properties.a(1, Integer.MIN_VALUE).intValue(), annotation.properties.a(0, Integer.MIN_VALUE).intValue(), oldZIndex, newZIndex));
    }

    @Override
    public boolean shouldDisplayPicker() {
        if (this.g == null) {
            return false;
        }
        // No inspector is bound yet, so the request is remembered in k and the next bind
        // re-notifies the manager.
        if (this.h == null) {
            this.k = true;
            return false;
        }
        return this.h.isPickerEnabled();
    }

    @Override
    public void showEditedAnnotationPositionOnThePage(int pageIndex) {
        PageLayout pageLayout = this.f.a(pageIndex);
        // Acts only when a layout exists for the page and its editor's g() holds; it then takes
        // element 0 of the editor's d() list and calls j() only if the coordinator's f(...)
        // accepts that annotation.
        if (pageLayout != null && pageLayout.getPageEditor().g()) {
            PdfAnnotation annotation = (PdfAnnotation) pageLayout.getPageEditor().d().get(0);
            if (pageLayout.getAnnotationRenderingCoordinator().f(annotation)) {
                pageLayout.getPageEditor().j();
            }
        }
    }

    @Override
    public void showAnnotationEditor(PdfAnnotation annotationToEdit) {
        i.a(annotationToEdit, false);
    }

    @Override
    public void deleteCurrentlySelectedAnnotation() {
        PdfAnnotation currentlySelectedAnnotation = this.g;
        if (currentlySelectedAnnotation == null) {
            return;
        }
        // A fragment detached from its activity leaves the annotation untouched.
        if (this.e.getActivity() == null) {
            return;
        }
        AnnotatedDocument document = this.e.getDocument();
        // Without a document nothing is recorded or removed. Otherwise the gf record goes to c_2
        // before the removal, then listeners are notified and a "delete_annotation" entry is built
        // with the annotation.
        if (document != null) {
            AnnotationStore annotationProvider = document.getAnnotationProvider();
            ((ff) this.c_2).a(gf.b(currentlySelectedAnnotation));
            annotationProvider.removeAnnotationFromPage(currentlySelectedAnnotation);
            this.e.notifyAnnotationHasChanged(currentlySelectedAnnotation);
            b.c().a("delete_annotation").a(currentlySelectedAnnotation).a();
        }
    }

    @Override
    public void saveCurrentlySelectedAnnotation() {
        if (this.g == null) {
            return;
        }
        if (this.e.getActivity() == null) {
            return;
        }
        // The annotation's internal state is synced before listeners hear of the change, so they
        // observe the saved values.
        this.g.internal.synchronizeToNativeObjectIfAttached();
        this.e.notifyAnnotationHasChanged(this.g);
    }

    @Override
    public void toggleAnnotationInspector() {
        if (this.h == null) {
            return;
        }
        this.h.toggle(true);
    }

    @Override
    public void bindAnnotationInspectorController(InspectorController annotationInspectorController) {
        // Replacing an already bound inspector also marks k, so the manager is told again about
        // this one.
        if (this.h != null) {
            this.k = true;
        }
        this.h = annotationInspectorController;
        if (this.k) {
            ((com.pspdfkit.framework.views.document.b) this.d).a(this);
        }
    }

    @Override
    public boolean shouldDisplayRecordAudioButton() {
        // Both audio buttons are shown only for audio annotations, and the audio handler decides
        // whether recording or playback is possible.
        if (this.g instanceof AudioAnnotation) {
            return this.j.canRecord((AudioAnnotation) this.g);
        }
        return false;
    }

    @Override
    public boolean shouldDisplayPlayAudioButton() {
        if (this.g instanceof AudioAnnotation) {
            return this.j.canPlay((AudioAnnotation) this.g);
        }
        return false;
    }

    @Override
    public void startRecording() {
        if (this.m != null) {
            this.m.a();
        }
    }

    @Override
    public void enterAudioRecordingMode() {
        if (this.g instanceof AudioAnnotation) {
            this.j.enterAudioRecordingMode((AudioAnnotation) this.g);
        }
    }

    @Override
    public void enterAudioPlaybackMode() {
        if (this.g instanceof AudioAnnotation) {
            this.j.enterAudioPlaybackMode((AudioAnnotation) this.g);
        }
    }

    @Override
    public AnnotationSelectionManager getAnnotationManager() {
        return d;
    }

    @Override
    public PdfConfiguration getConfiguration() {
        return l;
    }

    @Override
    public PdfFragment getFragment() {
        return e;
    }

    @Override
    public PdfAnnotation getCurrentlySelectedAnnotation() {
        return g;
    }
}
