/*
 * Shows one regular agenda row: start and end times, title, optional subtitle, colored tags,
 * inline images and a registration checkmark, all written into a RegularAgendaViewHolder's
 * binding. Jackson fills isRegistered, tags and inlineImages from JSON, and bindToViewHolder reads
 * them together with the inherited start, end, title and subtitle. Each bind rebuilds the tag and
 * image containers from scratch. Inline images load through ImageLoader; if there is no URL, the
 * load fails or no drawable comes back, a generated round drawable is used instead. Theming comes
 * last, from the ThemeHelper singleton and Themer, and every row shares one checkmark drawable
 * from the companion.
 */
package com.prirero.android.models.agenda

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.NullNode
import com.google.android.flexbox.FlexboxLayout
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.android.databinding.RowAgendaRegularBinding
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.EventTheme
import com.tevapharm.tevameetings.R
import common.AvatarDrawables
import common.CheckmarkDrawable
import o.ImageLoader
import o.dp
import o.hide
import o.show
import java.io.Serializable

/**
 * Item displayed with a colored tag or image, and optional subtitle
 */
class RegularAgendaRowInfo : BaseAgendaRowInfo() {

    /**
     * Defaults to false when the JSON has no "registered" key; it controls both whether the
     * checkmark is shown and whether it is themed.
     */
    @JsonProperty("registered")
    protected var isRegistered: Boolean = false

    /**
     * A null list and an empty list behave the same way: the tags container is hidden.
     */
    @JsonProperty("tags")
    protected var tags: List<Tag>? = null

    /**
     * A null list and an empty list behave the same way: the images container is hidden.
     */
    @JsonProperty("inline_images")
    protected var inlineImages: List<InlineImage>? = null

    /**
     * Holders of any other type are returned untouched, so nothing on them is bound.
     */
    override fun bindToViewHolder(holder: AgendaDayRecyclerAdapter.BaseAgendaRowViewHolder, position: Int) {
        if (holder !is AgendaDayRecyclerAdapter.RegularAgendaViewHolder) return

        val binding = holder.binding

        binding.startTime.text = start
        binding.endTime.text = end
        binding.title.text = title

        if (TextUtils.isEmpty(subtitle)) {
            hide(binding.subtitle)
        } else {
            binding.subtitle.text = subtitle
            show(binding.subtitle)
        }

        // Holders are reused, so both containers must be cleared first; without this a recycled
        // row would keep the previous item's tags and images next to the new ones.
        binding.tagsLayout.removeAllViews()
        binding.imagesLayout.removeAllViews()

        val context = binding.tagsLayout.context

        binding.title.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

        if (tags.isNullOrEmpty().not()) {
            val margin = dp(4)

            // A tag without background_color or font_color uses the default color for that field.
            tags!!.forEach { tag ->
                val textView = TextView(context)
                val layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(0, 0, margin, margin)
                textView.layoutParams = layoutParams

                val background = context.resources.getDrawable(R.drawable.shape_tag)
                // Tinting with SRC_ATOP keeps the tag shape and replaces its color. A null
                // background_color goes straight to Themer.defaultColor(); otherwise the value
                // goes to colorOrDefault, with that same default as the fallback.
                background.setColorFilter(tag.backgroundColor?.let { ThemeHelper.getInstance().colorOrDefault(it, Themer.defaultColor()) } ?: Themer.defaultColor(), PorterDuff.Mode.SRC_ATOP)
                textView.background = background

                textView.text = tag.label
                // Text color follows the same rule as the background, but with white as the
                // default.
                textView.setTextColor(tag.fontColor?.let { ThemeHelper.getInstance().colorOrDefault(it, Color.WHITE) } ?: Color.WHITE)

                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)

                // Tags are excluded from accessibility services and carry no content description.
                textView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                textView.contentDescription = null

                binding.tagsLayout.addView(textView)
            }
            show(binding.tagsLayout)
        } else {
            hide(binding.tagsLayout)
        }

