package o;

import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;

/**
 * Row inflater for session rows; the row theme takes the session type's theme override into account.
 */
public class SessionRowInflater<H extends SessionRowInflater.ViewHolder, I extends BaseSessionRowInfo>
        extends BaseRowInflater<H, I> {

    /**
     * The render type is used twice: directly for the theme lookup, and through SessionType to
     * pick the row-theme override.
     */
    @Override
    protected final JsonNode getRowTheme() {
        return ThemeHelper.getInstance().getTheme().getRow(this.getRowRenderType(), this.getRowStyle(),
                this.getNavDoc().getSessionRowThemeOverride(SessionsNavFragment.SessionType.fromRowRenderType(this.getRowRenderType())));
    }


    /**
     * View holder for session rows.
     */
    public static class ViewHolder extends BaseRowInflater.RowViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
