/*
 * Task that, when run, calls the fragment's static update with false and 1 for the held target.
 */
package com.pspdfkit.framework;

import shared.Task;

final class UpdateRunnable implements Task {
    final PdfFragment2 target;

    UpdateRunnable(PdfFragment2 pdfFragment2) {
        this.target = pdfFragment2;
    }

    @Override
    public final void run() {
        PdfFragment2.update(this.target, false, 1);
    }
}
