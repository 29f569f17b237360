/*
 * Shows a full-screen, non-cancelable lock dialog that asks for a password and hands every check
 * to a presenter created in onCreate, which drives the screen back through the LockView methods.
 * onCreateView binds the views, builds the toolbar menu, wires the input listeners and swaps the
 * activity's soft-input mode, keeping the old mode to restore later. onResume asks the presenter
 * to load properties, set up fingerprint and start, then plays the slide-in animations. Each text
 * change spins the knob by a random multiple of 36 degrees. dismiss(callback) chains a blink, a
 * slide-out, cleanup and finally the callback.
 */
package com.prirero.android.lock.app.show

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.renderscript.RenderScript
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.lock.app.edit.EditLockDialog
import com.prirero.android.lock.app.fingerprint.FingerprintDialog
import com.prirero.android.lock.app.reset.ResetLockDialog
import com.tevapharm.tevameetings.R

import java.util.Random

import kotlin.jvm.JvmStatic

import o.MainApplication
import app.AppLockPresenter
import app.ViewBlurrer
import o.DeviceUtils
import o.FingerprintContract
import o.UriQueryApi

/**
 * Acts as the view for UriQueryApi; it holds no password logic itself and only forwards input to
 * the presenter.
 */
class ShowLockFragment : DialogFragment(), UriQueryApi.LockView {

    /**
     * Nullable so that onCreate creates it only once per instance; every use goes through ?. so
     * calls made before onCreate do nothing.
     */
    private var presenter: UriQueryApi.Callbacks? = null

    /**
     * All lateinit views are bound in onCreateView and must not be touched before it runs.
     */
    private lateinit var coordinator: FrameLayout
    private lateinit var toolbar: Toolbar
    private lateinit var alert: TextView
    private lateinit var passwordTextInputEditText: TextInputEditText
    private lateinit var passwordTextInputLayout: TextInputLayout
    private lateinit var lockDialBackground: View
    /**
     * Looked up in initToolbar before any removal, so these fields stay set even after their item
     * leaves the menu.
     */
    private lateinit var fingerprintItem: MenuItem
    private lateinit var forgotPasswordItem: MenuItem
    private lateinit var editCodeItem: MenuItem
    private lateinit var dial: View
    private lateinit var knob: View
    private lateinit var top: View
    private lateinit var circle: View
    private lateinit var bottom: View
    private lateinit var blink: View

    /**
     * Angle at which the knob's last spin ended; each spin starts here so the knob continues from
     * where fillAfter left it.
     */
    private var fromDegrees: Int = 0
    /**
     * True while a knob rotation plays, so text changes during it start no new spin.
     */
    private var isSpinning = false

    /**
     * Set by the presenter through showFingerprintDialogOnResume and read in onResume.
     */
    private var showFingerprintDialogOnResume = false
    /**
     * Activity soft-input mode captured before this dialog replaces it, put back by
     * restoreSoftInputMode during dismiss.
     */
    private var currentSoftInputMode = 0
    /**
     * Last fingerprint dialog shown, kept so that dismiss can hide it.
     */
    private var fingerprintView: FingerprintContract.FingerprintView? = null

    companion object {
        private const val BACKGROUND_COLOR = "background_color"
        private const val TOOL_BAR = "tool_bar"
        private const val BLUR_RADIUS = 25
        private const val BLUR_DOWNSCALE_FACTOR = 0.3f

        /**
         * spinCircle draws nextInt(MAX_RAND) - MIN_RAND, giving steps from -1 to 8, each worth
         * STEP_DEGREES.
         */
        private const val MAX_RAND = 10
        private const val MIN_RAND = 1
        private const val STEP_DEGREES = 36

        @JvmStatic
        fun newInstance() =
            ShowLockFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate.
        setDialogFullScreen()

        if (presenter == null) {
            presenter = AppLockPresenter(this)
        }
    }

    private fun setDialogFullScreen() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(2131624087, container, true)

        coordinator = root.findViewById(R.id.coordinator)
        toolbar = root.findViewById(R.id.header_layout)
        alert = root.findViewById(R.id.alert)
        passwordTextInputLayout = root.findViewById(R.id.passwordTextInputLayout)
        passwordTextInputEditText = root.findViewById(R.id.password)
        lockDialBackground = root.findViewById(R.id.dialBackground)
        dial = root.findViewById(R.id.dial)
        knob = root.findViewById(R.id.knob)
        top = root.findViewById(R.id.top)
        bottom = root.findViewById(R.id.bottom)
        circle = root.findViewById(R.id.lockCircle)
        blink = root.findViewById(R.id.blink)

        initToolbar()
        initListeners()

