package o;

import android.view.View;

public final class ResolvedType implements View.OnClickListener {
    private TypeReference target;

    public ResolvedType(TypeReference targetTyperef) {
        this.target = targetTyperef;
    }

    /**
     * Every click is passed straight to the stored target's handleClick.
     */
    @Override
    public final void onClick(View view) {
        target.handleClick();
    }
}
