/*
 * Print dialog callback tied to a controller cc and a request object. Either outcome clears the
 * controller's e flag. Accepting also passes the request, the controller's a field and the chosen
 * options to withIsGetterVisibility, then logs a "print" event.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.dialog.DocumentPrintDialog;

import o.setMaxHeight;
import o.withGetterVisibility;
import o.withIsGetterVisibility;

/**
 * Print dialog callback that starts printing with the chosen options and records the processing mode.
 */
class bc implements DocumentPrintDialog.write {
    final cc b_3;
    final setMaxHeight a;

    bc(cc printDialogController, setMaxHeight request) {
        this.b_3 = printDialogController;
        this.a = request;
    }

    @Override
    public void onAccept(withGetterVisibility printOptions) {
        // The flag is cleared before printing starts, so it is already down if the print call
        // throws.
        this.b_3.e = false;
        withIsGetterVisibility.IconCompatParcelizer().RemoteActionCompatParcelizer(this.a, this.b_3.a, printOptions);
        b.c().a("print").a("processing_mode", printOptions.write.name()).a();
    }

    @Override
    public void onDismiss() {
        this.b_3.e = false;
    }
}
