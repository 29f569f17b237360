/*
 * Value object for a PDF action of type GOTO_EMBEDDED that carries an embedded file path, a target
 * page index and a new-window flag, and passes any follow-up actions to the PdfAction base.
 * Equality and hashing use only these three fields, so the follow-up action list does not affect
 * them.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.framework.a;

import java.util.List;

public final class GoToEmbeddedAction extends PdfAction {
    public final String pdfPath;
    public final int pageIndex;
    public final boolean newWindow;


    @Override
    public final ActionType getType() {
        return ActionType.GOTO_EMBEDDED;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GoToEmbeddedAction)) {
            return false;
        }
        GoToEmbeddedAction goToEmbeddedAction = (GoToEmbeddedAction) obj;
        if (this.pageIndex != goToEmbeddedAction.pageIndex) {
            return false;
        }
        if (this.newWindow != goToEmbeddedAction.newWindow) {
            return false;
        }
        String str = this.pdfPath;
        String str2 = goToEmbeddedAction.pdfPath;
        // Null-safe path comparison: two null paths are equal, and a null and a non-null path are
        // not.
        if (str != null) {
            return str.equals(str2);
        }
        if (str2 != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.pdfPath;
        // Standard 31-multiplier hash over path (null counts as 0), page and flag; e.g. null path,
        // page 2 and true give (0*31+2)*31+1 = 63.
        return (((((str != null ? str.hashCode() : 0) * 31) + this.pageIndex) * 31) + (this.newWindow ? 1 : 0));
    }

    @Override
    public final String toString() {
        return a.a(a.a("GoToEmbeddedAction{pdfPath='"), this.pdfPath, '\'', ", pageIndex=")
                .append(this.pageIndex).append(", newWindow=").append(this.newWindow).append("}")
                .toString();
    }

    public GoToEmbeddedAction(String pdfPath2, int i, boolean z, List<PdfAction> list) {
        super(list);
        this.pdfPath = pdfPath2;
        this.pageIndex = i;
        this.newWindow = z;
    }
}