        setLockCircleImages()
        // Order matters: the current mode must be saved before it is overwritten, or dismiss would
        // restore the new mode instead of the activity's own.
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()

        // Back presses and outside touches cannot close the lock; only dismiss does.
        isCancelable = false

        return root
    }

    /**
     * Blurs the activity's main layout into the background, creating the shared ViewBlurrer with a
     * RenderScript on first use. If blurring throws IllegalArgumentException, the background falls
     * back to plain gray.
     */
    private fun initBlurredBackground() {
        try {
            val context = MainApplication.instance as Context
            if (ViewBlurrer.instance == null) {
                val created = ViewBlurrer()
                ViewBlurrer.instance = created
                created.renderScript = RenderScript.create(context)
            }
            val blurKit = ViewBlurrer.instance ?: throw RuntimeException("BlurKit not initialized!")
            val scaledBitmap = blurKit.createBlurredBitmap(requireActivity().findViewById(R.id.main_constraint_layout))

            coordinator.background = BitmapDrawable(resources, scaledBitmap)
        } catch (e: IllegalArgumentException) {
            coordinator.background = ColorDrawable(Color.GRAY)
        }
    }

    /**
     * Decodes the dial and knob bitmaps and wraps each in a circular rounded drawable, so the
     * square images show as discs.
     */
    private fun setLockCircleImages() {
        val dialIcon = BitmapFactory.decodeResource(resources, R.drawable.dial)
        val dialRoundDrawable = RoundedBitmapDrawableFactory.create(resources, dialIcon)
        dialRoundDrawable.isCircular = true
        dial.background = dialRoundDrawable

        val knobIcon = BitmapFactory.decodeResource(resources, R.drawable.knob)
        val knobRoundDrawable = RoundedBitmapDrawableFactory.create(resources, knobIcon)
        knobRoundDrawable.isCircular = true
        knob.background = knobRoundDrawable
    }

    private fun initToolbar() {
        toolbar.run {
            // Clearing first keeps a repeated call from adding the inflated items twice.
            menu.clear()
            inflateMenu(2131689475)

            menu.run {
                editCodeItem = findItem(R.id.edit_menu)
                forgotPasswordItem = findItem(R.id.forgotten_password_menu)
                fingerprintItem = findItem(R.id.fingerprint_menu)

                // Devices without fingerprint hardware never see the item, though fingerprintItem
                // still references it.
                if (!DeviceUtils.hasFingerprintHardware(activity as Context)) {
                    removeItem(R.id.fingerprint_menu)
                }
            }

            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.edit_menu -> {
                        showEditDialog()
                    }
                    R.id.fingerprint_menu -> {
                        showFingerprintDialog()
                    }
                    R.id.forgotten_password_menu -> {
                        showForgottenPasswordDialog()
                    }
                }
                // Returning false reports the click as not consumed; the chosen dialog has already
                // been shown by then.
                return@setOnMenuItemClickListener false
            }
        }
    }

    private fun initListeners() {
        lockDialBackground.setOnClickListener {
            val input = passwordTextInputEditText.text.toString()
            presenter?.checkPassword(input)
        }

        // Checks the password when the key event is Enter, or when the IME action is Done even
        // with no key event; && binds tighter than ||, so a null keyEvent is handled. Returning
        // false lets the editor keep its default handling.
        passwordTextInputEditText.setOnEditorActionListener { _, i, keyEvent ->
            if (keyEvent != null && keyEvent.keyCode == KeyEvent.KEYCODE_ENTER || i == EditorInfo.IME_ACTION_DONE) {
                val input = passwordTextInputEditText.text.toString()
                presenter?.checkPassword(input)
            }
            false
        }


        passwordTextInputEditText.addTextChangedListener(textWatcher)
        // Losing focus hides the keyboard.
        passwordTextInputEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) dismissSoftKeyboard()
        }
    }

    /**
     * Only onTextChanged acts: every character typed or deleted spins the knob once.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(editable: Editable) {

        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            spinCircle()
        }
    }

    private fun saveCurrentSoftKeyboardInputMode() {
        currentSoftInputMode = requireActivity().window.attributes.softInputMode
    }

    private fun setSoftKeyboardInputMode() {
        // Keeps the keyboard hidden when the window gains focus, and pans rather than resizes the
        // window when the keyboard does show.
        val softModes = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        requireActivity().window.setSoftInputMode(softModes)
    }

    override fun onStart() {
        super.onStart()

        // Focus goes to the container rather than the password field, so the field starts
        // unfocused.
        requestFocus()
        // Clears any input left over each time the dialog becomes visible again.
        clearPasswordField()
    }

    private fun requestFocus() {
        coordinator.requestFocus()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()

        // The flag is checked after these presenter calls, so a value the presenter sets during
        // them applies to this same resume.
        presenter?.loadLockProperties()
        presenter?.setupFingerprint()
        presenter?.start()

        if (showFingerprintDialogOnResume) showFingerprintDialog()

        slideInTopWithBottom()
        dismissSoftKeyboard()
    }

    /**
     * Starts the top slide-in; as it begins, the circle and bottom animations start too, so all
     * three move together.
     */
    private fun slideInTopWithBottom() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_top)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                slideInLockCircle()
                slideInBottom()
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })

        top.startAnimation(animation)
    }

    private fun slideInLockCircle() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.lock_circle_slide_in)
        circle.startAnimation(animation)
    }

    private fun slideInBottom() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom)
        bottom.startAnimation(animation)
    }

    /**
     * Example: nextInt gives 4, so randomValue is 3; with nextBoolean true and fromDegrees 72,
     * toDegrees is 72 + 108 = 180. A draw of 0 gives -1 and turns the knob one step the other way,
     * and a draw of 1 gives 0 and no turn.
     */
    private fun spinCircle() {
        if (!isSpinning) {
            val rand = Random()
            val randomValue = rand.nextInt(MAX_RAND) - MIN_RAND
            val toDegrees = if (rand.nextBoolean()) fromDegrees + randomValue *
                STEP_DEGREES else fromDegrees - randomValue * STEP_DEGREES

            // Pivot 0.5f relative to self rotates the knob about its own center; fillAfter holds
            // the end angle after the 500 ms run.
            val rotateAnimation = RotateAnimation(fromDegrees.toFloat(), toDegrees.toFloat(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotateAnimation.duration = 500
            rotateAnimation.interpolator = AccelerateDecelerateInterpolator()
            rotateAnimation.fillAfter = true
            rotateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    isSpinning = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    isSpinning = false
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            // fromDegrees is advanced now, so the next spin starts from this spin's target.
            fromDegrees = toDegrees
            knob.startAnimation(rotateAnimation)
        }
    }

    /**
     * The activity is read once up front; if it is null when the animations end, cleanup,
     * dismiss() and the callback are all skipped. The steps run strictly in sequence: blink,
     * slide-out, restore input mode, hide the fingerprint dialog and keyboard, reset the status
     * bar color, close the dialog, then call the callback.
     */
    override fun dismiss(callback: UriQueryApi.LockView.DismissListener) {
        val activity = getActivity() as PrireRoActivity?
        blinkGreenOneTime {
            slideOutTopWithBottom {
                if (activity != null) {
                    restoreSoftInputMode(activity)
                    hideFingerprintIfPresent()
                    hideKeyboard()
                    activity.updateStatusBarColor(ThemeHelper.getInstance().theme.default)
                    dismiss()
                    callback.onDismissed(activity)
                }
            }
        }
    }

    private fun restoreSoftInputMode(prireRoActivity: PrireRoActivity) {
        prireRoActivity.window.setSoftInputMode(currentSoftInputMode)
    }

    /**
     * Tints the blink circle with a fixed ARGB color, shows it for one run of blink_green, hides
     * it again and only then calls completion.
     */
    private fun blinkGreenOneTime(completion: UriQueryApi.LockView.Completion) {
        blink.background = ResourcesCompat.getDrawable(resources, R.drawable.circle, null)
        blink.backgroundTintList = ColorStateList.valueOf(0xFF4CD964.toInt())
        blink.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.blink_green)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                blink.visibility = View.GONE
                completion.onComplete()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })

        blink.startAnimation(animation)
    }

    /**
     * Slides the top, circle and bottom out together; when the top animation ends, it hides all
     * three and then calls completion.
     */
    private fun slideOutTopWithBottom(completion: UriQueryApi.LockView.Completion) {
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_top)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                slideOutLockCircle()
                slideOutBottom()
            }

            override fun onAnimationEnd(animation: Animation) {
                top.visibility = View.GONE
                bottom.visibility = View.GONE
                circle.visibility = View.GONE
                completion.onComplete()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })

        top.startAnimation(animation)
    }

    private fun slideOutLockCircle() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.lock_circle_slide_out)
        circle.startAnimation(animation)
    }

    private fun slideOutBottom() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_bottom)
        bottom.startAnimation(animation)
    }

    /**
     * Shows the message under the password field and plays the red blink; clearError removes the
     * text but does not touch the blink.
     */
    override fun showError(errorMessage: String) {
        passwordTextInputLayout.isErrorEnabled = true
        passwordTextInputLayout.error = errorMessage
        blinkRedThreeTimes()
    }

    override fun clearError() {
        passwordTextInputLayout.isErrorEnabled = false
        passwordTextInputLayout.error = ""
    }

    /**
     * Shows the blink view for the blink_red animation and hides it at the end; it reuses whatever
     * background and tint the view already has.
     */
    private fun blinkRedThreeTimes() {
        blink.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.blink_red)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                blink.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        blink.startAnimation(animation)
    }

    /**
     * Only stores the flag; the dialog itself is shown in the next onResume.
     */
    override fun showFingerprintDialogOnResume(showDialogOnResume: Boolean) {
        showFingerprintDialogOnResume = showDialogOnResume
    }

    override fun disableFingerprintAuth() {
        toolbar.menu.removeItem(R.id.fingerprint_menu)
    }

    /**
     * Hides the forgotten-password entry; forgotPasswordItem still references it.
     */
    override fun disableRecoverPassword() {
        toolbar.menu.removeItem(R.id.forgotten_password_menu)
    }

    private fun hideKeyboard() {
        DeviceUtils.hideKeyboard(activity as Context, view)
    }

    /**
     * Posting to the view's queue puts the toast on the UI thread whatever thread calls this; with
     * no view the message is dropped.
     */
    override fun showToastMessage(message: String) {
        view?.let { view ->
            view.post {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The alert becomes visible here, and nothing in this class hides it again.
     */
    override fun showAlertText(text: String) {
        alert.run {
            visibility = View.VISIBLE
            setText(text)
        }
    }

    override fun showForgotPasswordText(text: String) {
        forgotPasswordItem.title = text
    }

    /**
     * Titles go to the bound MenuItem even after it has been removed from the menu.
     */
    override fun showFingerprintText(text: String) {
        fingerprintItem.title = text
    }

    override fun showPasswordHint(text: String) {
        passwordTextInputLayout.hint = text
    }

    override fun showEditCodeText(text: String) {
        editCodeItem.title = text
    }

    override fun hidePasswordField() {
        passwordTextInputLayout.visibility = View.GONE
    }

    /**
     * Tapping the dial no longer checks the password; the keyboard Enter/Done path still does.
     */
    override fun disableTouchListener() {
        lockDialBackground.setOnClickListener(null)
    }

    /**
     * Of the three toolbar items, only the forgotten-password entry is left.
     */
    override fun setToolbarMenuResetMode() {
        toolbar.menu.removeItem(R.id.fingerprint_menu)
        toolbar.menu.removeItem(R.id.edit_menu)
    }

    /**
     * Asks the presenter to handle a forgotten password, passing false.
     */
    @Suppress("UNUSED")
    fun sendResetEmailTap() {
        presenter?.onForgotPassword(false)
    }

    private fun showForgottenPasswordDialog() {
        //hide keyboard
        DeviceUtils.hideKeyboard(activity as Context, view)
        // Shown as a child dialog under the tag app_lock_forgotten_dialog.
        ResetLockDialog.newInstance().show(childFragmentManager, "app_lock_forgotten_dialog")
    }

    /**
     * Does nothing while a fragment tagged fingerprint_dialog is in the child fragment manager, so
     * repeated taps or resumes show only one dialog; this relies on FingerprintDialog.show adding
     * itself under that tag.
     */
    private fun showFingerprintDialog() {
        if (!isFingerprintDialogDisplayed()) {
            //hide keyboard
            DeviceUtils.hideKeyboard(activity as Context, view)
            fingerprintView = FingerprintDialog.newInstance()
            (fingerprintView as FingerprintDialog).show(childFragmentManager)
        }
    }

    private fun isFingerprintDialogDisplayed(): Boolean {
        return childFragmentManager.findFragmentByTag("fingerprint_dialog") != null
    }

    private fun hideFingerprintIfPresent() {
        fingerprintView?.hide()
    }

    private fun showEditDialog() {
        // hide keyboard
        DeviceUtils.hideKeyboard(activity as Context, view)

        EditLockDialog.newInstance()
            .run {
                // When the edit dialog closes, the presenter clears the error and checks attempts
                // again.
                setOnDismissListener(DialogInterface.OnDismissListener { presenter?.clearErrorAndCheckAttempts() })
                show(this@ShowLockFragment.childFragmentManager, "app_lock_settings")
            }
    }

    private fun clearPasswordField() {
        passwordTextInputEditText.setText("")
    }

    private fun dismissSoftKeyboard() {
        DeviceUtils.hideKeyboard(activity as Context, view)
    }

    /**
     * Removes every listener set in initListeners and empties the field, so the typed password is
     * not left in the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        lockDialBackground.setOnClickListener(null)
        passwordTextInputEditText.setOnEditorActionListener(null)
        passwordTextInputEditText.removeTextChangedListener(textWatcher)
        passwordTextInputEditText.onFocusChangeListener = null
        passwordTextInputEditText.text = null
    }
}
