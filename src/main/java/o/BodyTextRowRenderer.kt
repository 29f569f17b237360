/*
 * Builds row info for body-text rows, starting from an empty TextRowInfo and adding a rendered
 * body string.
 */
package o

import com.prirero.android.ui.inflaters.TextRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.RenderValues

class BodyTextRowRenderer
constructor() : TemplateRowRenderer<TextRowInfo>() {

    override fun createInfoObject(): BaseRowInfo = TextRowInfo("")

    override fun preCalculateRow(rv: RenderValues): BaseRowInfo {
        val textRowInfo = super.preCalculateRow(rv) as TextRowInfo
        // The body comes from rendering "body" against the render values rv.
        textRowInfo.body = renderString(rv, "body")
        return textRowInfo
    }
}
