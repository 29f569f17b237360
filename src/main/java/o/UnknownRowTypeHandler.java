/*
 * Logs the layout id when inflating a row and the navigation document with its render type when
 * binding, then falls back to the base inflater's behavior in both cases.
 */
package o;

import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import common.Logger;

public final class UnknownRowTypeHandler extends RowInflater {

    @Override
    protected final View inflateRow(int layoutId, ViewGroup parent) {
        Logger.log(
                "Unable to inflation the row, layout id: : " +
                        layoutId
        );
        return super.inflateRow(layoutId, parent);
    }

    @Override
    public final void bindData(RowInflater.RowHolder holder, BaseRowInfo info) {
        Logger.log(
                "Unable to setup the row for navDoc: " +
                        renderableNavDoc() +
                        ", Unknown row type" +
                        renderableNavDoc().getRowRenderType()
        );
        super.bindData(holder, info);
    }

}
