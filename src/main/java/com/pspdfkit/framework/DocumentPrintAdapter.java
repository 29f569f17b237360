/*
 * Connects the Android print framework to the document. onLayout hands the job to a
 * PrintLayoutController, whose results reach the framework through LayoutCallbackAdapter. onWrite
 * then builds a PrintPdfWriter from the controller's document, page size, layout result and print
 * options. Layout must therefore come before write, since writing needs the layout result the
 * controller holds. onFinish tells an optional listener that printing ended.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.pspdfkit.document.processor.PdfProcessorTask;

import o.withGetterVisibility;

public class DocumentPrintAdapter extends PrintDocumentAdapter {

    public interface PrintFinishListener {
        void onFinished();
    }

    private final PrintFinishListener finishListener;

    private final PrintLayoutController printer;

    public DocumentPrintAdapter(Context context, DocumentSource source, withGetterVisibility configuration, PdfProcessorTask pdfProcessorTask, PrintFinishListener printFinishListener) {
        this.finishListener = printFinishListener;
        this.printer = new PrintLayoutController(context, source, configuration, pdfProcessorTask);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // The listener may be null, and the superclass's finish handling runs first either way.
        if (this.finishListener != null) {
            this.finishListener.onFinished();
        }
    }

    static class LayoutCallbackAdapter implements PrintLayoutController.PrintLayoutCallbacks {

        private final LayoutResultCallback callback;

        public LayoutCallbackAdapter(LayoutResultCallback layoutResultCallback) {
            this.callback = layoutResultCallback;
        }

        /**
         * Builds the framework's document info named str with content type 0 and page count i; z
         * is passed on as the framework's changed flag.
         */
        public void notifyLayoutFinished(String str, int i, boolean z) {
            this.callback.onLayoutFinished(new PrintDocumentInfo.Builder(str).setContentType(0).setPageCount(i).build(), z);
        }

        public void notifyLayoutFailed(CharSequence charSequence) {
            this.callback.onLayoutFailed(charSequence);
        }

        public void notifyLayoutCancelled() {
            this.callback.onLayoutCancelled();
        }
    }

    @Override
    public void onLayout(PrintAttributes printAttributes, PrintAttributes printAttributes2, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
        // Each layout request wraps its own framework callback, so results go to the callback of
        // that request.
        this.printer.layout(printAttributes, printAttributes2, cancellationSignal, new LayoutCallbackAdapter(layoutResultCallback), bundle);
    }

    @Override
    public void onWrite(PageRange[] pageRangeArr, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
        // When the controller holds no layout result, the write fails with a null message instead
        // of building a writer.
        if (this.printer.getLayoutResult() == null) {
            writeResultCallback.onWriteFailed(null);
        } else {
            new PrintPdfWriter(this.printer.getDocument(), this.printer.getPageSize(), this.printer.getLayoutResult(), this.printer.getPrintOptions()).write(pageRangeArr, parcelFileDescriptor, cancellationSignal, writeResultCallback);
        }
    }
}
