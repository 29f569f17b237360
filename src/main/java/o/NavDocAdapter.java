/*
 * Fixes BaseNavDocAdapter to BaseRowInfo rows and passes the document and row data straight to it.
 */
package o;

import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

import java.util.List;
import java.util.Map;

public final class NavDocAdapter extends BaseNavDocAdapter<BaseRowInfo> {
    public NavDocAdapter(RenderableNavDoc doc, List<Map<String, Object>> rowsData) {
        super(doc, rowsData);
    }
}
