package o;

import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.models.navdoc.RowNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

/**
 * Binds a row that is only a sized gap.
 */
public class NavDocRowBinder extends RowBinder {

    public final RowNavDoc getRowNavDoc() {
        return (RowNavDoc) super.getRow();
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        // An empty plain View; the row height set in bind is all it carries.
        return new View(parent.getContext());
    }

    @Override
    public void bind(ViewHolder holder, BaseRowInfo rowInfo) {
        int height = ((RowNavDoc) super.getRow()).getRowHeight();

        // Zero or negative heights leave the layout params untouched. Positive heights are scaled
        // before use.
        if (height > 0) {
            height = (int) DimensionUtils.scale(height);

            holder.itemView.getLayoutParams().height = height;
        }
    }
}
