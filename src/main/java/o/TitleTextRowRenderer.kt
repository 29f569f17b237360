/*
 * Binds and themes text rows whose holder adds a body TextView to the base RowHolder. bindData
 * sets the body text and hides the title, subtitle and body views when their text is null or
 * empty. applyTheme styles the body view with the TextRow colors for "title" and then for
 * "subtitle". Both methods cast their arguments, so they expect holders made by createHolder and
 * TextRowInfo data.
 */
package o

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.TextRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.tevapharm.tevameetings.R

class TitleTextRowRenderer
constructor() : RowInflater<RowInflater.RowHolder, BaseRowInfo>() {

    override fun bindData(viewHolder: RowInflater.RowHolder, data: BaseRowInfo) {
        val rowHolder = viewHolder as TextRowViewHolder
        val titleTextInfo = data as TextRowInfo

        // The base binding runs before the body text and visibility changes below.
        super.bindData(rowHolder, titleTextInfo)

        if (rowHolder.bodyView != null) {
            rowHolder.bodyView!!.text = titleTextInfo.body
        }

        if (rowHolder.title != null)
                rowHolder.title!!.isVisible = !titleTextInfo.title.isNullOrEmpty()

        if (rowHolder.subtitle != null)
                rowHolder.subtitle!!.isVisible = !titleTextInfo.subtitle.isNullOrEmpty()

        if (rowHolder.bodyView != null)
                rowHolder.bodyView!!.isVisible = !titleTextInfo.body.isNullOrEmpty()
    }

    override fun applyTheme(viewHolder: RowInflater.RowHolder, data: BaseRowInfo) {
        val rowHolder = viewHolder as TextRowViewHolder
        val titleTextInfo = data as TextRowInfo
        super.applyTheme(rowHolder, titleTextInfo)

        if (rowHolder.bodyView != null) {
            Themer.applyTextView(
                    "title",
                    rowHolder.bodyView!!,
                    rowNode(),
                    RowColors.colorsFor(RowRenderType.TextRow)["title"],
            )

            // This second call targets the same body view, so it runs after the title styling.
            Themer.applyTextView(
                    "subtitle",
                    rowHolder.bodyView!!,
                    rowNode(),
                    RowColors.colorsFor(RowRenderType.TextRow)["subtitle"],
            )
        }
    }

    override fun createHolder(view: View): RowInflater.RowHolder {
        val textRowViewHolder = TextRowViewHolder(view)
        // This stays null when the layout has no R.id.body view, and the bind and theme steps then
        // skip the body.
        textRowViewHolder.bodyView = view.findViewById(R.id.body)
        return textRowViewHolder
    }

    class TextRowViewHolder(rowView: View) : RowInflater.RowHolder(rowView) {
        @JvmField
        var bodyView: TextView? = null
    }
}
