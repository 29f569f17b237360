/*
 * Represents a go-to action that targets a page index in the file at pdfPath and reports
 * ActionType.GOTO_REMOTE. Two actions are equal when both the page index and the path match. The
 * list passed to the base constructor takes no part in equality or hashing.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.framework.a;

import java.util.List;
import java.util.Objects;

public final class GoToRemoteAction extends BaseAction {
    public final String pdfPath;
    public final int pageIndex;

    @Override
    public final ActionType getType() {
        return ActionType.GOTO_REMOTE;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GoToRemoteAction)) {
            return false;
        }
        GoToRemoteAction goToRemoteAction = (GoToRemoteAction) obj;
        // Objects.equals accepts a null path: two null paths match.
        return this.pageIndex == goToRemoteAction.pageIndex && Objects.equals(this.pdfPath, goToRemoteAction.pdfPath);
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal actions always get equal
        // hashes.
        return Objects.hash(this.pdfPath, Integer.valueOf(this.pageIndex));
    }

    @Override
    public final String toString() {
        StringBuilder builder = a.a(a.a("GoToRemoteAction{pdfPath='"), this.pdfPath, '\'', ", pageIndex=");
        builder.append(this.pageIndex);
        builder.append("}");
        return builder.toString();
    }

    public GoToRemoteAction(String str, int i, List<BaseAction> list) {
        super(list);
        this.pdfPath = str;
        this.pageIndex = i;
    }
}
