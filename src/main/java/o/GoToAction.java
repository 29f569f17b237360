/*
 * Represents a go-to action that targets a page index and reports ActionType.GOTO. Equality and
 * hashing use only pageIndex, so the list passed to the base constructor plays no part in them.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;
import com.pspdfkit.framework.a;

import java.util.List;

public final class GoToAction extends BaseAction {
    public final int pageIndex;

    @Override
    public final ActionType getType() {
        return ActionType.GOTO;
    }

    /**
     * This constructor leaves the base class on its no-argument constructor.
     */
    public GoToAction(int i) {
        this.pageIndex = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GoToAction)) {
            return false;
        }
        GoToAction goToAction = (GoToAction) obj;
        if (this.pageIndex != goToAction.pageIndex) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The page index is the hash itself, so page 4 hashes to 4.
        return this.pageIndex;
    }

    @Override
    public final String toString() {
        StringBuilder builder = a.a("GoToAction{pageIndex=");
        builder.append(this.pageIndex);
        builder.append('}');
        return builder.toString();
    }

    public GoToAction(int i, List<BaseAction> list) {
        super(list);
        this.pageIndex = i;
    }
}
