/*
 * Forwards each click to the static NewPageDialog.read.AudioAttributesCompatParcelizer, passing
 * the object captured at construction; the clicked view is ignored.
 */
package o;

import android.view.View;

import com.pspdfkit.document.editor.page.NewPageDialog;

public final class PageDialogClickListener implements View.OnClickListener {
    private NewPageDialog.read pageDialogRead;

    public PageDialogClickListener(NewPageDialog.read pageDialogRead ) {
        this.pageDialogRead = pageDialogRead;
    }

    public final void onClick(View view) {
        NewPageDialog.read.AudioAttributesCompatParcelizer(this.pageDialogRead);
    }
}
