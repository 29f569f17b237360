/*
 * Binds rows like RowInflater, then marks each row's itemView non-clickable after super,
 * overriding whatever the parent set.
 */
package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

/**
 * Non-clickable version of {@link RowInflater}.
 */
public final class NonClickableRowInflater extends RowInflater {
    @Override
    public final void bindData(RowInflater.RowHolder viewHolder,
                              BaseRowInfo rowInfo) {
        super.bindData(viewHolder, rowInfo);
        viewHolder.itemView.setClickable(false);
    }
}
