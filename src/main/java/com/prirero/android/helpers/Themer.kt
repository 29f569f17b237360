/*
 * Reads theme settings from Jackson JSON trees and applies them to Android views as colors,
 * backgrounds, borders, corner radii, text styling, tints, layout fractions and visibility. Most
 * apply methods first narrow the input to its baseKey child when one exists. They then pass that
 * node through resolveNode, which folds in keys such as "_tablet" or "_portrait" whose conditions
 * hold for the current device and caches the outcome per input node. The "_selected" child of the
 * resolved node supplies pressed or selected variants, while color parsing and much of the drawing
 * is handed to ThemeHelper. When contrastModeHelper reports an appearance other than Default,
 * methods given a ContrastModeColor use it in place of the JSON colors, and cached resolutions
 * stay until clearCache is called.
 */
package com.prirero.android.helpers

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.util.Pair
import android.util.StateSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.MissingNode
import com.fasterxml.jackson.databind.node.ObjectNode
import com.google.android.material.button.MaterialButton
import com.prirero.android.models.enums.TextGravity
import com.prirero.android.models.enums.VerticalGravity
import com.prirero.android.utils.image.ScaleMode
import com.tevapharm.tevameetings.R
import com.viewpagerindicator.CirclePageIndicator

import common.Logger
import common.CheckmarkDrawable
import common.CheckmarkIconDrawable
import common.ExpanderDrawable
import common.RoundedView

import o.DeviceUtils
import o.LineIconDrawable
import o.MainApplication
import o.ProgressBarView
import o.ServiceLocator

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Applies JSON theme definitions to views.
 */
object Themer {
    /**
     * These helpers are fetched once, when the object is first accessed, and every later call
     * shares them.
     */
    private val themeHelper = ThemeHelper.getInstance()
    private var contrastModeHelper = ServiceLocator.contrastModeHelper()
    private val appContext = MainApplication.instance

    private val TAG = Themer::class.java.simpleName

    /**
     * Only applyToolbar writes this, and only after it parses a background color, so defaultColor
     * reports 0 until a toolbar has been themed.
     */
    private var lastBackgroundColor = 0

