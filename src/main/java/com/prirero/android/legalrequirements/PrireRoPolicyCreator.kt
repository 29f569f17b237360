/*
 * Builds a vertical list of consent rows from LegalRequirement objects, where each row holds a
 * tinted checkbox and a text label. createPrireRoPolicyView makes the outer layout, then for each
 * requirement builds a row, a checkbox and a text view in that order. The text view renders the
 * label template with the link label, then wraps the first match of that label in a clickable span
 * that opens PolicyDialog. Checkbox changes write isAccepted back onto the requirement and notify
 * the shared listener. The checkbox tint is resolved once, during construction, and reused for
 * every row.
 */
package com.prirero.android.legalrequirements

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.policy.PolicyDialog
import com.prirero.android.utils.RenderValues
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.tevapharm.tevameetings.R

import common.ErrorReporter
import o.TemplateRenderer

/**
 * The activity is used to build every view and supplies the fragment manager for the dialog; one
 * listener instance is shared by all rows.
 */
class PrireRoPolicyCreator(val activity: FragmentActivity, private val prireRoPolicyCheckBoxListener: PrireRoPolicyCheckBoxListener) {

  /**
   * These margins stay 0, so the outer layout gets 0 px on each side whatever the screen density.
   */
  private var PRIRERO_POLICY_LEFT_MARGIN_DP = 0
  private var PRIRERO_POLICY_RIGHT_MARGIN_DP = 0
  private var PRIRERO_POLICY_TOP_MARGIN_DP = 0
  private var PRIRERO_POLICY_BOTTOM_MARGIN_DP = 0
  private val PRIRERO_POLICY_TEXT_COLOR = "#FF4A4A4A"
  private val PRIRERO_POLICY_TEXT_SIZE_SP = 12.0f
  private val PRIRERO_POLICY_LINK_COLOR = "#000000"
  private val PRIRERO_POLICY_FILLED_CHECKBOX_COLOR = "#fb4f15"
  private val PRIRERO_POLICY_BORDER_CHECKBOX_COLOR = "#FF9B9B9B"
  private val PRIRERO_POLICY_ROW_TOP_MARGIN_DP = 5
  private val PRIRERO_POLICY_ROW_BOTTOM_MARGIN_DP = 5
  private val themeHelper = ThemeHelper.getInstance()
  /**
   * The default color is assigned first, and the init block below may then replace it; if the
   * theme lookup throws, the default stays and the error is reported.
   */
  private var checkBoxColor: Int? = defaultCheckBoxColor()

  init {
    initCheckBoxColor()
  }

  private fun initCheckBoxColor() {
    try {
      val checkBoxColorAsText = ThemeHelper.getInstance().theme.activationScreens.path("button").path("background_color").asText()
      // colorOrDefault receives the raw theme text together with the resource default as its
      // fallback.
      checkBoxColor = themeHelper.colorOrDefault(checkBoxColorAsText, defaultCheckBoxColor())
    } catch (ex: Exception) {
      ErrorReporter.report(ex)
    }
  }

  private fun defaultCheckBoxColor(): Int = ContextCompat.getColor(activity, R.color.prireroDefaultButtonBackground)

  fun createPrireRoPolicyView(legalRequirements: ArrayList<LegalRequirement>): View {
    val privacyPolicyLayout = createPolicyLayout()
    legalRequirements.forEachIndexed { index, legalRequirement ->
      val isLastRow = legalRequirements.size - 1 == index
      val rowLayout = createPolicyRowLayout(isLastRow)
      val checkBox = createPolicyCheckbox(legalRequirement, checkBoxColor)
      rowLayout.addView(checkBox)
      rowLayout.addView(createPolicyText(legalRequirement, checkBox))
      privacyPolicyLayout.addView(rowLayout)
    }
    return privacyPolicyLayout
  }

