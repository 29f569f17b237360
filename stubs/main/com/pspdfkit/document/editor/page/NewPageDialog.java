// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the dialog that configures a new page.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.document.editor.page;

public class NewPageDialog {
    /** Told the outcome of the dialog. */
    public interface Callback {
        void onDialogConfirmed(NewPage newPage);

        void onDialogCancelled();
    }
}