    /**
     * Outside Default contrast mode this asks contrastModeHelper for the Primary color, passing
     * the last toolbar background as the second argument. In Default mode it returns that toolbar
     * background directly.
     */
    @ColorInt
    @JvmStatic
    fun defaultColor(): Int {
        return if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default)
            contrastModeHelper.getColor(ContrastModeColor.Primary, lastBackgroundColor)
        else
            lastBackgroundColor

    }

    /**
     * Merges updateNode into a copy of mainNode; fields of updateNode override those of mainNode
     */
    @JvmStatic
    fun mergeNodes(mainNode: JsonNode?, updateNode: JsonNode?): JsonNode? {
        // An update that is absent, missing or JSON null leaves nothing to merge, so the main node
        // instance itself is returned.
        if (updateNode == null || updateNode.isMissingNode || updateNode.isNull)
            return mainNode

        // With nothing to merge into, the update instance is returned as is, without a copy.
        if (mainNode == null || mainNode.isMissingNode)
            return updateNode

        // Two arrays are concatenated rather than merged by index: [1,2] with [3] gives [1,2,3].
        // The main array is deep-copied first, so neither input changes.
        if (mainNode.isArray && updateNode.isArray)
            return (mainNode as ArrayNode).deepCopy().addAll(updateNode as ArrayNode)

        // Objects merge field by field on a deep copy. Example: main {"a":{"x":1,"y":2},"b":[1]}
        // with update {"a":{"y":3},"b":[2],"c":true} yields
        // {"a":{"x":1,"y":3},"b":[1,2],"c":true}.
        if (mainNode.isObject && updateNode.isObject) {
            val ret = (mainNode as ObjectNode).deepCopy()

            val it = updateNode.fieldNames()
            while (it.hasNext()) {
                val fieldName = it.next()

                // path returns a MissingNode for an absent field, so a field that exists only in
                // the update falls to the final branch and is added.
                val jsonNode = ret.path(fieldName)

                val valueToBeUpdated = updateNode.path(fieldName)

                // Branch choice per field: object with object recurses, and array with array
                // concatenates. A main-side array or object facing any other kind of value is
                // kept. Every other case, including scalars and new fields, is overwritten by the
                // update.
                if (jsonNode.isObject && valueToBeUpdated.isObject) {
                    // If the nested merge throws, a warning is logged and the field keeps its
                    // value from the main side.
                    try {
                        val updatedDiffNode = (jsonNode as ObjectNode).deepCopy()

                        /* recursive call and replacing existing values with updated ones */
                        ret.put(fieldName, mergeNodes(updatedDiffNode, valueToBeUpdated))
                    } catch (e: Exception) {
                        Logger.warn(TAG, "Unable to merge json map")
                    }

                } else if (jsonNode.isArray && valueToBeUpdated.isArray) {
                    // Nested arrays are appended too, so merging the same update twice repeats its
                    // elements.
                    val updatedArray = (jsonNode as ArrayNode).deepCopy().addAll(valueToBeUpdated as ArrayNode)
                    ret.put(fieldName, updatedArray)
                } else if (jsonNode.isArray && !valueToBeUpdated.isArray) {
                    /* skip */
                } else if (jsonNode.isObject && !valueToBeUpdated.isObject) {
                    /* skip */
                } else {
                    /* just overwrite field or add if not there */
                    ret.put(fieldName, valueToBeUpdated)
                }
            }
            return ret
        }

        // Scalars and mismatched shapes at the top level keep the main node: merging 5 with 7, or
        // an object with an array, returns the first argument.
        return mainNode
    }


    /**
     * Folds the list left to right, so later entries override earlier ones. Starting from
     * MissingNode means an empty list returns MissingNode, and a one-entry list returns that
     * entry's own instance rather than a copy.
     */
    @JvmStatic
    fun mergeAll(values: List<JsonNode>): JsonNode? {
        var ret: JsonNode? = MissingNode.getInstance()
        values.forEach {
            ret = mergeNodes(ret, it)
        }
        return ret
    }

    /**
     * Device conditions that a theme key can name after underscores. resolveNode merges a keyed
     * block only when every selector named in its key matches.
     */
    enum class ThemeSelector {
        Android,
        iOS,
        Landscape,
        Phone,
        Portrait,
        Tablet;

        /**
         * Built from the constant name, so Tablet gives "_tablet" and iOS gives "_ios"; parse
         * compares tokens against this form.
         */
        private val suffix: String
            get() = "_${name.lowercase()}"

        /**
         * A fresh Condition is built on each read. Android always holds and iOS never does, so
         * "_ios" blocks are always dropped. Phone and Tablet ask the application's isTablet, and
         * the orientation pair reads the current resources configuration.
         */
        private val condition: Condition
            get() = when (this) {
                Android -> Condition { true }
                iOS -> Condition { false }
                Phone -> Condition { !appContext.isTablet() }
                Tablet -> Condition { appContext.isTablet() }
                Portrait -> Condition { appContext.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT }
                Landscape -> Condition { appContext.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE }
            }

        /**
         * An exception thrown by a condition counts as a non-match instead of propagating into
         * resolveNode.
         */
        fun matches(): Boolean {
            return try {
                condition.check()
            } catch (e: Exception) {
                false
            }
        }

        companion object {
            // This method expects strings in the form of "_<platform>_<orientation>" (i.e. "_tablet_portrait")
            fun parse(suffixStr: String?): List<ThemeSelector> {
                val ret = mutableListOf<ThemeSelector>()
                // Strings without a leading underscore yield an empty list. "_tablet_portrait"
                // splits into "", "tablet" and "portrait", which map to "_", "_tablet" and
                // "_portrait". The bare "_" and any unknown token such as "_foo" match nothing and
                // are dropped, so "_tablet_foo" parses to [Tablet].
                if (suffixStr?.startsWith("_") == true) {
                    val suffixValues = suffixStr.split("_").map { "_${it.lowercase(Locale.getDefault())}" }
                    suffixValues.forEach { suffix ->
                        find(suffix)?.let { ret.add(it) }
                    }
                }
                return ret
            }

            /**
             * Returns the first constant whose suffix equals the token, or null when there is
             * none.
             */
            private fun find(suffix: String): ThemeSelector? {
                return values().firstOrNull { it.suffix == suffix }
            }
        }
    }

    /**
     * Names of child objects that hold state-specific overrides. Within Themer only Selected is
     * read, as the pressed or selected variant of colors and images.
     */
    enum class SpecificThemeSelector(val suffix: String) {
        Disabled("_disabled"),
        Highlighted("_highlighted"),
        Selected("_selected"),
        Secondary("_secondary"),
        Placeholder("_placeholder")
    }

    /**
     * A single-method interface so that each ThemeSelector can supply its test as a lambda.
     */
    fun interface Condition {
        fun check(): Boolean
    }

    /**
     * Map cached by values selectors (i.e. checking against selectors such as "_tablet_portrait")
     */
    private val resolvedCache: MutableMap<JsonNode, Pair<JsonNode, Boolean>> = ConcurrentHashMap()

    /**
     * Each pass deep-copies the object and removes every key that parses to at least one
     * ThemeSelector. When all of a key's selectors match and its value is an object, that value is
     * merged over the rest of the node. Passes repeat until one merges nothing. Jackson nodes
     * compare by content, so equal trees share one entry in resolvedCache. An entry keeps the
     * device state it was computed under until clearCache runs.
     */
    private fun resolveNode(node: JsonNode): JsonNode {
        var inputNode: JsonNode = node
        while (true) {
            // Every intermediate node gets its own cache entry, so the chain from input to final
            // result is cached step by step.
            val pair = resolvedCache.computeIfAbsent(inputNode) { nonNullNode ->
                if (!nonNullNode.isObject) {
                    // Scalars and arrays carry no selector keys and resolve to themselves with no
                    // further pass.
                    return@computeIfAbsent Pair.create(nonNullNode, false)
                }
                // Working on a copy leaves the cached key node unchanged while keys are removed
                // below.
                val originalNode = nonNullNode.deepCopy<ObjectNode>()

                val keys = originalNode.fields()

                var workNode: JsonNode = originalNode
                var updated = false

                outer@ while (keys.hasNext()) {
                    val entry = keys.next()
                    // Plain keys such as "font_color", and state keys such as "_selected", parse
                    // to an empty list and stay in the node.
                    val selectors = ThemeSelector.parse(entry.key)
                    if (selectors.isEmpty()) {
                        continue
                    }
                    // The key is removed from originalNode through the iterator. A selector key
                    // never survives a pass, whether or not its block is applied.
                    keys.remove()
                    val entryValue = entry.value
                    if (entryValue?.isObject != true) {
                        continue
                    }

                    // Every selector must match. On a phone, "_tablet_portrait" fails at Tablet
                    // and its block is discarded.
                    for (selector in selectors) {
                        if (!selector.matches()) {
                            continue@outer
                        }
                    }
                    // Each merge builds on workNode, which at this point still holds selector
                    // keys not yet visited. Those remain in workNode and are handled on the next
                    // pass of the outer loop.
                    workNode = mergeNodes((workNode as ObjectNode).apply { remove(entry.key) }, entryValue)!!
                    // Example on a tablet in portrait:
                    // {"color":"red","_tablet":{"color":"blue","_portrait":{"color":"green"}}}
                    // becomes {"color":"blue","_portrait":{"color":"green"}} in this pass. The
                    // next pass turns it into {"color":"green"}, and a third pass finds no
                    // selectors.
                    updated = true
                }
                return@computeIfAbsent Pair.create(workNode, updated)
            }
            // An updating pass feeds its result back in, because a merged block can bring new
            // selector keys up to the top level.
            inputNode = pair.first
            if (pair.second) {
                continue
            }
            return pair.first
        }
    }

    /**
     * Reads only background_color. When it parses, the toolbar is filled with it and the color is
     * stored for defaultColor. An unparsable value changes neither the toolbar nor the stored
     * color.
     */
    @JvmStatic
    fun applyToolbar(key: String, toolbar: Toolbar, node: JsonNode) {
        // The same lookup recurs throughout: a child named key is used when present, and otherwise
        // the whole node is treated as this view's block.
        val root = resolveNode(if (node.has(key)) node.path(key) else node)

        if (root.has("background_color")) {
            themeHelper.colorOrNull(root.path("background_color").asText())?.let {
                lastBackgroundColor = it
                toolbar.setBackgroundColor(it)
            }
        }
    }

    /**
     * Delegates directly to applyViewWithKey; a ScrollView gets no handling of its own.
     */
    @JvmStatic
    fun applyScrollView(key: String, scrollView: ScrollView?, node: JsonNode, backgroundColor: ContrastModeColor?) {
        applyViewWithKey(key, scrollView, node, backgroundColor)
    }

    /**
     * The empty key makes the node itself the block, unless the node contains a field literally
     * named "".
     */
    @JvmStatic
    fun applyView(view: View?, node: JsonNode, backgroundColor: ContrastModeColor?) {
        applyViewWithKey("", view, node, backgroundColor)
    }

    /**
     * Steps run in this order: a background_image load is requested first, then one background
     * color source is chosen. The choices are a contrast color when contrast mode is on and
     * backgroundColor is given, otherwise a bordered or plain JSON background_color, otherwise a
     * fallback color on the outer view. applyHidden runs last.
     */
    @JvmStatic
    fun applyViewWithKey(key: String, view: View?, node: JsonNode, backgroundColor: ContrastModeColor?) {
        val root = resolveNode(if (node.has(key)) node.path(key) else node)

        val selected = root.path(SpecificThemeSelector.Selected.suffix)
        // A CardView is themed through its first child, and an empty one throws. The fallback
        // background and applyHidden still act on the outer view.
        val targetView = if (view is CardView) {
            try {
                (view as ViewGroup).getChildAt(0)
            } catch (e: Exception) {
                throw RuntimeException("CardView must have at least on child view")
            }
        } else {
            view
        }

        if (root.has("background_image")) {
            themeHelper.loadDrawable(
                    root.path("background_image").asText(),
                    selected.path("background_image").asText(),
                    targetView,
                    themeHelper.bundleTheme,
                    null
            )
        }

        // The contrast color replaces both the JSON color and any border, with Color.WHITE passed
        // as the fallback argument.
        if(contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && backgroundColor != null) {
            targetView!!.setBackgroundColor(contrastModeHelper.getColor(backgroundColor, Color.WHITE))
        } else if (root.has("background_color") && !TextUtils.isEmpty(root.path("background_color").asText())) {
            // When border_color is present, the view gets a GradientDrawable that takes state
            // colors from background_color and "_selected", a 1dp stroke if the border color
            // parses, and a radius from border_width.
            if (root.has("border_color")) {
                val borderDrawable = GradientDrawable().mutate() as GradientDrawable

                // The border width doubles as the corner radius here
                val borderStrokeWidth = root.path("border_width").asText()
                if (!TextUtils.isEmpty(borderStrokeWidth)) {
                    // A non-integer border_width such as "1.5" makes toInt throw
                    // NumberFormatException out of this method. A value of "6" gives a 6-pixel
                    // radius, because no dp conversion is applied here.
                    val widthInt = borderStrokeWidth.toInt()
                    // A negative width is clamped to a square corner.
                    borderDrawable.cornerRadius = if (widthInt > 0) widthInt.toFloat() else 0f
                }

                if (root.has("background_color")) {
                    themeHelper.applyStateColors(
                            borderDrawable,
                            root.path("background_color").asText(),
                            selected.path("background_color").asText()
                    )
                }

                val parsedBorderColor = themeHelper.colorOrNull(root.path("border_color").asText())
                if (parsedBorderColor != null) {
                    borderDrawable.setStroke(
                            DeviceUtils.dipToPx(1F).toInt(),
                            parsedBorderColor
                    )
                }

                ThemeHelper.applyBackground(borderDrawable, targetView!!)
            } else {
                val parsedBackgroundColor = themeHelper.colorOrNull(root.path("background_color").asText())
                themeHelper.colorOrNull(selected.path("background_color").asText())
                // An unparsable background_color returns here, so applyHidden at the end is not
                // reached and visibility is left untouched.
                if (parsedBackgroundColor == null) {
                    return
                }
                themeHelper.applyBackgroundColors(
                        root.path("background_color").asText(),
                        selected.path("background_color").asText(),
                        targetView!!
                )
            }
        } else {
            // Reached when background_color is absent or empty, or in contrast mode without a
            // backgroundColor. The color goes on view itself, not on the CardView child.
            val fallbackColor = themeHelper.colorOrDefault(null, Color.TRANSPARENT)
            view?.setBackgroundColor(fallbackColor)
        }

        applyHidden(view, root)
    }

    /**
     * Corners are fixed at 10dp and the color goes through applyMainColor. Without
     * background_color the view's background is left alone.
     */
    @JvmStatic
    fun applyCardBackground(key: String, view: View, node: JsonNode) {
        val root = resolveNode(if (node.has(key)) node.path(key) else node)

        if (root.has("background_color")) {
            val border = GradientDrawable().mutate() as GradientDrawable

            border.cornerRadius = DeviceUtils.dipToPx(10f)

            themeHelper.applyMainColor(border, root.path("background_color").asText())

            view.background = border
        }
    }

    /**
     * @return true if path specified includes "hidden" path and the value is true
     */
    private fun applyHidden(view: View?, root: JsonNode): Boolean {
        // Only an explicit "hidden" field changes visibility. String.toBoolean accepts only "true"
        // in any letter case, so "1" or "yes" make the view VISIBLE. Without the field the view is
        // untouched and false is returned.
        if (root.has("hidden")) {
            if (root.path("hidden").asText().toBoolean()) {
                view!!.visibility = View.GONE
                return true
            }
            view!!.visibility = View.VISIBLE
        }
        return false
    }

    /**
     * Apply Divider Theme
     */
    @JvmStatic
    fun applyDivider(view: View, node: JsonNode) {
        // No baseKey narrowing happens here; the node passed in is the divider's block, and
        // bottom_border_color takes precedence over list.separator_color.
        val root = resolveNode(node)
        val selected = root.path(SpecificThemeSelector.Selected.suffix)

        if (root.has("bottom_border_color")) {
            themeHelper.applyBackgroundColors(
                    root.path("bottom_border_color").asText(),
                    selected.path("bottom_border_color").asText(),
                    view
            )
        } else if (root.has("list") && root.path("list").has("separator_color")) {
            // The list separator color serves as both the normal color and the selected color.
            themeHelper.applyBackgroundColors(
                    root.path("list").path("separator_color").asText(),
                    root.path("list").path("separator_color").asText(),
                    view
            )
        }
        applyHidden(view, root)
    }

    /**
     * Apply Button Theme
     */
    @JvmStatic
    fun applyButton(baseKey: String, button: Button, inputNode: JsonNode) {
        val node = if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode
        val root = resolveNode(node)
        val selected = root.path(SpecificThemeSelector.Selected.suffix)

        // title is taken from the unresolved node and resolved inside applyTextView. A title
        // override placed in a selector block of this node is therefore not used; only selector
        // keys inside the title object apply.
        if (node.has("title")) {
            applyTextView(baseKey, button, node.path("title"), null)
        }

        // In the border_color branch, border_width is read as whole dp. With a background color it
        // becomes the corner radius while the stroke stays at 1dp. Without one it becomes the
        // stroke width instead, so "8" gives 8dp corners in the first case and an 8dp stroke in
        // the second.
        if (root.has("border_color")) {
            val borderStrokeWidth = root.path("border_width").asText()
            // An empty border_width counts as 0, and a non-integer one throws
            // NumberFormatException.
            val dpVal = if (!TextUtils.isEmpty(borderStrokeWidth)) borderStrokeWidth.toInt() else 0

            var drawable: Drawable? = null

            if (root.has("background_color")) {
                val background = root.path("background_color").asText()
                val backgroundPressed = selected.path("background_color").asText()
                val border = root.path("border_color").asText()

                val borderWidth = DeviceUtils.dipToPx(dpVal.toFloat()).toInt()

                val bgColor = if (!TextUtils.isEmpty(background)) themeHelper.colorOrNull(background) else null
                val bgColorPressed = if (!TextUtils.isEmpty(backgroundPressed)) themeHelper.colorOrNull(backgroundPressed) else null
                val borderColor = if (!TextUtils.isEmpty(border)) themeHelper.colorOrNull(border) else null
                val borderPressedWidth = DeviceUtils.dipToPx(1F).toInt()

                // When both colors parse, pressed and selected states share the pressed shape, and
                // all other states get the normal shape.
                if (bgColor != null && bgColorPressed != null) {
                    val drawableNormal = GradientDrawable().mutate() as GradientDrawable
                    drawableNormal.setColor(bgColor)
                    if (borderColor != null) {
                        drawableNormal.setStroke(borderPressedWidth, borderColor)
                    }
                    drawableNormal.cornerRadius = borderWidth.toFloat()

                    // newDrawable on the constant state followed by mutate yields a separate copy,
                    // so setColor on the pressed shape leaves drawableNormal's color unchanged.
                    val drawablePressed = drawableNormal.constantState!!.newDrawable().mutate() as GradientDrawable
                    drawablePressed.setColor(bgColorPressed)
                    if (borderColor != null) {
                        drawablePressed.setStroke(borderPressedWidth, borderColor)
                    }
                    drawablePressed.cornerRadius = borderWidth.toFloat()

                    val states = StateListDrawable()
                    states.addState(intArrayOf(android.R.attr.state_pressed), drawablePressed)
                    states.addState(intArrayOf(android.R.attr.state_selected), drawablePressed)
                    // StateListDrawable picks the first matching entry, so the wildcard has to
                    // come last or it would hide the pressed and selected entries.
                    states.addState(StateSet.WILD_CARD, drawableNormal)
                    drawable = states
                } else if (bgColor != null) {
                    val shape = GradientDrawable().mutate() as GradientDrawable
                    shape.setColor(bgColor)
                    shape.cornerRadius = borderWidth.toFloat()
                    drawable = shape
                }
            } else {
                val border = root.path("border_color").asText()

                val borderDrawable = GradientDrawable().mutate() as GradientDrawable
                themeHelper.colorOrNull(border)?.let {
                    borderDrawable.setStroke(DeviceUtils.dipToPx(dpVal.toFloat()).toInt(), it)
                }
                drawable = borderDrawable
            }

            ThemeHelper.applyBackground(drawable, button)

        } else if (root.has("background_color")) {
            // Without border_color the radius comes from corner_radius, converted from dp.
            val borderStrokeWidth = root.path("corner_radius").asText()
            val dpVal = if (!TextUtils.isEmpty(borderStrokeWidth)) borderStrokeWidth.toInt() else 0

            // The !! throws NullPointerException when background_color does not parse.
            themeHelper.colorOrNull(root.path("background_color").asText())!!.let {
                val pressedColor = if (selected != null) {
                    themeHelper.colorOrDefault(selected.path("background_color").asText(), it)
                } else it

                // A single empty state set matches every state, so the ripple always shows
                // pressedColor while the shape underneath shows the base color. For example,
                // "#FFFFFF" with a "_selected" value of "#CCCCCC" gives a white button with a grey
                // ripple.
                val colorStates = ColorStateList(
                        arrayOf(intArrayOf()),  // Any state
                        intArrayOf(pressedColor)
                )

                val shape = GradientDrawable().mutate() as GradientDrawable
                shape.setColor(it)
                shape.cornerRadius = DeviceUtils.dipToPx(dpVal.toFloat()).toInt().toFloat()

                // With a null mask, the ripple is bounded by the shape content layer.
                button.background = RippleDrawable(colorStates, shape, null)
            }
        }

        // The image load is requested after whichever color branch ran.
        if (root.has("background_image")) {
            themeHelper.loadDrawable(
                    root.path("background_image").asText(),
                    selected.path("background_image").asText(),
                    button,
                    themeHelper.bundleTheme,
                    null
            )
        }
    }

    /**
     * Apply MaterialButton Theme
     */
    @JvmStatic
    fun applyMaterialButton(baseKey: String, button: MaterialButton, inputNode: JsonNode) {
        // Unlike applyButton, colors go to backgroundTintList and iconTint, so the
        // MaterialButton's own shape and ripple stay in place.
        val node = if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode
        val root = resolveNode(node)
        val selected = root.path(SpecificThemeSelector.Selected.suffix)

        if (node.has("title")) {
            applyTextView(baseKey, button, node.path("title"), null)
        }

        if (root.has("background_color")) {
            // An unparsable background_color falls back to a color resource resolved through the
            // button's context.
            val default = themeHelper.colorOrDefault(root.path("background_color").asText(), ContextCompat.getColor(button.context, 2131100042))
            val defaultPressed = when (selected) {
                null -> default
                else -> themeHelper.colorOrDefault(selected.path("background_color").asText(), default)
            }

            // ColorStateList returns the first matching entry, so pressed must be listed before
            // the empty set; in reverse order, every state would get the default.
            val colorStates = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_pressed),
                    intArrayOf() // Default value
                ),
                intArrayOf(defaultPressed, default)
            )

            button.backgroundTintList = colorStates
        }

        if (root.has("tint_color")) {
            // The !! throws when tint_color does not parse.
            themeHelper.colorOrNull(root.path("tint_color").asText())!!.let {
                    button.iconTint = ColorStateList.valueOf(it)
            }
        }
    }

    /**
     * Apply ListView Theme
     */
    @JvmStatic
    fun applyListView(baseKey: String, listView: ListView, inputNode: JsonNode) {
        val node = if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode
        val root = resolveNode(node)
        val selected = root.path(SpecificThemeSelector.Selected.suffix)

        // The background and its "_selected" variant are handed to applyBackgroundColors.
        if (root.has("background_color")) {
            themeHelper.applyBackgroundColors(
                    root.path("background_color").asText(),
                    selected.path("background_color").asText(),
                    listView
            )
        }

        // A 1dp square shape filled with separator_color becomes the divider, and the divider
        // height is set to 1dp to match.
        if (root.has("separator_color")) {
            listView.dividerHeight = DeviceUtils.dipToPx(1F).toInt()

            val shape = GradientDrawable().mutate() as GradientDrawable
            shape.setSize(DeviceUtils.dipToPx(1F).toInt(), DeviceUtils.dipToPx(1F).toInt())

            themeHelper.applyMainColor(
                    shape,
                    root.path("separator_color").asText()
            )

            listView.divider = shape
        }
    }

    /**
     * Apply RecyclerView Theme
     */
    @JvmStatic
    fun applyRecyclerView(baseKey: String, recyclerView: RecyclerView, inputNode: JsonNode, backgroundColor: ContrastModeColor?) {
        val root = resolveNode(if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode)
        val selected = root.path(SpecificThemeSelector.Selected.suffix)

        // In contrast mode with a backgroundColor given, the JSON background is skipped entirely.
        if(contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && backgroundColor != null) {
            recyclerView.setBackgroundColor(contrastModeHelper.getColor(backgroundColor, Color.WHITE))
            return
        }

        if (root.has("background_color")) {
            themeHelper.applyBackgroundColors(
                    root.path("background_color").asText(),
                    selected.path("background_color").asText(),
                    recyclerView
            )
        }
    }

    /**
     * Apply ImageView Theme
     */
    @JvmStatic
    fun applyImageView(baseKey: String, imageView: ImageView, inputNode: JsonNode) {
        // Each step applies only when its field is present, and applyHidden runs last.
        val root = resolveNode(if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode)

        if (root.has("scale_mode")) {
            val scaleMode = ScaleMode.parse(root.path("scale_mode").asText())
            imageView.scaleType = scaleMode.scaleType
        }

        // padding is a fraction of the view width, applied equally to all four sides. doOnLayout
        // runs at once if the view is already laid out, otherwise after the next layout. For
        // example, 0.1 on a 200px-wide view gives 20px.
        if (root.has("padding")) {
            val padding = CouchTyper.toFloat(root.path("padding").asText())
            padding?.let {
                imageView.doOnLayout { view ->
                    val padding = (view.width * (it)).toInt()
                    imageView.setPadding(padding, padding, padding, padding)
                }
            }
        }

        if (root.has("icons_color")) {
            val iconsColorNode = root.path("icons_color")
            // Tinting needs enabled set to true and a color field. The "#000000" default only
            // stands in when the color node holds no text value, such as JSON null.
            if (iconsColorNode.path("enabled").asBoolean(false) && iconsColorNode.has("color")) {
                val colorNode = iconsColorNode.path("color").asText("#000000")

                // The !! throws when the color does not parse.
                themeHelper.colorOrNull(colorNode)!!.let {
                    val colorStates = ColorStateList.valueOf(it)
                    ImageViewCompat.setImageTintList(imageView, colorStates)
                }
            }
        }

        if (imageView is RoundedView) {
            // corner_radius is read as whole dp. A false is_rounded does not switch off an oval
            // set earlier.
            if (root.has("corner_radius")) {
                imageView.setCornerRadius(DeviceUtils.dipToPx(root.get("corner_radius").asInt().toFloat()))
            }

            if (root.has("is_rounded") && root.get("is_rounded").asBoolean()) {
                imageView.setOval(true)
            }
        }

        applyHidden(imageView, root)
    }

    /**
     * Tints the icons of all menu items
     */
    @JvmStatic
    fun applyMenu(menu: Menu, backgroundColor: ContrastModeColor?) {
        // The fallback is the navigation bar title color from the default theme, and black if that
        // is absent or unparsable.
        @ColorInt val fontColor = if(contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && backgroundColor != null) {
            contrastModeHelper.getColor(backgroundColor, Color.WHITE)
        } else {
            themeHelper.colorOrDefault(themeHelper.theme.default.path("navigation_bar").path("title").path("font_color").asText(), Color.BLACK)
        }

        // Every item with an icon receives the same color. mutate is called first because the
        // icon's drawable state may be shared. SRC_ATOP paints fontColor only where the icon
        // already has alpha, so its shape is kept.
        for (i in 0 until menu.size()) {
            val icon = menu.getItem(i).icon
            if (icon != null) {
                icon.mutate()
                icon.setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP)
            }
        }
    }

    /**
     * Tints the icon of a single menu item
     */
    @JvmStatic
    fun applyMenuItem(menuItem: MenuItem, backgroundColor: ContrastModeColor?) {
        // Uses the same color choice as applyMenu for a single item; an item without an icon is
        // left untouched.
        val icon = menuItem.icon ?: return

        @ColorInt val fontColor = if(contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && backgroundColor != null) {
            contrastModeHelper.getColor(backgroundColor, Color.WHITE)
        } else {
            themeHelper.colorOrDefault(themeHelper.theme.default.path("navigation_bar").path("title").path("font_color").asText(), Color.BLACK)
        }

        icon.mutate()
        icon.setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Apply Search View Theme
     */
    @JvmStatic
    fun applySearchView(searchView: SearchView?, textColor: ContrastModeColor?) {
        if (searchView == null) return

        // Unlike the menu methods, contrast mode here does not require textColor to be non-null;
        // it is passed straight to getColor.
        @ColorInt val fontColor = if(contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            contrastModeHelper.getColor(textColor, Color.WHITE)
        } else {
            themeHelper.colorOrDefault(themeHelper.theme.default.path("navigation_bar").path("title").path("font_color").asText(), Color.BLACK)
        }

        // Search IC
        val searchIC = searchView.findViewById<ImageView>(R.id.search_button)
        // The search icon, close icon and text field are found by id inside the SearchView, and
        // each lookup is expected to succeed.
        searchIC.setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP)

        // Close IC
        val closeIC = searchView.findViewById<ImageView>(R.id.search_close_btn)
        closeIC.setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP)

        // Text + Hint
        searchView.findViewById<EditText>(R.id.search_src_text).apply {
            setTextColor(fontColor)
            setHintTextColor(fontColor)
        }
    }

    /**
     * Apply Tint View Theme
     */
    @JvmStatic
    fun applyTintView(baseKey: String, view: View, inputNode: JsonNode) {
        // With tint_color, the view gets a white fill with 4dp corners, tinted through applyTint,
        // plus a 1dp stroke of the same color when it parses. Without tint_color the background
        // becomes transparent. A title child is styled only when view is a TextView.
        val node = if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode
        val root = resolveNode(node)

        if (root.has("tint_color")) {
            val background = GradientDrawable().mutate() as GradientDrawable
            background.cornerRadius = DeviceUtils.dipToPx(4F)

            background.setColor(Color.WHITE)
            themeHelper.applyTint(
                    background,
                    root.path("tint_color").asText()
            )

            val parsedBackgroundColor = themeHelper.colorOrNull(root.path("tint_color").asText())
            if (parsedBackgroundColor != null) {
                background.setStroke(
                        DeviceUtils.dipToPx(1F).toInt(),
                        parsedBackgroundColor
                )
            }

            ThemeHelper.applyBackground(background, view)
        } else {
            view.setBackgroundColor(Color.TRANSPARENT)
        }

        if (node.has("title") && view is TextView) {
            applyTextView(baseKey, view, node.get("title"), null)
        }
    }

    /**
     * Apply TextView Theme
     */
    @JvmStatic
    fun applyTextViewBackground(baseKey: String, textView: TextView, inputNode: JsonNode, defaultBgColor: String, defaultBorderColor: String,
                         defaultTextColor: String) {

        // Text styling runs first, so the background and text color set below replace the ones it
        // applied.
        applyTextView(baseKey, textView, inputNode, null)

        val root = resolveNode(if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode)

        // corner_radius is the only value read from JSON in this branch, and every color comes
        // from the default arguments. For example, "8" gives 8dp corners.
        if (root.has("corner_radius")) {
            val background = GradientDrawable().mutate() as GradientDrawable

            val borderStrokeWidth = root.path("corner_radius").asText()
            background.cornerRadius = DeviceUtils.dipToPx((if (!TextUtils.isEmpty(borderStrokeWidth)) borderStrokeWidth.toInt() else 0).toFloat()).toInt().toFloat()

            if (!TextUtils.isEmpty(defaultBgColor)) {
                themeHelper.applyMainColor(background, defaultBgColor)
            }

            if (!TextUtils.isEmpty(defaultBorderColor)) {
                themeHelper.colorOrNull(defaultBorderColor)?.let {
                    background.setStroke(DeviceUtils.dipToPx(1F).toInt(), it)
                }
            }

            // When no default text color is given, the text is forced to white.
            if (!TextUtils.isEmpty(defaultTextColor)) {
                themeHelper.applyTextColors(defaultTextColor, "", textView)
            } else {
                textView.setTextColor(Color.WHITE)
            }

            ThemeHelper.applyBackground(background, textView)

        } else if (!TextUtils.isEmpty(defaultBgColor)) {
            // Without corner_radius, only the default background color is used, as a flat fill.
            themeHelper.colorOrDefault((defaultBgColor), Color.TRANSPARENT).let { textView.setBackgroundColor(it) }
        } else {
            textView.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Apply Disclosure Theme
     */
    @JvmStatic
    fun applyDisclosure(baseKey: String, disclosure: ImageView, inputNode: JsonNode) {
        val node = if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode
        val root = resolveNode(node)

        // disclosure_color alone decides visibility. A parsable color shows a LineIconDrawable
        // drawn in it. An absent or unparsable one hides the image with GONE.
        themeHelper.colorOrNull(root.path("disclosure_color").asText())?.let {
            disclosure.visibility = View.VISIBLE
            disclosure.setImageDrawable(LineIconDrawable(it))
        } ?: run {
            disclosure.visibility = View.GONE
        }
    }

    @JvmStatic
    fun applyTextView(baseKey: String, textView: TextView, inputNode: JsonNode, textColor: ContrastModeColor?) {
        val node = if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode
        // The steps run as size, typeface reset, text color, shadow, horizontal and vertical
        // alignment, background, then visibility. In contrast mode, a non-null textColor takes
        // precedence over font_color.
        val root = resolveNode(node)
        val selected = root.path(SpecificThemeSelector.Selected.suffix)

        if (root.has("font_size")) {
            ThemeHelper.applyTextSize(
                    CouchTyper.toFloat(root.path("font_size").asText()),
                    textView
            )
        }
        // The typeface is reset to DEFAULT on every call, even when the node has no font fields.
        textView.typeface = Typeface.DEFAULT

        if(contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && textColor != null) {
            textView.setTextColor(contrastModeHelper.getColor(textColor, Color.BLACK))
        } else if (root.has("font_color")) {
            themeHelper.applyTextColors(
                    root.path("font_color").asText(),
                    selected.path("font_color").asText(),
                    textView
            )
        }

        if (root.has("font_shadow_color")) {
            themeHelper.applyTextShadow(
                    root.path("font_shadow_color").asText(),
                    root.path("font_shadow_offset").asText(),
                    textView
            )
        }

        // An alignment string that maps to UNDEFINED leaves the current gravity in place.
        if (root.has("alignment")) {
            val alignmentStr = root.path("alignment").asText()

            val alignmentTextGravity = TextGravity.fromDbString(alignmentStr)
            if (alignmentTextGravity != TextGravity.UNDEFINED) {
                textView.gravity = alignmentTextGravity.gravity
            }
        }

        // Applies only to children of a RelativeLayout. Every VerticalGravity rule is removed
        // before one is added, so rules from an earlier call do not pile up.
        if (root.has("alignment_vertical")) {
            val layoutParams = textView.layoutParams
            if (layoutParams is RelativeLayout.LayoutParams) {
                val resultLp = layoutParams as RelativeLayout.LayoutParams

                for (verticalGravity in VerticalGravity.values()) {
                    resultLp.removeRule(verticalGravity.alignmentRule)
                }

                val alignmentStr = root.path("alignment_vertical").asText()
                val alignmentVerticalGravity = VerticalGravity.fromDbString(alignmentStr)
                resultLp.addRule(alignmentVerticalGravity.alignmentRule)

                // Assigning the params again makes the change take effect through a new layout
                // request.
                textView.layoutParams = resultLp
            }
        }

        // Background precedence is corner_radius, then background_color, then inset_color. With
        // corner_radius, background_color fills a rounded shape and its "_selected" variant is
        // ignored.
        if (root.has("corner_radius")) {
            val background = GradientDrawable().mutate() as GradientDrawable

            val borderStrokeWidth = root.path("corner_radius").asText()
            background.cornerRadius = DeviceUtils.dipToPx((if (!TextUtils.isEmpty(borderStrokeWidth)) borderStrokeWidth.toInt() else 0).toFloat()).toInt().toFloat()


            if (root.has("background_color")) {
                themeHelper.applyMainColor(background, root.path("background_color").asText())
            }

            ThemeHelper.applyBackground(background, textView)

        } else if (root.has("background_color")) {
            themeHelper.applyBackgroundColors(
                    root.path("background_color").asText(),
                    selected.path("background_color").asText(),
                    textView
            )
        } else if (root.has("inset_color")) {
            // inset_color gets fixed 10dp corners.
            val background = GradientDrawable().mutate() as GradientDrawable
            background.cornerRadius = DeviceUtils.dipToPx(10f).toInt().toFloat()

            if (root.has("inset_color")) {
                themeHelper.applyMainColor(background, root.path("inset_color").asText())
            }

            ThemeHelper.applyBackground(background, textView)
        }

        applyHidden(textView, root)
    }

    /**
     * Apply TextView Theme -> Text + Background Color
     */
    @JvmStatic
    fun applyTextViewWithBackground(key: String, textView: TextView, inputNode: JsonNode) {
        // Expects the TextView to already have a GradientDrawable background, which is mutated and
        // recolored in place; any other background type fails the cast with ClassCastException.
        // background_color is passed even when absent, as an empty string. The text steps below
        // match applyTextView but have no contrast-mode, background or hidden handling.
        val node = if (inputNode.has(key)) inputNode.path(key) else inputNode
        val root = resolveNode(node)
        val selected = root.path(SpecificThemeSelector.Selected.suffix)

        val drawable = textView.background
        if (drawable != null) {
            // mutate keeps the recolor from reaching other views that share the same drawable
            // state.
            val mutableDrawable = drawable.mutate() as GradientDrawable

            themeHelper.applyMainColor(mutableDrawable, root.path("background_color").asText())

            ThemeHelper.applyBackground(mutableDrawable, textView)
        }

        if (root.has("font_size")) {
            ThemeHelper.applyTextSize(
                    CouchTyper.toFloat(root.path("font_size").asText()),
                    textView
            )
        }
        textView.typeface = Typeface.DEFAULT

        if (root.has("font_color")) {
            themeHelper.applyTextColors(
                    root.path("font_color").asText(),
                    selected.path("font_color").asText(),
                    textView
            )
        }

        if (root.has("font_shadow_color")) {
            themeHelper.applyTextShadow(
                    root.path("font_shadow_color").asText(),
                    root.path("font_shadow_offset").asText(),
                    textView
            )
        }

        if (root.has("alignment")) {
            val alignmentStr = root.path("alignment").asText()

            val alignmentTextGravity = TextGravity.fromDbString(alignmentStr)
            if (alignmentTextGravity != TextGravity.UNDEFINED) {
                textView.gravity = alignmentTextGravity.gravity
            }
        }

        if (root.has("alignment_vertical")) {
            val layoutParams = textView.layoutParams
            if (layoutParams is RelativeLayout.LayoutParams) {
                val resultLp = layoutParams as RelativeLayout.LayoutParams

                for (verticalGravity in VerticalGravity.values()) {
                    resultLp.removeRule(verticalGravity.alignmentRule)
                }

                val alignmentStr = root.path("alignment_vertical").asText()
                val alignmentVerticalGravity = VerticalGravity.fromDbString(alignmentStr)
                resultLp.addRule(alignmentVerticalGravity.alignmentRule)

                textView.layoutParams = resultLp
            }
        }
    }

    @JvmStatic
    fun applyToolbarNavigation(toolbar: Toolbar) {
        // Acts only outside Default contrast mode, tinting the navigation icon with the Primary
        // contrast color.
        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return
        val navIcon = toolbar.navigationIcon
        if (navIcon != null) {
            navIcon.setColorFilter(contrastModeHelper.getColor(ContrastModeColor.Primary, Color.WHITE), PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Apply Vertical Position Theme
     */
    @JvmStatic
    fun applyTopMargin(baseKey: String, view: View, inputNode: JsonNode, totalHeight: Int) {
        // The cast requires margin-capable layout params and throws otherwise.
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams

        val node = if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode
        val root = resolveNode(node)

        // margin_top is a fraction of totalHeight from 0 to 0.99, so 0.25 with a totalHeight of
        // 800 gives a 200px top margin. Values outside that range are logged and ignored, and an
        // unparsable value throws through !!.
        if (root.has("margin_top")) {
            val fp1 = CouchTyper.toFloat(root.path("margin_top").asText())!!
            if (fp1 < 0 || fp1 > 0.99f) {
                Logger.error(TAG, "Unexpected vertical position: $fp1 : It takes target view $view away from visible screen area")
            } else {
                layoutParams.topMargin = (totalHeight * fp1).toInt()
                view.layoutParams = layoutParams
            }
        }
    }

    /**
     * Apply ProgressBar Color
     */
    @JvmStatic
    fun applyProgressBar(baseKey: String, progressBar: ProgressBar, inputNode: JsonNode) {
        val node = if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode
        val root = resolveNode(node)


        // tint_color takes precedence over background_color. If tint_color is present but
        // unparsable, background_color is not tried.
        if (root.has("tint_color")) {
            themeHelper.colorOrNull(root.path("tint_color").asText())?.let {
                // LightingColorFilter multiplies each color channel by black, which zeroes it,
                // then adds the theme color. Every pixel of the spinner therefore takes that color
                // while its alpha is kept.
                progressBar.indeterminateDrawable.setColorFilter(LightingColorFilter(Color.BLACK, it))
                return
            }
        } else if (root.has("background_color")) {
            themeHelper.colorOrNull(root.path("background_color").asText())?.let {
                progressBar.indeterminateDrawable.setColorFilter(LightingColorFilter(Color.BLACK, it))
                return
            }
        }
    }

    /**
     * Apply ImageWidth Theme
     */
    @JvmStatic
    fun applyImageWidth(baseKey: String, view: View, inputNode: JsonNode, totalWidth: Int) {
        val node = if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode
        val root = resolveNode(node)


        // image_width is a fraction of totalWidth, so 0.3 of 1080 gives a 324px width, and the
        // height is set to fill the parent.
        if (root.has("image_width")) {
            val fp1 = CouchTyper.toPrimitiveFloat(root.path("image_width").asText())
            val layoutParams = view.layoutParams

            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.width = (totalWidth * fp1).toInt()

            view.layoutParams = layoutParams
        }
    }

    /**
     * Apply CirclePageIndicator Theme
     */
    @JvmStatic
    fun applyPageIndicator(baseKey: String, pageIndicator: CirclePageIndicator, inputNode: JsonNode) {
        val node = if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode
        val root = resolveNode(node)

        // tint_color goes to fillColor and circle_color to strokeColor; a value that does not
        // parse leaves the current setting.
        if (root.has("tint_color")) {
            val fillColor = themeHelper.colorOrNull(root.path("tint_color").asText())
            fillColor?.let { pageIndicator.fillColor = it }
        }

        if (root.has("circle_color")) {
            val strokeColor = themeHelper.colorOrNull(root.path("circle_color").asText())
            strokeColor?.let {
                pageIndicator.strokeColor = it
            }
        }
        applyHidden(pageIndicator, root)
    }

    /**
     * Apply FontBackground Theme
     */
    @JvmStatic
    fun applyFontBackground(baseKey: String, view: View, inputNode: JsonNode, backgroundColor: ContrastModeColor?) {
        val node = if (inputNode.has(baseKey)) inputNode.path(baseKey) else inputNode
        val root = resolveNode(node)

        // In contrast mode with a backgroundColor given, the contrast color is used and the JSON
        // is ignored.
        if(contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default && backgroundColor != null) {
            view.setBackgroundColor(contrastModeHelper.getColor(backgroundColor, Color.WHITE))
            return
        }

        if (root.has("font_color")) {
            // The text "1A" is inserted after every "#", so "#336699" becomes "#1A336699" before
            // parsing, and the view background takes the parsed result.
            val fontColor = root.path("font_color").asText().replace("#", "#1A")
            themeHelper.colorOrNull(fontColor)?.let { view.setBackgroundColor(it) }
        }
    }

    /**
     * Apply Expander Theme
     */
    @JvmStatic
    fun applyExpander(key: String, view: ImageView, node: JsonNode) {

        // Only the outer node is resolved; the key child is read as is. If key or font_color is
        // absent, get returns null and the call fails. The catch logs the failure and the image
        // stays unchanged.
        try {
            val root = resolveNode(node)

            val fontColor = root.path(key).get("font_color").asText()
            view.setImageDrawable(ExpanderDrawable(themeHelper.colorOrNull(fontColor)))
        } catch (e: Exception) {
            Logger.error(TAG, "Unable to set the expander color: $e")
        }

    }

    /**
     * Apply Progress Theme
     */
    @JvmStatic
    fun applyProgress(key: String, progress: ProgressBarView?, inputNode: JsonNode) {
        // A null progress view makes the call a no-op.
        if (progress == null) {
            return
        }

        // Contrast mode uses fixed Background2 and Primary contrast colors and ignores the JSON.
        if(contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
            progress.setBackgroundColor(contrastModeHelper.getColor(ContrastModeColor.Background2, Color.BLACK))
            progress.setProgressColor(contrastModeHelper.getColor(ContrastModeColor.Primary, Color.WHITE))
            return
        }

        val node = if (inputNode.has(key)) inputNode.path(key) else inputNode
        val root = resolveNode(node)

        // The tint fields are used only when the main field's text is empty, which is also what an
        // absent field yields.
        var progressColor = root.path("progression_color").asText()
        val progressColorTint = root.path("progression_tint_color").asText()
        if (progressColor.isEmpty()) {
            progressColor = progressColorTint
        }

        var backgroundColor = root.path("background_color").asText()
        val backgroundTintColor = root.path("track_tint_color").asText()
        if (backgroundColor.isEmpty()) {
            backgroundColor = backgroundTintColor
        }

        themeHelper.colorOrNull(backgroundColor)?.let {
            progress.setBackgroundColor(it)
        }

        themeHelper.colorOrNull(progressColor)?.let {
            progress.setProgressColor(it)
        }
    }

    /**
     * Empties resolvedCache, so the next resolveNode checks selectors against the current device
     * state; orientation selectors only reflect a new orientation after this.
     */
    @JvmStatic
    fun clearCache() =
        resolvedCache.clear()

    /**
     * Colors that fail to parse are passed to the drawable as null.
     */
    @JvmStatic
    fun applyCheckmark(imageView: ImageView, node: JsonNode) {
        val root = resolveNode(node)

        val fontColor = root.path("checkmark_color").asText()
        val lineColor = themeHelper.colorOrNull(fontColor)
        val bgColor = themeHelper.colorOrNull(root.path("background_color").asText())

        imageView.setImageDrawable(CheckmarkDrawable(lineColor, bgColor))
    }

    /**
     * Takes the same inputs as applyCheckmark but draws them with CheckmarkIconDrawable.
     */
    @JvmStatic
    fun applyCheckmarkAlt(imageView: ImageView, node: JsonNode) {
        val root = resolveNode(node)

        val fontColor = root.path("checkmark_color").asText()
        val lineColor = themeHelper.colorOrNull(fontColor)
        val bgColor = themeHelper.colorOrNull(root.path("background_color").asText())

        imageView.setImageDrawable(CheckmarkIconDrawable(lineColor, bgColor))
    }
}
