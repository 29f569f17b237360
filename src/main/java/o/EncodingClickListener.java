/*
 * Click handler that ignores the clicked view and passes its stored row holder and row info to
 * RowInflater.onRowClick.
 */
package o;

import android.view.View;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

public final class EncodingClickListener implements View.OnClickListener {
    private RowInflater.RowHolder rowHolder;
    private BaseRowInfo rowInfo;

    public EncodingClickListener(RowInflater.RowHolder rowHolder, BaseRowInfo baseRowInfo) {
        this.rowHolder = rowHolder;
        this.rowInfo = baseRowInfo;
    }

    @Override
    public final void onClick(View view) {
        // Both values are captured at construction, so every click reports the same row.
        RowInflater.onRowClick(this.rowHolder, this.rowInfo);
    }
}
