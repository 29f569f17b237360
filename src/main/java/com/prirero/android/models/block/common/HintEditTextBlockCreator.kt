/*
 * Provides a form block with one text field and a floating hint, filled from block content, styled
 * from block directives, and reporting its value either as plain text or as text plus linked
 * items. When the block has an autocomplete action, a text watcher checks every one-character edit
 * and every longer insertion. It tracks whether the user is typing after '@' or '#', runs the
 * action with the typed fragment, and shows the results in a popup list. Picking an item, ending a
 * hashtag with a space, or pasting hashtags replaces the fragment with styled linked text through
 * applySpan. trackTextChanges must be false during these programmatic edits, and shown suggestions
 * are cached in SuggestionDataStore under id so a rebuilt view can show them again.
 */
package com.prirero.android.models.block.common

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.LinkedText
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.tevapharm.tevameetings.R

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

import kotlin.math.abs

import android.widget.ImageView
import com.google.android.material.textfield.TextInputEditText
import common.ErrorReporter
import kotlinx.coroutines.MainScope
import o.DeviceUtils
import o.ImageLoader
import o.TemplateRenderer
import o.ServiceLocator
import o.SuggestionDataStore

/**
 * In contrast mode, the colors from contrastModeHelper replace the colors given by directives
 * everywhere in theming.
 */
