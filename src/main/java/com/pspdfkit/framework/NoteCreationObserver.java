/*
 * Handles the result of creating a note annotation. On success it records the annotation with the
 * editor's edit recorder and the page editor, tells the fragment it changed, puts the fragment
 * into editing mode for it, opens the annotation editor and sends a create_annotation event with
 * the annotation's data. On failure it only logs the error.
 */
package com.pspdfkit.framework;

import com.pspdfkit.utils.PdfLog;

import support.PdfAnnotation;
import support.PdfNoteAnnotation;

class NoteCreationObserver extends ResultObserver {
    final AnnotationController host;
    final PdfNoteAnnotation annotation;

    NoteCreationObserver(AnnotationController controller, PdfNoteAnnotation newAnnotation) {
        this.host = controller;
        this.annotation = newAnnotation;
    }

    @Override
    public void onComplete() {
        EditRecorder editRecorder = this.host.editorHost.getEditRecorder();
        AnnotationRecord record = AnnotationRecord.fromAnnotation(this.annotation);
        ((DefaultEditRecorder) editRecorder).record(record);
        this.host.pageEditorProvider.getPageEditor().recordAnnotationChanges(false, new PdfAnnotation[]{this.annotation});
        this.host.editorHost.getFragment().notifyAnnotationHasChanged(this.annotation);
        this.host.editorHost.getFragment().enterAnnotationEditingMode(this.annotation);
        this.host.editorHost.showAnnotationEditor(this.annotation);
        GlobalServices.getDManager().event("create_annotation").addAnnotationData(this.annotation).send();
    }

    @Override
    public void onError(Throwable throwable) {
        PdfLog.e("PSPDFKit.NoteAnnotations", throwable, "Failed to create note annotation.");
    }
}
