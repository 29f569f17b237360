/*
 * Opens the modal annotation editor when an edit is requested and handles its dismissal. Each
 * editor handle, whether new or restored, gets a fresh dismiss listener. On dismissal the listener
 * loads the edited annotation for the current document, applies any external changes, syncs the
 * annotation to its native object when attached, and hands it to documentView.b.
 */
package com.pspdfkit.framework.views.document;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.framework.ff;
import com.pspdfkit.framework.gf;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.sf;
import com.pspdfkit.framework.views.page.PageLayout;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.internal.functions.Functions;

import common.Annotation;
import common.AnnotationEditorHandle;
import common.Document;

class AnnotationEditorController implements AnnotationEditRequestListener {
    private sf annotationCreator;
    private final DocumentView documentView;
    private PdfFragment pdfFragment;

    class AnnotationEditorDismissListener implements AnnotationEditorHandle.OnDismissListener {

        @Override
        public void onAnnotationEditorDismissed(AnnotationEditorHandle dialog, boolean externalChanges) {
            Document document = AnnotationEditorController.this.documentView.getDocument();
            // With no document loaded nothing can be looked up, so the editor's result is dropped.
            if (document == null) {
                return;
            }
            com.pspdfkit.framework.c.a(document, "document");
            // Three callbacks are passed: the first applies the result, the second logs that the
            // annotation was not found, and the third is an action from Functions.
            dialog.fragment.a((ha) document).write(annotation -> applyEditorResult(externalChanges, document, annotation), AnnotationEditorDismissListener::handleMissingAnnotation, Functions.IconCompatParcelizer);
        }

        private static void handleMissingAnnotation(Throwable error) throws Exception {
            PdfLog.d("PSPDFKit.AnnotationEditor", error, "Annotation to remove was not found!");
        }

        private void applyEditorResult(boolean externalChanges, Document document, Annotation annotation) throws Exception {
            if (externalChanges) {
                // A note is handed to the creator and removed from its page before that page's
                // editor is called; any other type only has its contents cleared.
                if (annotation.getType() == AnnotationType.NOTE) {
                    ((ff) AnnotationEditorController.this.annotationCreator).a(gf.b(annotation));
                    document.getAnnotationProvider().removeAnnotationFromPage(annotation);

                    PageLayout page = AnnotationEditorController.this.documentView.a(annotation.properties.a(1, Integer.MIN_VALUE).intValue());
                    // The page lookup can yield null, in which case the editor call is skipped.
                    if (page != null) {
                        page.getPageEditor().a();
                    }
                } else {
                    annotation.setContents((String) null);
                }
            }
            // Native sync runs only when the annotation has both an owner and a native annotation,
            // whether or not external changes were applied.
            boolean hasListeners = annotation.owner != null && annotation.internal.getNativeAnnotation() != null;
            if (hasListeners) {
                annotation.internal.synchronizeToNativeObjectIfAttached();
            }
            AnnotationEditorController.this.documentView.b(annotation);
        }
    }

    AnnotationEditorController(DocumentView documentView, PdfFragment pdfFragment, sf annotationCreator) {
        this.documentView = documentView;
        this.pdfFragment = pdfFragment;
        this.annotationCreator = annotationCreator;
    }

    public void attachEditorListener() {
        // A null handle means there is no editor to reattach, so nothing changes.
        AnnotationEditorHandle dialog = AnnotationEditorHandle.restore(this.pdfFragment, this.annotationCreator);
        if (dialog != null) {
            dialog.dismissListener = new AnnotationEditorDismissListener();
        }
    }

    @Override
    public void onAnnotationEditRequested(Annotation annotation, boolean creating) {
        AnnotationEditorHandle modalEditor = AnnotationEditorHandle.forAnnotation(annotation, this.pdfFragment, this.annotationCreator);
        if (modalEditor == null) {
            return;
        }
        modalEditor.dismissListener = new AnnotationEditorDismissListener();
        // Showing only when the fragment is not yet added keeps a repeated request from showing
        // the same dialog a second time.
        if (!modalEditor.fragment.isAdded()) {
            modalEditor.fragment.show(modalEditor.fragmentManager, "PSPDFKit.AnnotationEditor");
            modalEditor.fragment.requireFragmentManager().MediaMetadataCompat();
        }
    }
}
