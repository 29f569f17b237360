package o;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.ui.inflaters.rowinfo.SessionRowInfo;
import com.prirero.android.utils.RenderValues;

/**
 * All three parse entry points go through fillRowInfo, so each one yields a SessionRowInfo with
 * the same fields filled.
 */
public final class SessionRowProvider extends SessionRowRenderer {

     @Override
     public final BaseSessionRowInfo createRowInfo(RenderValues dataMap) {
        // Parse the row and return the new info object
        return fillRowInfo(dataMap);
    }

    @Override
    public final BaseSessionRowInfo buildInfo(RenderValues dataMap) {
        // Parse the row and return the new info object
        return fillRowInfo(dataMap);
    }

    @Override
    public final RowInfo preCalculateRow(RenderValues dataMap) {
        // Parse the row and return the new info object
        return fillRowInfo(dataMap);
    }


    private SessionRowInfo fillRowInfo(RenderValues dataMap) {
        // This cast holds only if the base parse returns a SessionRowInfo. Both factory methods
        // below create one.
        SessionRowInfo info = (SessionRowInfo) super.createRowInfo(dataMap);

        // The keys are the data-map field names. bindRow reads these fields. "registered" stays a
        // string and is only parsed into a boolean at bind time.
        info.tag = renderString(dataMap, "tag");
        info.tagColor = renderString(dataMap, "tag_color");
        info.tagTitleColor = renderString(dataMap, "tag_title_color");
        info.tagBorderColor = renderString(dataMap, "tag_border_color");
        info.trackIndicatorColor = renderString(dataMap, "track_indicator_color");
        info.start = renderString(dataMap, "start");
        info.registered = renderString(dataMap, "registered");
        return info;
    }

    // Rows of this inflater are backed by SessionRowInfo
    @Override
    public final BaseSessionRowInfo createBaseInfo() {
        return new SessionRowInfo();
    }

    @Override
    public final RowInfo createInfoObject() {
        return new SessionRowInfo();
    }
}
