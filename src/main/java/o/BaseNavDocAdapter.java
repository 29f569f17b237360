package o;

import com.prirero.android.models.navdoc.RenderableNavDoc;

import java.util.List;
import java.util.Map;

/**
 * Adapter of a nav doc's rows; NavDocAdapter fixes the row type.
 */
public class BaseNavDocAdapter<T> {
    protected final RenderableNavDoc doc;
    protected final List<Map<String, Object>> rowsData;

    public BaseNavDocAdapter(RenderableNavDoc doc, List<Map<String, Object>> rowsData) {
        this.doc = doc;
        this.rowsData = rowsData;
    }
}
