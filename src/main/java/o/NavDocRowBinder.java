/*
 * Row binder for RowNavDoc rows. inflateRow returns an empty View instead of a layout, and
 * bindData only sets the row height from the nav doc, scaled by screen density.
 */
package o;

import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.models.navdoc.RowNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public class NavDocRowBinder extends RowInflater {

    public final RowNavDoc getRowNavDoc() {
        return (RowNavDoc) super.renderableNavDoc();
    }

    @Override
    protected View inflateRow(int layoutId, ViewGroup parent) {
        return new View(parent.getContext());
    }

    @Override
    public void bindData(RowInflater.RowHolder holder, BaseRowInfo rowInfo) {
        int height = ((RowNavDoc) super.renderableNavDoc()).getRowHeight();

        // Heights of zero or below keep the existing layout height.
        if (height > 0) {
            height = (int) DeviceUtils.scaleByDensity(height);

            holder.itemView.getLayoutParams().height = height;
        }
    }
}