        if (inlineImages.isNullOrEmpty().not()) {
            val imageSize = dp(42)
            val imageMargin = dp(6)

            // Each image, in list order, becomes a fixed-size square view placed after the
            // previous one.
            inlineImages!!.forEach { im ->
                binding.imagesLayout.addView(getInlineImage(context, im, imageSize, imageMargin))
            }

            show(binding.imagesLayout)
        } else {
            hide(binding.imagesLayout)
        }

        // Bottom padding reads the containers' visibility: tags or images showing give dp(4), and
        // a row with neither gives dp(8).
        val bottomPadding = if (binding.tagsLayout.visibility == View.VISIBLE) {
            dp(4)
        } else if (binding.imagesLayout.visibility == View.VISIBLE) {
            dp(4)
        } else {
            dp(8)
        }

        // registeredImage is one CheckmarkDrawable in the companion, shared by every row.
        showOrHideRegistrationCheckMark(binding, isRegistered, registeredImage)
        // Runs after the drawable is set, so the theme directives apply to the checkmark that is
        // actually shown.
        themeRegistrationCheckMarkIconEventually(binding, isRegistered)
        binding.root.setPadding(0, 0, 0, bottomPadding)
        // Contrast-mode theming comes after all content and visibility are set.
        themeForContrastMode(binding)
    }

    /**
     * Container gets Background3, the times and subtitle get Foreground2, and the title gets
     * Foreground1, each with NullNode.instance as the directives.
     */
    private fun themeForContrastMode(binding: RowAgendaRegularBinding) {

        Themer.applyView(binding.rowAgendaContainer, NullNode.instance, ContrastModeColor.Background3)
        Themer.applyTextView("", binding.startTime, NullNode.instance, ContrastModeColor.Foreground2)
        Themer.applyTextView("", binding.endTime, NullNode.instance, ContrastModeColor.Foreground2)
        Themer.applyTextView("", binding.subtitle, NullNode.instance, ContrastModeColor.Foreground2)
        Themer.applyTextView("", binding.title, NullNode.instance, ContrastModeColor.Foreground1)
    }

    /**
     * An unregistered row only hides the view and keeps whatever drawable it had before.
     */
    fun showOrHideRegistrationCheckMark(binding: RowAgendaRegularBinding, isRegistered: Boolean, checkDrawable: CheckmarkDrawable) {
        if (isRegistered) {
            binding.registeredCheck.setImageDrawable(checkDrawable)
            show(binding.registeredCheck)
        } else {
            hide(binding.registeredCheck)
        }
    }

    /**
     * Only registered rows look up "sessionslist_nav"; theming is skipped when that nav or its
     * "list_row" entry is null.
     */
    fun themeRegistrationCheckMarkIconEventually(binding: RowAgendaRegularBinding, isRegistered: Boolean) {
        if (isRegistered) {
            val theme = getEventTheme()
            val nav = theme.getNav("sessionslist_nav")
            if (nav != null && nav["list_row"] != null) {
                themeCheckMarkRight(binding.registeredCheck, theme.getNav("sessionslist_nav")["list_row"])
            }
        }
    }

    fun themeCheckMarkRight(registeredCheck: ImageView, themeDirectives: JsonNode) {
        Themer.applyCheckmark(registeredCheck, themeDirectives)
    }

    /**
     * Reads the theme from the ThemeHelper singleton on every call, so there is no cached copy.
     */
    fun getEventTheme(): EventTheme = ThemeHelper.getInstance().theme

    /**
     * Creates an `ImageView` with a given InlineImage's data.
     * If the InlineImage has no URL, a rounded drawable with its title initial is generated instead.
     *
     * @param context Context to inflate image into
     * @param imageData image data with url and title
     * @param imageSize the size of the image (used as width and height)
     * @param margin the right and bottom margin around this image
     */
    private fun getInlineImage(context: Context, imageData: InlineImage, imageSize: Int, margin: Int): ImageView {
        val iv = ImageView(context)
        // Square size with margins on the right and bottom only, so neighbors in the flexbox get
        // spacing on one side.
        val layoutParams = FlexboxLayout.LayoutParams(imageSize, imageSize)
        layoutParams.setMargins(0, 0, margin, margin)
        iv.layoutParams = layoutParams

        // With a URL, the load is asynchronous and asks for a circular image; a failure or a null
        // drawable gives the same generated drawable as the no-URL branch.
        if (imageData.url != null) {
            ImageLoader.load(imageData.url, iv, object : ImageLoader.LoadListener() {
                override fun onLoadingFailed(e: Exception?) {
                    iv.setImageDrawable(buildInlineRoundImageDrawable(imageData))
                }

                override fun onLoadingComplete(resource: Drawable?) {
                    if (resource != null) {
                        iv.setImageDrawable(resource)
                    } else {
                        iv.setImageDrawable(buildInlineRoundImageDrawable(imageData))
                    }
                }
            }, circular = true)
        } else {
            iv.setImageDrawable(buildInlineRoundImageDrawable(imageData))
        }

        return iv
    }

    /**
     * We only use this when there is no image url, or if its download failed.
     */
    fun buildInlineRoundImageDrawable(imageData: InlineImage): Drawable {
        val imageUrl = imageData.url
        val imageTitle = imageData.title
        // The color comes from the title's hashCode, so equal titles share a color and every null
        // title hashes to 0, giving one shared color.
        val color = getMaterialColor(imageTitle)
        // With a URL present or a null or empty title, a plain
        // oval tinted with the title's color is used instead of an initial.
        if (TextUtils.isEmpty(imageUrl) && imageTitle != null && imageTitle.length >= 1) {
            // The initial is the first character, for example "Keynote" gives "K".
            return getRoundTextDrawable(imageTitle.substring(0, 1), color)
        } else {
            // A fresh oval on each call, so tinting it here affects only this image.
            val alt = getOvalShapeDrawable()
            alt.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            return alt
        }
    }

    fun getMaterialColor(key: Any?): Int = AvatarDrawables.colorFromId(key.hashCode())

    fun getRoundTextDrawable(text: String, color: Int): Drawable = AvatarDrawables.createTextDrawable(text, color)

    fun getOvalShapeDrawable(): ShapeDrawable = ShapeDrawable(OvalShape())

    /**
     * Setters are private, so label and colors are set only by Jackson through the annotated
     * properties.
     */
    class Tag : Serializable {

        @JsonProperty("label")
        var label: String? = null
            private set

        @JsonProperty("font_color")
        var fontColor: String? = null
            private set

        @JsonProperty("background_color")
        var backgroundColor: String? = null
            private set

        override fun toString() = "Tag{" +
                "label='" + label + '\''.toString() +
                ", font_color='" + fontColor + '\''.toString() +
                ", backgroundColor='" + backgroundColor + '\''.toString() +
                '}'.toString()

        companion object {

            private val serialVersionUID = 962804084259878542L
        }
    }

    /**
     * Title and URL are set only by Jackson; a null URL means the generated drawable is used.
     */
    class InlineImage : Serializable {

        @JsonProperty("title")
        var title: String? = null
            private set

        @JsonProperty("url")
        var url: String? = null
            private set

        override fun toString(): String {
            return "InlineImage{" +
                    "title='" + title + '\''.toString() +
                    ", url='" + url + '\''.toString() +
                    '}'.toString()
        }

        companion object {

            private val serialVersionUID = 7130477987343384108L
        }
    }

    companion object {

        /**
         * One white-on-dark-gray checkmark instance is set on every registered row's ImageView.
         */
        private val registeredImage = CheckmarkDrawable(Color.WHITE, Color.DKGRAY)
        private val serialVersionUID = -3845899632905316365L
    }
}
