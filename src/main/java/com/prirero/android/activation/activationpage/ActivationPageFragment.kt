/*
 * A base fragment for activation screens that serves as the view side of an activation presenter.
 * The presenter created in onCreate pushes title and description text, button state and colors,
 * progress, dialogs and navigation requests into it. onStart and onStop work as a pair: onStart
 * saves the window's soft input mode, overrides it and locks phones to portrait, and onStop hides
 * the keyboard, releases the orientation and restores the saved mode. Helper builders create
 * labelled text fields and spinners at runtime, and each spinner's adapter is stored under its tag
 * for later lookup.
 */
package com.prirero.android.activation.activationpage

import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat.getColor
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.dialogs.ErrorDialog
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.ActivationInfo.Field.FieldType
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.tevapharm.tevameetings.R

import kotlin.text.isBlank

import app.ActivationValueAdapter
import common.ActivationContract
import common.ErrorReporter
import common.KeyboardUtils
import common.ActivationEditText
import o.ActivationPagePresenter
import o.DeviceInfo
import o.ServiceLocator

/** Base class for activation page fragments */
open class ActivationPageFragment : CoreFragment(),
    ActivationContract.View, PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {

    /**
     * These lateinit views are never assigned in this class, so a subclass must bind them before
     * the presenter calls any display method; otherwise that call throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var titleTextView: TextView
    protected lateinit var descriptionTextView: TextView
    protected lateinit var button: MaterialButton
    protected lateinit var progressBar: ProgressBar
    /**
     * Mirrors the enabled state that enableButton and disableButton give the button, so callers
     * can read it without touching the view. Only this class and subclasses can change it.
     */
    var isButtonEnabled = false
        protected set

    /**
     * Created in onCreate and used later by the policy dialog callback, the negative dialog button
     * and onDestroyView.
     */
    private lateinit var presenter: ActivationContract.ActivationTracker

    /**
     * Defaults are set in onCreate, and setButtonColor and setButtonFontColor overwrite them.
     */
    var buttonBackgroundColor: Int = 0
    var buttonFontTextColor: Int = 0
    /**
     * The first matching state set wins: an enabled button gets buttonBackgroundColor. Any other
     * button falls through to the empty state set, which matches everything, and gets
     * textDeepGray.
     */
    lateinit var tintColorStateList: ColorStateList
    /**
     * Keyed by spinner tag, so building a second spinner with the same tag replaces the earlier
     * adapter.
     */
    protected var activationSpinnerDataAdapters = HashMap<String, ActivationValueAdapter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The default colors and state list are built before the presenter exists, so any
        // setButtonColor call made after this replaces these defaults instead of being overwritten
        // by them.
        buttonBackgroundColor = getColor(requireContext(), R.color.defaultButtonColor)
        buttonFontTextColor = getColor(requireContext(), android.R.color.white)
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
        val colors = intArrayOf(buttonBackgroundColor, getColor(requireContext(), R.color.textDeepGray))
        tintColorStateList = ColorStateList(states, colors)
        presenter = ActivationPagePresenter(this)
        presenter.applyButtonColors()
    }

    override fun onStart() {
        super.onStart()
        // A clickable root view consumes taps, so they do not fall through to views underneath
        // this fragment.
        view?.isClickable = true
        // The current mode must be saved before it is overridden on the next line; reversing the
        // order would save the overridden mode, and onStop would restore that instead.
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()
        enableLockScreenInPortrait()
    }

    /**
     * Holds 0 when there was no activity or window to read from; onStop writes this value back to
     * the window.
     */
    private var currentSoftInputMode = 0
    private fun saveCurrentSoftKeyboardInputMode() {
        currentSoftInputMode = activity?.window?.attributes?.softInputMode ?: 0
    }

    private fun setSoftKeyboardInputMode() {
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, and
        // ALWAYS_HIDDEN keeps the keyboard closed when the window gains focus.
        activity?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
    }

    /**
     * Tablets keep their free rotation; disableLockScreenInPortrait undoes this lock in onStop.
     */
    open fun enableLockScreenInPortrait() {
        if (!DeviceInfo.isTablet()) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onStop() {
        super.onStop()
        KeyboardUtils.hideKeyboard(requireContext(), view)
        disableLockScreenInPortrait()
        // The cast requires the hosting activity to be a PrireRoActivity.
        restoreSoftInputMode(activity as PrireRoActivity)
    }

    private fun restoreSoftInputMode(prireRoActivity: PrireRoActivity?) {
        @Suppress("DEPRECATION")
        prireRoActivity?.window?.setSoftInputMode(currentSoftInputMode)
    }

    /**
     * UNSPECIFIED hands the orientation choice back to the system; it does not restore any
     * orientation requested before onStart.
     */
    open fun disableLockScreenInPortrait() {
        if (!DeviceInfo.isTablet()) {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun displayTitleText(title: String) = run { titleTextView.text = title }

    override fun displayDescriptionText(description: String) = run { descriptionTextView.text = description }

    override fun displayButtonText(text: String) {
        // The content description mirrors the label, so accessibility services announce the same
        // text.
        button.text = text
        button.contentDescription = text
    }

    override fun enableButton() {
        isButtonEnabled = true
        button.isEnabled = true
        // The tint list is reassigned on every call, so a color set through setButtonColor takes
        // effect here; the list itself picks the color from the enabled state.
        button.backgroundTintList = tintColorStateList
    }

    override fun disableButton() {
        isButtonEnabled = false
        button.isEnabled = false
        button.backgroundTintList = tintColorStateList
    }

    override fun showButton() = run { button.visibility = View.VISIBLE }

    override fun hideButton() = run { button.visibility = View.GONE }

    /**
     * Only the stored color and the state list are rebuilt; the button picks up the new tint on
     * its next enableButton or disableButton call.
     */
    override fun setButtonColor(buttonColor: Int) {
        buttonBackgroundColor = buttonColor

        // now set statelist for enabled / disabled button
        val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
        val colors = intArrayOf(buttonColor, getColor(requireContext(), R.color.textDeepGray))
        tintColorStateList = ColorStateList(states, colors)
    }

    override fun setButtonFontColor(buttonFontColor: Int) {
        buttonFontTextColor = buttonFontColor
    }

    override fun showProgressBar() = run { progressBar.visibility = View.VISIBLE }

    override fun hideProgressBar() = run { progressBar.visibility = View.GONE }

    /**
     * No-op by default; subclasses that show policy checkboxes override this to react to taps.
     */
    override fun onPolicyCheckBoxClicked() {}

    /**
     * This fragment is passed as the checkbox listener, so taps reach onPolicyCheckBoxClicked.
     */
    protected fun createPrireRoPolicyView(legalRequirements: ArrayList<LegalRequirement>): View {
        return PrireRoPolicyCreator(requireActivity(), this).createPrireRoPolicyView(legalRequirements)
    }

    private fun createTextLabel(label: String): TextView {
        return TextView(requireActivity()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                // Margins are given in dp and scaled by the system display density; for example,
                // at density 2.0 a margin of 35 becomes 70 px.
                leftMargin = (35 * Resources.getSystem().displayMetrics.density).toInt()
                topMargin = (20 * Resources.getSystem().displayMetrics.density).toInt()
                rightMargin = (35 * Resources.getSystem().displayMetrics.density).toInt()
                bottomMargin = (0 * Resources.getSystem().displayMetrics.density).toInt()
            }
            setTextColor(getColor(requireActivity(), R.color.textGray))
            text = label
        }
    }

    /**
     * A blank label adds no label view, so the vertical layout then holds only the input field.
     */
    protected fun createTextInputFieldWithLabel(fieldType: FieldType, tag: String, label: String, placeholder: String): LinearLayout {
        return LinearLayout(requireActivity()).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.LEFT
            if (!label.isBlank()) {
                addView(createTextLabel(label))
            }
            addView(createTextInputField(fieldType, tag, placeholder))
        }
    }

    protected fun createTextInputField(fieldType: FieldType, tag: String, placeholder: String): TextInputLayout {
        return TextInputLayout(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                leftMargin = (30 * Resources.getSystem().displayMetrics.density).toInt()
                topMargin = (2 * Resources.getSystem().displayMetrics.density).toInt()
                rightMargin = (30 * Resources.getSystem().displayMetrics.density).toInt()
                bottomMargin = 0
            }
            // The placeholder is passed through the translator and shown as the TextInputLayout
            // hint.
            hint = ServiceLocator.translator().translate(placeholder)

            val editText = ActivationEditText(context)
            addView(editText)
            // Each field gets a fresh unique id, and its tag lets callers find it later, for
            // example with findViewWithTag.
            editText.id = View.generateViewId()
            editText.tag = tag
            editText.isSingleLine = true
            editText.maxLines = 1
            editText.setTextColor(Color.parseColor("#FF4A4A4A"))
            editText.setHintTextColor(Color.parseColor("#FF9B9B9B"))
            // Textfield and Email both get the email-address variation, Number accepts only digits
            // and Password masks the input. Any other type is reported, keeps the default input
            // type and is still returned.
            when (fieldType) {
                FieldType.Textfield -> {
                    editText.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }
                FieldType.Number -> {
                    editText.inputType = InputType.TYPE_CLASS_NUMBER
                }
                FieldType.Password -> {
                    editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
                FieldType.Email -> {
                    editText.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                }
                else -> {
                    ErrorReporter.report("Unknown field type")
                }
            }
        }
    }

    /**
     * The spinner id is tag.hashCode(), so equal tags give equal ids, and two different tags can
     * also collide.
     */
    protected fun createSpinnerInputField(tag: String, values: List<ActivationInfo.Value>, label: String): View {
        return LinearLayout(requireActivity()).apply {
            orientation = LinearLayout.VERTICAL

            if (label.isNotBlank())
                addView(createTextLabel(label))

            val spinner = Spinner(requireActivity()).apply {
                id = tag.hashCode()
                setTag(tag)
                val adapter = ActivationValueAdapter(requireActivity(), values)
                activationSpinnerDataAdapters[tag] = adapter
                setAdapter(adapter)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    // With a label, the spinner sits 15 dp below it; without a label, it gets a 50
                    // dp top gap and only a left margin.
                    if (label.isNotBlank()) {
                        leftMargin = (30 * Resources.getSystem().displayMetrics.density).toInt()
                        topMargin = (15 * Resources.getSystem().displayMetrics.density).toInt()
                        rightMargin = (30 * Resources.getSystem().displayMetrics.density).toInt()
                        bottomMargin = 0
                    } else {
                        leftMargin = (30 * Resources.getSystem().displayMetrics.density).toInt()
                        topMargin = (50 * Resources.getSystem().displayMetrics.density).toInt()
                    }
                }
            }
            addView(spinner)
        }
    }

    /**
     * clearBackStack wins over addToBackStack. It pops the whole nav_graph inclusively, so the new
     * destination is the only entry. When addToBackStack is false instead, the stack is popped up
     * to and including any existing entry for the destination before navigating. When
     * addToBackStack is true and clearBackStack is false, the options stay null and the
     * destination is a plain push.
     */
    override fun showFragment(
        id: Int,
        bundle: Bundle?,
        addToBackStack: Boolean,
        clearBackStack: Boolean,
    ) {
        var navOptions: NavOptions? = null
        if (clearBackStack) {
            navOptions = NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        } else if (!addToBackStack) {
            navOptions = NavOptions.Builder().setPopUpTo(id, true).build()
        }
        findNavController().navigate(id, bundle, navOptions)
    }

    override fun showToastMessage(message: String) {
        // When the fragment is detached the context is null and the toast is silently skipped.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    override fun showActivationPublicLoginFragment() {
        findNavController().navigate(R.id.to_fragment_public_login)
    }

    override fun showActivationEmailLoginFragment() {
        findNavController().navigate(R.id.to_fragment_email_login)
    }

    override fun showActivationThirdPartyLoginFragment() {
        findNavController().navigate(R.id.to_fragment_third_party)
    }

    override fun showActivationSsoFragment() {
        findNavController().navigate(R.id.to_fragment_sso)
    }

    override fun showActivationEventLoginFragment() {
        findNavController().navigate(R.id.to_fragment_event_login)
    }

    override fun showActivationAccountLoginLandingFragment() {
        findNavController().navigate(R.id.to_fragment_account_login_landing)
    }

    override fun showActivationUniversalLoginFragment() {
        findNavController().navigate(R.id.to_fragment_universal_login)
    }

    override fun showActivationWithScanFragment() {
        // The scan screen receives a default WebViewNavDoc under the "nav_doc" key.
        val webViewNavDoc = WebViewNavDoc()
        val bundle = Bundle().apply { putSerializable("nav_doc", webViewNavDoc) }
        findNavController().navigate(R.id.to_fragment_activation_scan, bundle)
    }

    override fun showActivationListPageFragment() {
        findNavController().navigate(R.id.to_fragment_activation_list)
    }

    override fun showEventPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>) {
        // Activation runs only when the dialog invokes this callback, and it uses the activation
        // code captured here.
        val eventPolicyDialog = EventPolicyDialog.newInstance { presenter.activate(activationCode) }
        eventPolicyDialog.arguments = Bundle().apply {
            putSerializable("legal_requirements", legalRequirements)
        }
        eventPolicyDialog.show(childFragmentManager, "event_policy_dialog")
    }

    override fun showEventListFragment(email: String) {
        // The email is added under "new_account", and the whole nav_graph back stack is cleared,
        // so pressing back cannot return to the activation screens.
        val eventsListArgs = EventListFragment.eventListDirection(false)
        eventsListArgs.arguments.putString("new_account", email)

        findNavController().navigate(
            eventsListArgs.actionId,
            eventsListArgs.arguments,
            NavOptions.Builder().setPopUpTo(R.id.nav_graph, true).build()
        )
    }

    override fun showDialog(
        title: String,
        message: String,
        positiveButtonLabel: String,
        negativeButtonLabel: String,
        additionalArg: Any?,
    ) {
        // A button is added only when its label is non-empty, so two empty labels give a dialog
        // with no buttons. The positive button navigates only when additionalArg is a String; with
        // any other value it just dismisses the dialog.
        AlertDialog.Builder(requireActivity()).apply {
            setTitle(title)
            setMessage(message)
            if (positiveButtonLabel.isNotEmpty()) {
                setPositiveButton(positiveButtonLabel) { _, _ ->
                    // An activation code passed along opens its already activated event.
                    (additionalArg as? String)?.let { activationCode ->
                        val syncParams = SyncParams.openedFromEventList(false).isAnInvitation(false)
                        // The sync navigation uses showFragment with clearBackStack set, so the
                        // synced event replaces every earlier screen.
                        val directions = SyncFragment.syncFragmentDirections(activationCode, syncParams, null)
                        showFragment(directions.actionId, directions.arguments, false, true)
                    }
                }
            }
            if (negativeButtonLabel.isNotEmpty()) {
                setNegativeButton(negativeButtonLabel) { _, _ ->
                    // only requires the presenter to be initialized
                    presenter
                }
            }
        }.create().show()
    }

    override fun showNoInternetDialog() {
        NoInternetDialog().show(childFragmentManager, "no_internet_dialog")
    }

    /**
     * A null i18nKey falls back to the "general.operation_failed" message key.
     */
    override fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?) {
        ErrorDialog.show(
            fragmentManager = childFragmentManager,
            code = errorCode,
            messageKey = i18nKey ?: "general.operation_failed",
            listener = null
        )
    }

    /**
     * Returns the view's lifecycle owner, which Android only provides while the fragment's view
     * exists.
     */
    override fun getLifecycleOwner(): LifecycleOwner {
        return viewLifecycleOwner
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Password scores are cleared together with the view, so they do not outlive the fields
        // they were computed for.
        presenter.clearPasswordScores()
        @Suppress("DEPRECATION")
        if (::button.isInitialized) {
            button.setOnClickListener(null)
        }
    }
}
