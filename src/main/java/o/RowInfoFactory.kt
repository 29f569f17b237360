package o

import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues

/**
 * Row infos of a nav doc's rows from the values of one entry, as its row type calculates them;
 * null when the row type has no calculator.
 */
class RowInfoFactory(private val navDoc: RenderableNavDoc) {
    fun create(values: Map<String, Any?>): BaseRowInfo? =
        navDoc.rowRenderType.getRowInfoCalculator<BaseRowInfo>(navDoc)?.preCalculateRow(RenderValues(values))
}
