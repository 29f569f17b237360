/*
 * Click listener that passes its stored handler, render values and context to the static
 * RowInflater.performAction on every click; the clicked view is not used.
 */
package o;

import android.content.Context;
import android.view.View;

import com.prirero.android.utils.RenderValues;

public final class ActionHandlerClickListener implements View.OnClickListener {
    private Context context;
    private RowInflater handler;
    private RenderValues values;

    public ActionHandlerClickListener(RowInflater handler, RenderValues values, Context context) {
        this.handler = handler;
        this.values = values;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        RowInflater.performAction(this.handler, this.values, this.context);
    }
}
