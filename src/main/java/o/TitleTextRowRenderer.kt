package o

import android.view.View
import android.widget.TextView
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.ui.inflaters.TextRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.tevapharm.tevameetings.R

class TitleTextRowRenderer
constructor() : RowRenderer() {

    override fun bindData(viewHolder: RowRenderer.ViewHolder, data: BaseRowInfo) {
        // The casts require a holder from createViewHolder and a TextRowInfo; anything else
        // throws.
        val rowHolder = viewHolder as TextRowViewHolder
        val titleTextInfo = data as TextRowInfo

        super.bindData(rowHolder, titleTextInfo)

        if (rowHolder.bodyView != null) {
            rowHolder.bodyView!!.text = titleTextInfo.body
        }

        // Each view is hidden when its text is null or empty.
        if (rowHolder.titleView != null)
                ViewUtils.setVisible(
                        rowHolder.titleView!!,
                        !titleTextInfo.title.isNullOrEmpty(),
                )

        if (rowHolder.subtitleView != null)
                ViewUtils.setVisible(
                        rowHolder.subtitleView!!,
                        !titleTextInfo.subtitle.isNullOrEmpty(),
                )

        if (rowHolder.bodyView != null)
                ViewUtils.setVisible(
                        rowHolder.bodyView!!,
                        !titleTextInfo.body.isNullOrEmpty(),
                )
    }

    override fun applyTheme(viewHolder: RowRenderer.ViewHolder, data: BaseRowInfo) {
        val rowHolder = viewHolder as TextRowViewHolder
        val titleTextInfo = data as TextRowInfo
        super.applyTheme(rowHolder, titleTextInfo)

        if (rowHolder.bodyView != null) {
            // Colors are looked up by name in the TextRow palette. The nullable cast lets a
            // missing key pass null.
            Themer.applyColor(
                    "title",
                    rowHolder.bodyView!!,
                    theme(),
                    RowThemeColors.colorsFor(RowRenderType.TextRow)
                            .get("title") as ContrastModeColor?,
            )

            Themer.applyColor(
                    "subtitle",
                    rowHolder.bodyView!!,
                    theme(),
                    RowThemeColors.colorsFor(RowRenderType.TextRow)
                            .get("subtitle") as ContrastModeColor?,
            )
        }
    }

    override fun createViewHolder(view: View): RowRenderer.ViewHolder {
        val textRowViewHolder = TextRowViewHolder(view)
        // bodyView stays null if the layout has no R.id.body, which is why every bind and theme
        // step checks it first.
        textRowViewHolder.bodyView = view.findViewById(R.id.body)
        return textRowViewHolder
    }

    class TextRowViewHolder(rowView: View) : RowRenderer.ViewHolder(rowView) {
        /**
         * Exposed as a plain field to Java callers.
         */
        @JvmField
        var bodyView: TextView? = null
    }
}
