/*
 * Contract for row renderers: init with a navigation document and render type, then
 * preCalculateRow builds an info object from each row's values.
 */
package o;

import com.prirero.android.models.navdoc.RenderableNavDoc;
import com.prirero.android.models.navdoc.RowRenderType;
import com.prirero.android.ui.inflaters.rowinfo.RowInfo;
import com.prirero.android.utils.RenderValues;

public interface RowRenderer<I extends RowInfo> {
    void init(RenderableNavDoc navDoc, RowRenderType rowRenderType);

    I preCalculateRow(RenderValues rowValues);
}
