/*
 * Binds a sponsor row: a title, a circular image and a level badge. bindData fills the badge text
 * and its accessibility description, and it can hide the image through a template flag. applyTheme
 * colours the badge. loadImage loads the circular avatar or clears the image view.
 */
package app

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.prirero.android.helpers.CouchTyper
import com.prirero.android.ui.inflaters.rowinfo.SponsorRowInfo
import com.tevapharm.tevameetings.R
import o.ImageLoader
import o.RowInflater

class SponsorRowBinder :
    RowInflater<SponsorRowBinder.SponsorViewHolder, SponsorRowInfo>() {

    /**
     * The level TextView is assigned in createHolder. bindData and applyTheme both rely on it
     * being set by then.
     */
    class SponsorViewHolder(rowView: View) : RowInflater.RowHolder(rowView) {
        lateinit var level: TextView
    }

    override fun bindData(
        viewHolder: SponsorViewHolder,
        data: SponsorRowInfo
    ) {
        super.bindData(viewHolder, data)

        val levelText = data.level
        if (!TextUtils.isEmpty(levelText)) {
            viewHolder.level.text = levelText
            // The accessibility text puts the label before the value, so a screen reader reads
            // something like the label followed by the level.
            viewHolder.level.contentDescription = "${data.levelLabel} ${data.level}"
            viewHolder.level.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a level
            // keep the same layout.
            viewHolder.level.visibility = View.INVISIBLE
        }

        // A missing template or a missing "hide_img" key falls back to false, so the image stays
        // as it is.
        if (CouchTyper.toBoolean(renderableNavDoc()?.mustacheTemplates?.get("hide_img") ?: false, false)) {
            viewHolder.image?.visibility = View.GONE
        }
    }

    override fun applyTheme(
        viewHolder: SponsorViewHolder,
        data: SponsorRowInfo
    ) {
        super.applyTheme(viewHolder, data)
        // The label's background must be a GradientDrawable. Any other drawable makes this cast
        // throw.
        viewHolder.level.background.let { g ->
            (g as GradientDrawable).color = ColorStateList.valueOf(data.levelColor)
        }
        viewHolder.level.setTextColor(ColorStateList.valueOf(data.textColor))
    }

    override fun createHolder(rowView: View): SponsorViewHolder {
        val row = SponsorViewHolder(rowView)
        row.title = rowView.findViewById(R.id.title)
        row.image = rowView.findViewById(R.id.image_sender)
        row.level = rowView.findViewById(R.id.label)
        return row
    }

    override fun loadImage(name: String?, imgView: ImageView?, data: SponsorRowInfo, titleDrawable: String?) {
        // The image is cleared only when both the image name and the fallback are empty. If either
        // one is present, loading goes ahead.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(titleDrawable)) {
            imgView?.setImageBitmap(null)
            return
        }
        imgView?.let { view ->
            view.visibility = View.VISIBLE
            // A view tagged with no_placeholder is left empty instead of being loaded.
            if (view.getTag(R.id.no_placeholder) != null) {
                view.setImageBitmap(null)
                return
            }
            // The border is 8 dp converted to pixels with the system density. For example, at
            // density 2.0 it is 16 px. titleDrawable serves as the fallback if the load fails.
            ImageLoader.loadCircularImage(
                name, imgView, failUrl = titleDrawable,
                border = ImageLoader.Border(width = (Resources.getSystem().displayMetrics.density * 8f).toInt())
            )
        }
    }
}
