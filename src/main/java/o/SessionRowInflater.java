package o;

import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.helpers.ThemeHelper;

/**
 * Row inflater for session rows; the row theme takes the session type's theme override into account.
 */
public class SessionRowInflater extends BaseRowInflater {

    /**
     * The render type is used twice: directly for the theme lookup, and through SessionType to
     * pick the row-theme override.
     */
    @Override
    protected final JsonNode rowNode() {
        return ThemeHelper.getInstance().getTheme().getRow(this.rowRenderType(), this.nodeOrMissing(),
                this.renderableNavDoc().getSessionRowThemeOverride(SessionsNavFragment.SessionType.fromRowRenderType(this.rowRenderType())));
    }


    /**
     * View holder for session rows.
     */
    public static class ViewHolder extends RowInflater.RowHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

}