class HintEditTextBlockCreator(
        private val contrastModeHelper: ContrastModeHelper = ServiceLocator.contrastModeHelper(),
) : NewBlockCreator<HintEditTextContent, HintEditTextBlockCreator.HintEditTextViewHolder>() {
    /**
     * Turned off around programmatic edits in setupBlockView and applySpan, so the watcher ignores
     * text the code itself writes.
     */
    private var trackTextChanges: Boolean = true
    /**
     * Set only in setupBlockView, and only when the block's actions include autocomplete;
     * fetchAutocomplete does nothing while it is null.
     */
    private var autocompleteAction: AppScriptInfo? = null
    /**
     * Null when no popup exists; the popup's dismiss listener resets it, so a dismissed popup is
     * never reused.
     */
    private var autocompletePopupWindow: SuggestionsPopup? = null
    /**
     * Set by typing '@' or '#', and cleared when a hashtag is ended by a space or a mention search
     * looks back past a second space.
     */
    private var suggestionType: SuggestionType? = null
    /**
     * Last range and items passed to showSuggestions, or loaded from the cache by
     * showOldSuggestions.
     */
    private var suggestionData: SuggestionData? = null

    /**
     * beforeTextChanged sees the old text and handles one-character deletions; onTextChanged sees
     * the new text and handles one-character insertions and longer insertions such as pastes.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            if (!trackTextChanges) return

            // For a deletion (count > after) this is the index of the removed character: deleting
            // index 6 gives start 6, count 1, after 0, endIndex 6.
            val endIndex = if (count > after) start else start + after - 1

            if (count == after) {
                return
            }

            // Passes only when the text is about to get one character shorter, e.g. one removed or
            // two replaced by one; plain typing (count 0, after 1) fails count >= after.
            if (abs(count - after) == 1
                && count >= after
                && (endIndex >= 0 && endIndex <= charSequence.length)
            ) {
                // The fragment is changing, so the open popup closes and its cached suggestions
                // are dropped.
                hideAutocompletePopup(true)

                // Editing inside a linked span strips its styling and link, so the changed text no
                // longer counts as a link.
                if (isLinkedText(endIndex)) {
                    removeCustomSpans(endIndex)
                }

                // Walks back from the character before the edit, allowing at most one space
                // between the marker and the edit, so a two-word fragment such as "@Ann Le" still
                // matches.
                var i = start - 1
                var spaceCount = 0
                while (i >= 0) {
                    if (charSequence[i] == ' ') {
                        spaceCount++
                        if (spaceCount > 1) {
                            // Looking back too far, haven't found an @ or #
                            suggestionType = null
                            hideAutocompletePopup(true)
                            break
                        }
                    }

                    if (charSequence[i] == '@' || charSequence[i] == '#') {
                        // Found the start of the mention or hashtag, fetch suggestions for it
                        val inputText = charSequence.subSequence(i, start + after)
                        if (inputText.isNotEmpty()) {
                            fetchAutocomplete(autocompleteAction, inputText, i, start + after)
                        }
                        break
                    } else {
                        i--
                    }
                }
            }
        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            if (!trackTextChanges) return

            // For an insertion this is the index of the last new character: typing 'x' at 4 gives
            // start 4, before 0, count 1, endIndex 4.
            val endIndex = if (before > count) start else start + count - 1

            if (before == count) {
                return
            }

            // One-character deletions also reach here but take no branch; beforeTextChanged has
            // already handled them.
            if (abs(before - count) == 1) {
                if (before < count) {
                    if (isLinkedText(endIndex)) {
                        removeCustomSpans(endIndex)
                    }

                    // The character just typed is the marker, so the kind of suggestion is
                    // recorded and any older popup and cache are cleared.
                    if (charSequence[endIndex] == '@') {
                        suggestionType = SuggestionType.MENTION
                        hideAutocompletePopup(true)
                    } else if (charSequence[endIndex] == '#') {
                        suggestionType = SuggestionType.HASHTAG
                        hideAutocompletePopup(true)
                    } else if (charSequence[endIndex] == ' ') {
                        // A space ends a hashtag, either one typed since '#' or one isHashtag
                        // finds right before the space; applyHashtag turns it into a linked span
                        // and puts the caret after the space.
                        if (suggestionType == SuggestionType.HASHTAG
                            || isHashtag(endIndex - 1) != -1
                        ) {
                            applyHashtag(endIndex)
                            suggestionType = null
                        } else if (suggestionType == SuggestionType.MENTION) {
                            // Check for more than one space
                            var i = start - 1
                            var spaceCount = 0
                            while (i >= 0) {
                                if (charSequence[i] == ' ') {
                                    spaceCount++
                                    if (spaceCount > 1) {
                                        // Looking back too far, haven't found an @
                                        suggestionType = null
                                        hideAutocompletePopup(true)
                                        break
                                    }
                                }

                                if (charSequence[i] == '@') {
                                    val inputText = charSequence.subSequence(i, start + count)
                                    if (inputText.isNotEmpty()) {
                                        fetchAutocomplete(autocompleteAction, inputText, i, start + count)
                                    }
                                    break
                                } else {
                                    i--
                                }
                            }
                        }
                    } else {
                        val indexAtCaret = endIndex + 1
                        // Typing inside a hashtag word with no space since '#' re-applies the
                        // span, so it grows with each character: after typing 'b' in "#ab", the
                        // span covers 0..3 with label "ab".
                        if (isHashtag(endIndex - 1) != -1) {
                            trailingHashtag(indexAtCaret)
                        }

                        // Unlike the deletion path, this scan has no space limit and stops at the
                        // nearest '@' or '#'.
                        if (suggestionType != null) {
                            var i = start - 1
                            while (i >= 0) {
                                if ((charSequence[i] == '@' || charSequence[i] == '#')) {
                                    val inputText = charSequence.subSequence(i, start + count)
                                    if (inputText.isNotEmpty()) {
                                        fetchAutocomplete(autocompleteAction, inputText, i, start + count)
                                    }
                                    break
                                } else {
                                    i--
                                }
                            }
                            // No marker lies before the caret, so the popup closes and the cache
                            // is cleared, while suggestionType keeps its value.
                            if (i < 0) {
                                hideAutocompletePopup(true)
                            }
                        }
                    }
                }
            } else if (count > 1) {
                // Reached when text grows by more than one character, e.g. a paste or a setText
                // with longer text; pasting "#a #b" gives count 5.
                handlePastedText(start, count)
            }
        }

        override fun afterTextChanged(editable: Editable) {
        }
    }

    override fun setupBlockView(): HintEditTextBlockCreator {
        super.setupBlockView()

        // Filled only when empty, so text already in the view is kept; tracking is off so the
        // initial text is not checked for markers.
        if (TextUtils.isEmpty(viewHolder.editText.text.toString())) {
            trackTextChanges = false
            viewHolder.editText.setText(optionalRender(blockContent!!.text))
            trackTextChanges = true
        }

        viewHolder.editTextInput.hint = optionalRender(blockContent!!.hint)

        // Turns off keyboard suggestions; themeBlockView sets inputType again when a mode
        // directive exists, and that replaces these flags.
        viewHolder.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

        // Check if this block has an autocomplete action
        actions?.autocomplete?.let { autocompleteScript ->
            viewHolder.editText.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                // Detaching closes the popup but keeps the cached suggestions, so
                // showOldSuggestions can show them again at the next setup.
                override fun onViewDetachedFromWindow(view: View) {
                    hideAutocompletePopup(false)
                }

                override fun onViewAttachedToWindow(view: View) {}
            })
            autocompleteAction = autocompleteScript
            // Removing the watcher before adding it keeps a single registration when setup runs
            // again for the same view.
            viewHolder.editText.removeTextChangedListener(textWatcher)
            viewHolder.editText.addTextChangedListener(textWatcher)
            showOldSuggestions()
        }

        return this
    }

    /**
     * Saves only the plain string; spans and linked items are not stored.
     */
    override val bundleToRestore: Bundle
        get() {
            val bundle = Bundle()
            bundle.putString("text", viewHolder.editText.text.toString())
            return bundle
        }

    override fun restoreFromBundle(bundle: Bundle) {
        // Reads a nested bundle under "blocks_nav_" plus blockInputKey, not the top level; nothing
        // changes if that key is absent, and a missing "text" entry restores an empty string.
        bundle.getBundle("blocks_nav_" + blockInputKey)?.apply {
            val restoredText = getString("text", "")
            viewHolder.editText.setText(restoredText)
        }
    }

    /**
     * Returns the index of a '#' before index with no space in between, or -1. spaceCount counts
     * characters examined, not spaces, so a '#' at index itself gives -1: for "#ab", index 2
     * returns 0 and index 0 returns -1; for "# a", index 2 returns -1 at the space.
     */
    private fun isHashtag(index: Int): Int {
        val sequence: CharSequence? = viewHolder.editText.text

        if (index >= 0) {
            var i = index

            var spaceCount = 0
            while (i >= 0) {
                spaceCount++

                if (sequence!![i] == ' ') {
                    return -1
                }

                if (sequence[i] == '#') {
                    // A '#' right at the index does not make a hashtag yet
                    return if (spaceCount > 1) i else -1
                }
                i--
            }
        }

        return -1
    }

    private fun handlePastedText(start: Int, count: Int) {
        val sequence: CharSequence? = viewHolder.editText.text
        val endIndex = start + count
        val spannable = viewHolder.editText.text!!
        // Spans in the inserted range are removed first, so styling that came with the paste is
        // dropped before the hashtags are rebuilt.
        val styleSpans = spannable.getSpans(start, endIndex, StyleSpan::class.java)
        for (span in styleSpans) {
            spannable.removeSpan(span)
        }

        val linkedTextSpans = spannable.getSpans(start, endIndex, LinkedText.LinkedTextSpan::class.java)
        for (span in linkedTextSpans) {
            spannable.removeSpan(span)
        }

        // Scans right to left, and previousEndIndex marks where the current word ends. Pasting "#a
        // #b" at 0: end 5; the '#' at 3 gets label "b" over 3..5; the space at 2 moves the end to
        // 2; the '#' at 0 gets "a" over 0..2.
        var previousEndIndex = endIndex
        var i = endIndex
        while (i >= start) {
            // The check i < previousEndIndex skips the first step, where i equals endIndex, one
            // past the inserted text.
            if (i < previousEndIndex &&
                    sequence!![i] == '#') {
                val hashtagLabel = sequence.subSequence(i + 1, previousEndIndex).toString()
                val linkedText = LinkedText(hashtagLabel, null, i)

                // applySpan writes '#' plus the label back over the same range, so text length and
                // lower indices stay valid as the scan continues.
                applySpan(linkedText, i, previousEndIndex, false)
                previousEndIndex = i
            } else if ((i < previousEndIndex
                            && sequence!![i] == ' ')
            ) {
                previousEndIndex = i
            }
            i--
        }
    }

    /**
     * True when a LinkedTextSpan touches index and does not end exactly there. For a span over
     * 3..7, index 7 (typing just after the link) gives false and index 5 gives true.
     */
    private fun isLinkedText(index: Int): Boolean {
        val editable = viewHolder.editText.text!!
        val linkedTextSpans = editable.getSpans(index, index, LinkedText.LinkedTextSpan::class.java)
        for (span in linkedTextSpans) {
            val spanEnd = editable.getSpanEnd(span)
            if (spanEnd != index) {
                return true
            }
        }
        return false
    }

    /**
     * Removes every style and link span touching index, including those added by applyStyle; the
     * characters themselves stay.
     */
    private fun removeCustomSpans(index: Int) {
        val spannable = viewHolder.editText.text!!
        val styleSpans = spannable.getSpans(index, index, StyleSpan::class.java)
        for (span in styleSpans) {
            spannable.removeSpan(span)
        }

        val linkedTextSpans = spannable.getSpans(index, index, LinkedText.LinkedTextSpan::class.java)
        for (span in linkedTextSpans) {
            spannable.removeSpan(span)
        }
    }

    /**
     * With removeSuggestions, this block's entry is also deleted from the shared store, so
     * showOldSuggestions will not show it again.
     */
    private fun hideAutocompletePopup(
            removeSuggestions: Boolean
    ) {
        if (autocompletePopupWindow != null) {
            if (autocompletePopupWindow!!.isShowing) {
                autocompletePopupWindow!!.dismiss()
            }
        }

        if (removeSuggestions) {
            SuggestionDataStore.getInstance().comments().remove(id)
        }
    }

    /**
     * startIndex and endIndex give the fragment's range in the text; they are passed unchanged to
     * showSuggestions, and a chosen item later replaces that range.
     */
    private fun fetchAutocomplete(
            autosuggestionAction: AppScriptInfo?,
            inputText: CharSequence,
            startIndex: Int,
            endIndex: Int
    ) {
        autosuggestionAction ?: return

        MainScope().launch {
            // A copy of the params with the fragment under "text" is written back into the shared
            // action object, so the last fragment stays in its params until the next call.
            autosuggestionAction.params = autosuggestionAction.cloneParams().apply { put(AUTOCOMPLETE_PARAM_TEXT, inputText.toString()) }

            // Errors are reported and end the flow; firstOrNull then gives null and the coroutine
            // stops without touching the popup, as it also does when the flow emits nothing.
            val linkedTextList: List<LinkedText> = with(ServiceLocator.appScriptsExecutor()) {
                executeAppScriptFlow<List<LinkedText>>(autosuggestionAction)
                    .catch { ErrorReporter.report(it) }
                    .firstOrNull()
            } ?: return@launch

            // An empty result closes the popup and clears the cache.
            if (linkedTextList.isNotEmpty()) {
                showSuggestions(linkedTextList.toMutableList(), startIndex, endIndex)
            } else {
                hideAutocompletePopup(true)
            }
        }
    }

    private fun showOldSuggestions() {
        val cache = SuggestionDataStore.getInstance()

        val data = cache.comments()[id] ?: return

        suggestionData = data

        // Shown 500 ms later on the main thread, using the field's value at that time, which a
        // newer showSuggestions call may have replaced.
        Handler(Looper.getMainLooper()).postDelayed({ showSuggestions(suggestionData!!) }, 500)
    }

    private fun showSuggestions(suggestionData: SuggestionData) {
        showSuggestions(
                suggestionData.linkedTexts,
                suggestionData.startIndex,
                suggestionData.endIndex
        )
    }

    /**
     * The range and items are cached under id before showing; a null list does nothing.
     */
    internal fun showSuggestions(
            linkedTexts: List<LinkedText>?,
            inputStartIndex: Int,
            inputEndIndex: Int
    ) {
        val context = viewHolder.blockView.context
        if (linkedTexts == null) {
            return
        }

        suggestionData = SuggestionData(inputStartIndex, inputEndIndex, linkedTexts)
        val cache = SuggestionDataStore.getInstance()
        cache.comments()[id] = suggestionData!!

        // Only one popup exists at a time. A new popup records the current suggestionType; an
        // existing one is updated only when its type matches, otherwise it keeps its old items
        // while the cache and the click range below still change.
        if (autocompletePopupWindow == null) {
            autocompletePopupWindow = SuggestionsPopup(context, suggestionType, linkedTexts)
            autocompletePopupWindow!!.setAnchorView(viewHolder.editText)
            autocompletePopupWindow!!.setOnDismissListener { autocompletePopupWindow = null }
            autocompletePopupWindow!!.show()
        } else {
            if (autocompletePopupWindow!!.suggestionType == suggestionType) {
                autocompletePopupWindow!!.updateSuggestions(linkedTexts)
            }
        }
        // The listener is set again on every call, so a click uses the latest range. For fragment
        // "@bo" at 3..6 and an item labelled "Bob", the text becomes "@Bob" at 3..7 with the caret
        // at 7.
        autocompletePopupWindow!!.listView!!
                .onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val linkedText = parent.getItemAtPosition(position) as LinkedText
            // The item keeps the position where its link begins, which inputValue later reports.
            linkedText.startIndex = inputStartIndex
            applySpan(
                    linkedText,
                    inputStartIndex,
                    inputEndIndex,
                    false
            )

            hideAutocompletePopup(true)
        }
    }

    /**
     * Scans back from the caret to the nearest '#' without stopping at spaces; its caller checks
     * isHashtag first, which ensures no space lies between. An empty label is skipped.
     */
    private fun trailingHashtag(indexAtCaret: Int) {
        val sequence: Editable? = viewHolder.editText.text
        var i = indexAtCaret - 1
        while (i >= 0) {
            if (sequence!![i] == '#') {
                val hashtagLabel = sequence.subSequence(i + 1, indexAtCaret).toString()
                val newLinkedText = LinkedText(hashtagLabel, null, i)

                if (!TextUtils.isEmpty(newLinkedText.label)) {
                    applySpan(newLinkedText, i, indexAtCaret, false)
                }
                return
            }
            i--
        }
    }

    /**
     * The argument is the index of the space just typed, and the label ends before it. For "x #tag
     * " with the space at 6: '#' at 2, label "tag", 2..6 replaced by "#tag", caret at 2+4+1 = 7,
     * after the space. Without a '#', nothing happens.
     */
    private fun applyHashtag(indexBeforeCaret: Int) {
        val sequence: Editable? = viewHolder.editText.text

        if (indexBeforeCaret >= 0) {
            var i = indexBeforeCaret

            while (i >= 0) {
                if (sequence!![i] == '#') {
                    val hashtagLabel = sequence.subSequence(i + 1, indexBeforeCaret).toString()
                    val newLinkedText = LinkedText(hashtagLabel, null, i)

                    if (!TextUtils.isEmpty(newLinkedText.label)) {
                        applySpan(newLinkedText, i, indexBeforeCaret, true)
                    }
                    return
                }
                i--
            }
        }
    }

    private fun applySpan(
            newLinkedText: LinkedText,
            startIndex: Int,
            endIndex: Int,
            setSelectionAfterHashtag: Boolean
    ) {
        // Tracking is off so the replace and setText below do not re-enter the watcher and start
        // new fetches; it is turned back on at the end.
        trackTextChanges = false

        val editText: EditText = viewHolder.editText
        val editable = editText.text

        // The marker currently at startIndex ('@' or '#') is put in front of the label, so the
        // written text keeps it; this changes the passed LinkedText itself.
        newLinkedText.label = editable[startIndex].toString() + newLinkedText.label
        editable.replace(startIndex, endIndex, newLinkedText.label)
        newLinkedText.applyStyle(editable, startIndex, null)
        editText.setText(editable)
        // The caret goes after the written label, plus one when the caller wants it after the
        // following space.
        editText.setSelection(startIndex + newLinkedText.label.length + if (setSelectionAfterHashtag) 1 else 0)
        trackTextChanges = true
    }

    override fun themeBlockView(): HintEditTextBlockCreator {
        val directives = blockDirectives

        if (contrastModeHelper.hasAppearance()) {
            viewHolder.editText.setBackgroundColor(
                    contrastModeHelper.getColor(ContrastModeColor.Background3)
            )
        }

        // Unknown modes fall back to plain text; password combines the text class with the
        // password variation.
        if (directives.has(THEME_MODE)) {
            val mode = when (directives.path(THEME_MODE).asText()) {
                THEME_MODE_TEXT -> InputType.TYPE_CLASS_TEXT
                THEME_MODE_NUMBER -> InputType.TYPE_CLASS_NUMBER
                THEME_MODE_PASSWORD -> InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                else -> InputType.TYPE_CLASS_TEXT
            }

            viewHolder.editText.inputType = mode
        }

        val sharedThemeHelper = ThemeHelper.getInstance()
        val rv = renderValues!!

        // hint color
        getContrastOrRegularThemingColor(
                ContrastModeColor.Foreground2,
                TemplateRenderer.render(directives.path(THEME_HINT_COLOR).asText(), rv)
        )?.let {
            viewHolder.editTextInput.hintTextColor = ColorStateList.valueOf(it)
            viewHolder.editTextInput.setBoxStrokeColor(it)
            viewHolder.editTextInput.setHelperTextColor(ColorStateList.valueOf(it))
        }

        // text label and input text color
        getContrastOrRegularThemingColor(
                ContrastModeColor.Foreground2,
                TemplateRenderer.render(directives.path(THEME_TEXT_COLOR).asText(), rv)
        )?.let {
            viewHolder.editText.setTextColor(it)
        }

        // set focused color
        val defaultColor = viewHolder.editText.currentTextColor
        getContrastOrRegularThemingColor(
                ContrastModeColor.Primary,
                TemplateRenderer.render(directives.path(THEME_FOCUS_COLOR).asText(), rv)
        )?.let {
            // The first state set matches only when the view is both focused and pressed; every
            // other state uses defaultColor.
            val colorStateList = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_focused, android.R.attr.state_pressed), intArrayOf()), intArrayOf(it, defaultColor))
            viewHolder.editText.setTextColor(colorStateList)
        }

        // The error color ignores contrast mode and is applied only when its directive exists.
        if (directives.has(THEME_ERROR_COLOR)) {
            sharedThemeHelper.colorOrNull(
                    TemplateRenderer.render(directives.path(THEME_ERROR_COLOR).asText(), rv)
            )?.let {
                viewHolder.editTextInput.setErrorTextColor(ColorStateList.valueOf(it))
            }
        }

        // max_lines 4 allows up to four lines; 1, 0 or a missing key give a single line truncated
        // at the start, keeping the end of long text visible.
        if (directives.has(THEME_MAX_LINES)) {

            val maxLines = directives.path(THEME_MAX_LINES).asInt()
            if (maxLines > 1) {
                viewHolder.editText.isSingleLine = false
                viewHolder.editText.maxLines = maxLines
            } else {
                viewHolder.editText.isSingleLine = true
                viewHolder.editText.ellipsize = TextUtils.TruncateAt.START
            }
        } else {
            viewHolder.editText.isSingleLine = true
            viewHolder.editText.ellipsize = TextUtils.TruncateAt.START
        }

        if (directives.has(THEME_MAX_CHARS)) {
            // The layout shows the text length against this limit.
            viewHolder.editTextInput.isCounterEnabled = true
            viewHolder.editTextInput.counterMaxLength = directives.path(THEME_MAX_CHARS).asInt()
        }

        if (directives.has(THEME_MIN_CHARS)) {
            val minTextSize = directives.path(THEME_MIN_CHARS).asInt()

            // Checked after every change: with min_chars 3, "ab" shows "3 characters minimum." and
            // "abc" clears the error.
            viewHolder.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
                override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(text: Editable) {
                    if (text.length < minTextSize) {
                        viewHolder.editTextInput.error = minTextSize.toString() + " characters minimum."
                    } else {
                        viewHolder.editTextInput.error = null
                    }
                }
            })
        }

        if (directives.has(THEME_TEXT_SIZE)) {
            // The value is taken in scaled pixels, the unit of the float textSize setter.
            viewHolder.editText.textSize = directives.path(THEME_TEXT_SIZE).asInt().toFloat()
        }

        return this
    }

    fun focusEditTextAndShowSoftKeyboard() {
        // Focus comes first so the keyboard opens for this field.
        viewHolder.editText.requestFocus()
        DeviceUtils.showKeyboard(viewHolder.blockView.context, viewHolder.editText)
    }

    class HintEditTextViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        val editText: TextInputEditText = blockView.findViewById(R.id.editText)
        val editTextInput: TextInputLayout = blockView.findViewById(R.id.editTextInput)

        override val inputValue: Any get() {
            val linkedTexts: MutableList<LinkedText> = mutableListOf()
            val spannable = editText.text!!
            val spans = spannable.getSpans(0, spannable.length, LinkedText.LinkedTextSpan::class.java)
            for (span in spans) {
                linkedTexts.add(span.linkedText)
            }
            return if (linkedTexts.isEmpty()) {
                editText.text.toString()
            } else {
                val values: MutableMap<String, Any> = HashMap()
                values["text"] = editText.text.toString()
                values["links"] = linkedTexts
                values
            }
        }

        override val blockTitleId: Int
            get() = 0
    }

    /**
     * suggestionType is fixed when the popup is created; showSuggestions compares it with the
     * current type to decide whether to update the list.
     */
    private inner class SuggestionsPopup(
            val context: Context,
            val suggestionType: SuggestionType?,
            linkedTexts: List<LinkedText>
    ) : ListPopupWindow(context) {
        private val suggestionsList: ArrayList<LinkedText>
        /**
         * This initializer runs before the init block below because it is declared earlier, so the
         * adapter that updateSuggestions creates during init is not reset to null.
         */
        private var adapter: ArrayAdapter<*>? = null

        /**
         * The first call creates an adapter over suggestionsList itself; later calls change that
         * list in place and notify the adapter.
         */
        fun updateSuggestions(linkedTexts: List<LinkedText>) {
            suggestionsList.clear()
            suggestionsList.addAll(linkedTexts)

            if (adapter == null) {
                adapter = MentionsAdapter(
                        context,
                        2131624348,
                        suggestionsList
                )
                setAdapter(adapter)
            } else {
                adapter!!.notifyDataSetChanged()
            }
        }

        private inner class MentionsAdapter(
                context: Context,
                textViewResourceId: Int,
                items: List<LinkedText>
        ) : ArrayAdapter<LinkedText>(context, textViewResourceId, items) {
            /**
             * A recycled row keeps its holder in the tag; a new row is inflated only when none is
             * passed in.
             */
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var convertView = convertView
                val holder: ViewHolderMentions
                if (convertView == null) {
                    val parentContext = parent.context
                    val inflater =
                            parentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    convertView = inflater.inflate(2131624348, null)
                    holder = ViewHolderMentions(
                            convertView.findViewById(R.id.ivAvatar),
                            convertView.findViewById(R.id.tvName)
                    )
                    convertView.tag = holder
                } else {
                    holder = convertView.tag as ViewHolderMentions
                }
                val suggestion = getItem(position)
                // A row whose item has no icon gets its image cleared, so a recycled row does not
                // show the previous avatar.
                if (!TextUtils.isEmpty(suggestion!!.iconUrl)) {
                    ImageLoader.load(suggestion.iconUrl, holder.avatar)
                } else {
                    holder.avatar!!.setImageDrawable(null)
                }
                holder.label!!.text = suggestion.label
                holder.label.contentDescription = suggestion.label
                return convertView!!
            }

            private inner class ViewHolderMentions(
                    val avatar: ImageView? = null,
                    val label: TextView? = null
            )
        }

        init {
            suggestionsList = ArrayList()
            // INPUT_METHOD_NEEDED keeps the soft keyboard usable while the list is open.
            inputMethodMode = INPUT_METHOD_NEEDED
            updateSuggestions(linkedTexts)
        }
    }

    /**
     * The fragment's range in the text plus the items offered for it; stored in the shared store
     * under the block's id.
     */
    inner class SuggestionData(
            val startIndex: Int,
            val endIndex: Int,
            val linkedTexts: List<LinkedText>
    )

    /**
     * Contrast mode wins; otherwise the string is parsed by the theme helper and may give null.
     */
    private fun getContrastOrRegularThemingColor(contrastModeColor: ContrastModeColor, themingColor: String): Int? {
        return if (contrastModeHelper.hasAppearance()) {
            contrastModeHelper.getColor(contrastModeColor)
        } else {
            getThemeHelper().colorOrNull(themingColor)
        }
    }

    /**
     * Null in suggestionType means neither marker is being tracked.
     */
    private enum class SuggestionType {
        MENTION,
        HASHTAG
    }

    /**
     * Directive keys read in themeBlockView, the mode values that map to input types, and the
     * param key for the autocomplete fragment.
     */
    companion object {
        private const val AUTOCOMPLETE_PARAM_TEXT = "text"
        private const val THEME_HINT_COLOR = "color_hint"
        private const val THEME_TEXT_COLOR = "color_text"
        private const val THEME_FOCUS_COLOR = "color_focused"
        private const val THEME_ERROR_COLOR = "color_error"
        private const val THEME_MAX_LINES = "max_lines"
        private const val THEME_MAX_CHARS = "max_chars"
        private const val THEME_MIN_CHARS = "min_chars"
        private const val THEME_TEXT_SIZE = "text_size"
        private const val THEME_MODE = "mode"
        private const val THEME_MODE_TEXT = "text"
        private const val THEME_MODE_NUMBER = "number"
        private const val THEME_MODE_PASSWORD = "password"
    }
}