  private fun createPolicyLayout(): LinearLayout {
    val linearLayout = LinearLayout(activity)
    linearLayout.orientation = LinearLayout.VERTICAL
    linearLayout.id = R.id.spp_main_layout
    val layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    // dp are converted to px with the system display density, for example 5 dp at density 2.0
    // gives 10 px.
    layoutParams.setMargins(
        (PRIRERO_POLICY_LEFT_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt(),
        (PRIRERO_POLICY_TOP_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt(),
        (PRIRERO_POLICY_RIGHT_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt(),
        (PRIRERO_POLICY_BOTTOM_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt()
    )
    linearLayout.layoutParams = layoutParams
    return linearLayout
  }

  private fun createPolicyRowLayout(isLastRow: Boolean): LinearLayout {
    val rowLinearLayout = LinearLayout(activity)
    rowLinearLayout.orientation = LinearLayout.HORIZONTAL
    val rowLayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    // The last row gets a 16 dp bottom margin instead of 5 dp, which is 48 px instead of 15 px at
    // density 3.0.
    if (isLastRow) {
      rowLayoutParams.setMargins(
          0,
          (PRIRERO_POLICY_ROW_TOP_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt(),
          0,
          (Resources.getSystem().displayMetrics.density * 16).toInt()
      )
    } else {
      rowLayoutParams.setMargins(
          0,
          (PRIRERO_POLICY_ROW_TOP_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt(),
          0,
          (PRIRERO_POLICY_ROW_BOTTOM_MARGIN_DP * Resources.getSystem().displayMetrics.density).toInt()
      )
    }
    rowLinearLayout.layoutParams = rowLayoutParams
    return rowLinearLayout
  }

  private fun createPolicyCheckbox(legalRequirement: LegalRequirement, checkBoxColor: Int?): CheckBox {
    val checkBox = CheckBox(activity)
    checkBox.id = R.id.spp_checkbox
    checkBox.buttonTintList = privacyCheckboxColor(checkBoxColor)
    checkBox.layoutParams = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.MATCH_PARENT
    )
    checkBox.gravity = Gravity.CENTER_VERTICAL
    // The listener also fires when isChecked is changed in code, such as by the text tap handler,
    // so every toggle path updates isAccepted and notifies the listener.
    checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
      legalRequirement.isAccepted = isChecked
      prireRoPolicyCheckBoxListener.onPolicyCheckBoxClicked()
    }
    return checkBox
  }

  private fun privacyCheckboxColor(checkBoxColor: Int?): ColorStateList {
    // ColorStateList uses the first state set that matches, so the disabled entry must come before
    // the two enabled ones.
    val states = arrayOf(
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked),
        intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked)
    )
    // With a non-null color all three states share it; otherwise disabled and unchecked use the
    // border color and checked uses the filled color.
    val colors = if (checkBoxColor != null) {
      intArrayOf(checkBoxColor, checkBoxColor, checkBoxColor)
    } else {
      intArrayOf(
          Color.parseColor(PRIRERO_POLICY_BORDER_CHECKBOX_COLOR),
          Color.parseColor(PRIRERO_POLICY_BORDER_CHECKBOX_COLOR),
          Color.parseColor(PRIRERO_POLICY_FILLED_CHECKBOX_COLOR)
      )
    }

    return ColorStateList(states, colors)
  }

  private fun createPolicyText(legalRequirement: LegalRequirement, checkBox: CheckBox): TextView {
    val textView = TextView(activity)
    textView.id = R.id.spp_text_view
    // This gives 5 dp of horizontal padding on both sides and no vertical padding.
    textView.setPadding((Resources.getSystem().displayMetrics.density * 5).toInt(), (Resources.getSystem().displayMetrics.density * 0).toInt(), (Resources.getSystem().displayMetrics.density * 5).toInt(), 0)
    textView.setTextColor(Color.parseColor(PRIRERO_POLICY_TEXT_COLOR))
    textView.setLinkTextColor(Color.parseColor(PRIRERO_POLICY_LINK_COLOR))
    textView.textSize = PRIRERO_POLICY_TEXT_SIZE_SP
    // The placeholder is switched to triple braces before rendering, so linkLabel goes in
    // unescaped. makeLinkEventually later looks for linkLabel in the rendered text, and an escaped
    // form such as "&amp;" for "&" would not match.
    val policyText = fillTemplateWithLinkValue(preventMustacheTemplateHtmlEncoding(legalRequirement.label), legalRequirement.linkLabel)
    textView.text = policyText
    // The rendered label doubles as the accessibility description, so it is read out in full.
    textView.contentDescription = policyText
    val layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )
    layoutParams.gravity = Gravity.FILL
    textView.layoutParams = layoutParams
    textView.isClickable = true
    // Tapping the text outside the link toggles the checkbox, which fires its checked-change
    // listener just like a direct tap.
    textView.setOnClickListener {
      // The toggle happens only when selectionStart and selectionEnd are both -1, that is, when no
      // text range is selected.
      if (textView.selectionStart == -1 && textView.selectionEnd == -1) checkBox.isChecked = !checkBox.isChecked
    }
    // This is set before the link lookup, so link handling is already installed even when
    // makeLinkEventually finds no match and returns early.
    textView.movementMethod = LinkMovementMethod.getInstance()
    makeTextClickable(textView, legalRequirement)
    return textView
  }

  // Triple braces keep the link value from being HTML-escaped by the template engine.
  private fun preventMustacheTemplateHtmlEncoding(mustacheTemplate: String): String = mustacheTemplate.replace("{{link}}", "{{{link}}}")

  private fun fillTemplateWithLinkValue(template: String, value: String): String {
    val context = hashMapOf("link" to value)
    return TemplateRenderer.render(template, RenderValues(context))
  }

  private fun makeTextClickable(textView: TextView, legalRequirement: LegalRequirement) {
    // The span captures this row's requirement, so each row opens the dialog for its own policy.
    val clickableSpan = object : PolicyClickableSpan() {
      override fun onClick(widget: View) {
        openPolicyLink(legalRequirement)
      }
    }
    makeLinkEventually(textView, legalRequirement.linkLabel, clickableSpan)
  }

  private fun makeLinkEventually(textView: TextView, link: String, clickableSpan: ClickableSpan) {
    val text = SpannableString(textView.text)
    val startIndexOfLink = textView.text.toString().indexOf(link)
    // If the label text does not contain linkLabel, the text stays plain and gets no clickable
    // part.
    if (startIndexOfLink == -1) return
    // With exclusive-exclusive spans, text inserted at either edge of the link is not added to the
    // span.
    text.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    textView.movementMethod = LinkMovementMethod.getInstance()
    // The text is set again as SPANNABLE so the span survives; the plain text assigned earlier
    // carries no span.
    textView.setText(text, TextView.BufferType.SPANNABLE)
  }

  /**
   * This is public, so callers can open the same dialog without a tap; the link label becomes the
   * dialog title.
   */
  fun openPolicyLink(legalRequirement: LegalRequirement) {
    openPolicyDialog(legalRequirement.linkLabel, legalRequirement.text, legalRequirement.link)
  }

  private fun openPolicyDialog(title: String, text: String, url: String) {
    val dialogFragment = PolicyDialog()
    // The title, body text and URL reach the dialog only through these three bundle keys.
    val args = Bundle()
    args.putString("title_policy_arg", title)
    args.putString("text_policy_arg", text)
    args.putString("url_policy_arg", url)
    dialogFragment.arguments = args
    // The tag "policy_dialog" is the name under which the dialog is added to the activity's
    // fragment manager.
    dialogFragment.show(activity.supportFragmentManager, "policy_dialog")
  }

  interface PrireRoPolicyCheckBoxListener {
    /**
     * The empty default body lets implementers skip overriding it; the call does not say which row
     * changed, so callers read isAccepted on the requirements themselves.
     */
    fun onPolicyCheckBoxClicked() {}
  }
}
