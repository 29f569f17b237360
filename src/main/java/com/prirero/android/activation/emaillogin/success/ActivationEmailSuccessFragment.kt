/*
 * Shows the screen that follows an activation email, in one of two layouts: a prompt with an
 * open-email button, or a pin-entry form built around a DigitInputController. onCreate builds the
 * EmailPinPresenter and has it read the arguments before any view exists, so that showPinLayout
 * can set the flag that onCreateView reads once to pick the layout. After the views are found,
 * bindArguments lets the presenter push texts back through the display methods. Clicks and
 * completed digits go to the presenter, which answers through the show, hide, display and dialog
 * methods here.
 */
package com.prirero.android.activation.emaillogin.success

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.prirero.android.activation.activationpage.ActivationPageFragment
import com.tevapharm.tevameetings.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import com.prirero.android.dialogs.ErrorDialog
import common.KeyboardUtils
import o.DigitInputController
import o.DigitsInput.DigitsListener
import o.EmailPinPresenter
import o.MainApplication
import o.ActivationEmailSuccessContract

class ActivationEmailSuccessFragment : ActivationPageFragment(), ActivationEmailSuccessContract.PinView, DigitsListener {

  /**
   * Only one layout branch assigns questionTextView, and only the other assigns openEmailLabel and
   * invalidPinTextView, so a call that reaches the other layout's field throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var questionTextView: TextView

  private lateinit var openEmailLabel: TextView

  internal lateinit var resendTextView: TextView

  private lateinit var invalidPinTextView: TextView

  lateinit var presenter: ActivationEmailSuccessContract.PinPresenter
  /**
   * Stays false, giving the button layout, unless showPinLayout is called before onCreateView.
   */
  private var showPinLayout: Boolean = false
  private var digitView: DigitInputController? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    presenter = EmailPinPresenter(
      MainApplication.instance.getScheme(),
      arguments,
      this
    )

    // Runs before onCreateView, so whatever it sets through this view decides which layout is
    // inflated.
    presenter.readArguments()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    val view = if (showPinLayout) {
      inflater.inflate(2131624104, null).apply {
        invalidPinTextView = findViewById(R.id.invalidPin)

        val digitPlaceHolder: ViewGroup = findViewById(R.id.digit_placeholder)
        // This fragment is passed as the DigitsListener, so the controller's typing events come
        // back to onDigitsComplete and onDigitsChange.
        digitView = DigitInputController(requireActivity(), this@ActivationEmailSuccessFragment)
        openEmailLabel = findViewById(R.id.openEmailLabel)
        digitPlaceHolder.addView(digitView?.digitLayout)
      }
    } else inflater.inflate(2131624103, null).apply {
      questionTextView = this.findViewById(R.id.question)
      button = this.findViewById(R.id.openEmailButton)
    }

    // These lookups run for either layout, so both layouts need the title, description,
    // progressBar and resend ids.
    titleTextView = view.findViewById(R.id.title)
    descriptionTextView = view.findViewById(R.id.description)
    progressBar = view.findViewById(R.id.progressBar)
    resendTextView = view.findViewById(R.id.resend)

