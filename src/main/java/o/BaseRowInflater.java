package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

/**
 * {@link RowInflater} using the base {@link BaseRowInfo} infoBean and
 * {@link RowInflater.RowHolder RowHolder} viewHolder classes.
 */
public class BaseRowInflater extends RowInflater<RowInflater.RowHolder, BaseRowInfo> {
}