    // Comes after every lookup so that the display callbacks it triggers find their views
    // assigned.
    presenter.bindArguments()
    return view
  }

  override fun showPinLayout() {
    this.showPinLayout = true
  }

  override fun onStart() {
    super.onStart()
    // Runs on each start; setOnClickListener replaces the earlier listener rather than adding
    // another.
    initListeners()
  }

  override fun onResume() {
    super.onResume()
    if (showPinLayout) {
      // Focusing the hidden field and opening the keyboard lets typed digits go straight into the
      // pin boxes.
      digitView?.binding?.hiddenDigitText?.apply {
        this.requestFocus()
        KeyboardUtils.showKeyboard(this.context, this as View)
      }
    }
  }

  private fun initListeners() {
    if (showPinLayout) openEmailLabel.setOnClickListener { presenter.openEmailApp() }
    else button.setOnClickListener { presenter.openEmailApp() }
    resendTextView.setOnClickListener { presenter.resendEmail() }
  }

  override fun displayQuestionText(question: String) {
    questionTextView.text = question
  }

  /**
   * In the pin layout the open-email text is a label tinted with the button color; otherwise the
   * button itself takes the background and font colors.
   */
  override fun displayOpenEmailText(open: String?) {

    if (showPinLayout) {
      openEmailLabel.text = open
      openEmailLabel.setTextColor(buttonBackgroundColor)
    } else {
      button.text = open
      button.setBackgroundColor(buttonBackgroundColor)
      button.setTextColor(buttonFontTextColor)
    }
  }

  override fun displayResendText(resend: String?) {
    resendTextView.text = resend
    resendTextView.setTextColor(buttonBackgroundColor)
  }

  override fun showResendText() {
    resendTextView.visibility = View.VISIBLE
  }

  override fun hideResendText() {
    resendTextView.visibility = View.GONE
  }

  override fun openEmailApp() {
    try {
      // Builds a launcher-style intent for any app in the email category; a failure to start it,
      // such as no matching app, ends in the toast.
      val intent = Intent.makeMainSelectorActivity(
        Intent.ACTION_MAIN,
        Intent.CATEGORY_APP_EMAIL
      )
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

      startActivity(intent)
    } catch (e: Exception) {
      Toast.makeText(requireActivity(), "Default email app not found", Toast.LENGTH_SHORT).show()
    }
  }

  override fun onDigitsComplete(digits: CharSequence) {
    presenter.validateToken(digits)
  }

  override fun onDigitsChange(digits: CharSequence) {
    // Any edit clears the error state left by a rejected code.
    hideInvalidCodeLayout()
  }

  override fun showInvalidCodeLayout() {
    invalidPinTextView.visibility = View.VISIBLE
    digitView?.apply {
      // One drawable instance is shared by every digit box.
      val errorBackground = context.getDrawable(R.drawable.digit_box_error)
      for (digitBox in this.digitFields) digitBox.background = errorBackground
    }
  }

  fun hideInvalidCodeLayout() {
    invalidPinTextView.visibility = View.INVISIBLE
    digitView?.apply {
      val errorBackground = context.getDrawable(R.drawable.digit_box)
      for (digitBox in this.digitFields) digitBox.background = errorBackground
    }
  }

  /**
   * The countdown runs in the view's lifecycle scope, so it stops when the view is destroyed. A
   * start of 0 or less returns without touching the view. With 3, the label first changes after
   * one second and shows 00:02, then 00:01, then 00:00; at zero the view becomes clickable again
   * and restoreResendText is called.
   */
  override fun startResendCountDown(label: String?, countDownStartSecond: Int) {

    viewLifecycleOwner.lifecycleScope.launch {
      var canResendIn = countDownStartSecond
      if (canResendIn <= 0) return@launch

      // delay for 1 sec, then loop until canResendIn result reach ZERO
      delay(1_000)
      do {
        canResendIn--
        resendTextView.apply {
          isClickable = false
          setTextColor(ContextCompat.getColor(requireActivity(), R.color.grey))
          // formatElapsedTime prints seconds as minutes and seconds, e.g. 75 becomes 01:15.
          text = "$label (${DateUtils.formatElapsedTime(canResendIn.toLong())})"
          if (canResendIn == 0) {
            isClickable = true
            presenter.restoreResendText()
          }
        }
        if (canResendIn <= 0) return@launch
        delay(1_000)
      } while (true)
    }
  }

  override fun displayInvalidCodeText(invalidMessage: String) {
    invalidPinTextView.text = invalidMessage
  }

  override fun clearPinFields(millisBeforeExecution: Long) {
    // The delay lets the invalid-code state stay visible before every box and the hidden input are
    // emptied.
    Handler().postDelayed(
      {
        digitView?.apply {
          for (digitBox in this.digitFields) digitBox.setText("")
          this.binding.hiddenDigitText.setText("")
        }
      },
      millisBeforeExecution
    )
  }

  override fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?) {
    // The dialog number depends only on errorCode; 405 and 412 show the same dialog, and any code
    // not listed falls to the else branch.
    when (errorCode) {
      400 ->
        ErrorDialog.show(
          childFragmentManager, 1150,
          "instantiation.invalid_activation_code", null
        )
      401 ->
        ErrorDialog.show(
          childFragmentManager, 1152,
          "instantiation.invalid_activation_code", null
        )
      405 ->
        ErrorDialog.show(
          childFragmentManager, 1151,
          "instantiation.manifest_incompatibility", null
        )
      412 ->
        ErrorDialog.show(
          childFragmentManager, 1151,
          "instantiation.manifest_incompatibility", null
        )
      500 ->
        ErrorDialog.show(
          childFragmentManager, 1158,
          "instantiation.activation_assistance", null
        )
      502 ->
        ErrorDialog.show(
          childFragmentManager, 1157,
          "instantiation.activation_assistance", null
        )
      504 ->
        ErrorDialog.show(
          childFragmentManager, 1156,
          "instantiation.activation_assistance", null
        )
      else ->
        ErrorDialog.show(
          childFragmentManager, 1154,
          "instantiation.activation_assistance", null
        )
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Dropping the reference keeps the DigitInputController, which was built with the activity, from
    // outliving the view. Every use of digitView is null-safe.
    digitView = null
  }
}
