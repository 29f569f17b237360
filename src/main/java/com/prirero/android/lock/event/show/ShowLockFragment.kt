/*
 * Shows a full-screen lock dialog over the host activity that asks for the active event's
 * password, and offers fingerprint unlock, the event list and a forgotten-password note from its
 * toolbar menu. onCreate builds the presenter. onCreateView binds the views, loads a blurred
 * background, fills in translated texts and switches the window to a hidden, resizing soft
 * keyboard after saving the previous mode. onStart keeps the activity's main toolbar hidden and
 * dismisses a fixed set of tagged dialogs, and onResume animates the bottom sheet and button in
 * before handing control to the presenter. The presenter calls back through hideView, showError,
 * showEventList and the fingerprint methods, and hideView restores the keyboard mode and status
 * bar before dismissing.
 */
package com.prirero.android.lock.event.show

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.renderscript.RenderScript
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.lock.event.fingerprint.FingerprintDialog
import com.tevapharm.tevameetings.R
import o.BaseActivity
import app.ViewBlurrer
import common.EventImageUrls
import o.BlurTransformation
import o.DeviceUtils
import o.EventLockManager
import o.EventLockPresenter
import o.FingerprintBitmapSource
import o.FingerprintView
import o.ImageLoader
import o.MainApplication
import o.ServiceLocator

/**
 * Acts as the view side of FingerprintBitmapSource.FingerprintView. Every view field is nullable
 * and assigned in onCreateView, so methods using !! assume the view has been created.
 */
class ShowLockFragment : DialogFragment(), FingerprintBitmapSource.FingerprintView {

    private var blurredBackground: ImageView? = null
    private var eventImage: ImageView? = null
    private var eventName: TextView? = null
    private var title: TextView? = null
    private var subtitle: TextView? = null
    private var passwordTextInputLayout: TextInputLayout? = null
    private var passwordTextInputEditText: TextInputEditText? = null
    private var okButton: FloatingActionButton? = null
    /**
     * Holds the most recently shown fingerprint dialog, which is replaced each time
     * showFingerprintDialog passes its duplicate check.
     */
    private var fingerprintView: FingerprintView.FingerprintDialogHost? = null
    private var toolbar: Toolbar? = null
    private var eventListItem: MenuItem? = null
    private var forgotPasswordItem: MenuItem? = null
    private var fingerprintItem: MenuItem? = null
    private var bottom: RelativeLayout? = null
    /**
     * Created in onCreate and fed password entries and lifecycle calls. Its callbacks arrive
     * through the overridden view methods below.
     */
    private var presenter: FingerprintBitmapSource.PresenterView? = null

    private var mainToolbarView: View? = null
    /**
     * Kept in a field so onStop can unregister the same listener instance that onStart added.
     */
    private var hideMainToolbarListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Holds the activity window's soft input mode from before this dialog changed it, and
     * restoreSoftInputMode writes it back when the lock is hidden.
     */
    private var currentSoftInputMode: Int = 0
    /**
     * Set by the presenter. When it is true, onResume opens the fingerprint dialog.
     */
    private var showFingerprintDialogOnResume: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called from
        // onCreate rather than from a later callback.
        setDialogFullScreen()
        // The presenter receives the active event at creation time, while initValues reads the
        // active event again on its own.
        presenter = EventLockPresenter(EventLockManager, ServiceLocator.eventRepository().activeEvent, this)
    }

    private fun setDialogFullScreen() {
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131624119, container, true)
        blurredBackground = view.findViewById(R.id.blurred_view)
        toolbar = view.findViewById(R.id.header_layout)
        eventImage = view.findViewById(R.id.event_icon)
        eventName = view.findViewById(R.id.event_name)
        title = view.findViewById(R.id.lock_title)
        subtitle = view.findViewById(R.id.lock_description)
        passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout)
        passwordTextInputEditText = view.findViewById(R.id.password)
        okButton = view.findViewById(R.id.ok_button)
        bottom = view.findViewById(R.id.bottom_sheet)
        // The main toolbar belongs to the hosting activity rather than this dialog's layout, so it
        // is looked up there. A null result is tolerated by addHideMainToolbarListener.
        mainToolbarView = activity!!.findViewById(R.id.main_toolbar)
        initBlurredBackground()
        initToolbar()
        initListeners()
        initValues()
        // The window mode is read before it is changed so that hideView can put the original back.
        saveCurrentSoftKeyboardInputMode()
        setSoftKeyboardInputMode()
        return view
    }

    private fun initBlurredBackground() {
        // The theme's navigation bar colour is read before the try block so the catch branch can
        // use it as a solid fallback. It is read even when the blur succeeds.
        val jsonNavigationBar = ThemeHelper.getInstance().theme.default[NAVIGATION_BAR]
        val navigationBarBackgroundColor = jsonNavigationBar[BACKGROUND_COLOR].asText()
        try {
            val context: MainApplication = MainApplication.instance

            // The shared blurrer is created lazily, with a RenderScript bound to the application
            // context, and later dialogs reuse it.
            if (ViewBlurrer.instance == null) {
                ViewBlurrer.instance = ViewBlurrer()
                ViewBlurrer.instance!!.renderScript = RenderScript.create(context)
            }
            // Tablets and phones get different bundled background assets.
            val backgroundImage = if (MainApplication.instance.isTablet()) {
                "file:///android_asset/theme/background_tablet.png"
            } else {
                "file:///android_asset/theme/background_phone.png"
            }
            // Glide loads the asset and blurs it with BlurTransformation. An
            // IllegalArgumentException thrown while this request is built or started is caught
            // below and replaced by a flat colour.
            Glide.with(requireContext())
                .asDrawable()
                .load(Uri.parse(backgroundImage))
                .transform(BlurTransformation(requireContext()))
                .into(blurredBackground!!)
        } catch (ignored: IllegalArgumentException) {
            // Fall back to the navigation bar colour
            blurredBackground!!.background = ColorDrawable(Color.parseColor(navigationBarBackgroundColor))
        }
    }

    private fun initToolbar() {
        // The menu is cleared before inflating so that recreating the view does not add duplicate
        // items.
        toolbar!!.menu.clear()
        toolbar!!.inflateMenu(2131689479)
        // fingerprintItem is looked up before the removal below, so it still refers to the item on
        // devices without fingerprint hardware, and initValues sets its title either way.
        forgotPasswordItem = toolbar!!.menu.findItem(R.id.forgotten_password_menu)
        fingerprintItem = toolbar!!.menu.findItem(R.id.fingerprint_menu)
        if (!DeviceUtils.hasFingerprintHardware(requireActivity())) {
            toolbar!!.menu.removeItem(R.id.fingerprint_menu)
        }
        eventListItem = toolbar!!.menu.findItem(R.id.events_list_menu)
        // Each recognised id opens its screen. Returning false reports the click as not consumed.
        toolbar!!.setOnMenuItemClickListener { menuItem: MenuItem ->
            val id = menuItem.itemId
            if (id == R.id.forgotten_password_menu) {
                showForgottenPasswordDialog()
            } else if (id == R.id.events_list_menu) {
                showEventList()
            } else if (id == R.id.fingerprint_menu) {
                showFingerprintDialog()
            }
            false
        }
    }

    private fun initListeners() {
        // The OK button and the keyboard action both pass the raw field text to the presenter,
        // which decides whether to unlock or to call showError.
        okButton!!.setOnClickListener {
            val password = passwordTextInputEditText!!.text.toString()
            presenter!!.onPasswordEntered(password)
        }
        // Because && binds tighter than ||, the listener submits on a hardware Enter key event or
        // on the IME Done action, so Done with a null event still submits. Returning false leaves
        // the default editor handling in place.
        passwordTextInputEditText!!.setOnEditorActionListener { _: TextView?, actionId: Int, event: KeyEvent? ->
            if (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                val password = passwordTextInputEditText!!.text.toString()
                presenter!!.onPasswordEntered(password)
            }
            false
        }
        // Losing focus hides the keyboard.
        passwordTextInputEditText!!.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                hideKeyboard()
            }
        }
    }

    private fun initValues() {
        val prireRoEvent = ServiceLocator.eventRepository().activeEvent
        val lockStrings = ServiceLocator.translator()
        // The image URL is the event's node URL with "/api/v1/" appended, combined with the event
        // id by EventImageUrls.
        setEventImage(EventImageUrls.forEvent(prireRoEvent.nodeUrl + "/api/v1/", prireRoEvent.eid))
        eventName!!.text = prireRoEvent.eventName
        // Every visible label comes from the translator by key rather than from Android string
        // resources.
        title!!.text = lockStrings.translate(LOCK_TITLE_TEXT)
        subtitle!!.text = lockStrings.translate(LOCK_SUBTITLE_TEXT)
        eventListItem!!.title = lockStrings.translate(EVENT_LIST_TEXT)
        forgotPasswordItem!!.title = lockStrings.translate(FORGOT_PASSWORD_TEXT)
        fingerprintItem!!.title = lockStrings.translate(FINGERPRINT_TEXT)
        passwordTextInputLayout!!.hint = lockStrings.translate(PASSWORD_HINT_TEXT)
    }

    private fun saveCurrentSoftKeyboardInputMode() {
        currentSoftInputMode = activity!!.window.attributes.softInputMode
    }

    private fun setSoftKeyboardInputMode() {
        currentSoftInputMode = activity!!.window.attributes.softInputMode
        // ALWAYS_HIDDEN keeps the keyboard closed when the dialog opens. ADJUST_RESIZE shrinks the
        // window when the keyboard does appear, so the password field and OK button stay
        // reachable.
        activity!!.window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    private fun setEventImage(url: String) {
        ImageLoader.displayImage(url, eventImage, null)
    }

    override fun onStart() {
        super.onStart()
        addHideMainToolbarListener()
        dismissUnwantedDialogs()
    }

    /**
     * The listener runs on every global layout of the main toolbar and hides the action bar
     * whenever the toolbar is visible, so it cannot reappear while the lock is up. Nothing is
     * registered when the toolbar was not found.
     */
    private fun addHideMainToolbarListener() {
        mainToolbarView?.let {
            hideMainToolbarListener = ViewTreeObserver.OnGlobalLayoutListener {
                if (it.visibility == View.VISIBLE) {
                    hideToolbar()
                }
            }
            it.viewTreeObserver.addOnGlobalLayoutListener(hideMainToolbarListener)
        }
    }

    /**
     * Each helper looks up a known fragment tag in the parent manager and dismisses it. A missing
     * tag is a no-op, while a tag holding a non-DialogFragment makes the cast throw.
     */
    private fun dismissUnwantedDialogs() {
        dismissAlertDialogIfPresent()
        dismissRemoveInstalledEventDialogIfPresent()
        dismissPdfAnnotationEditorIfPresent()
        dismissEditLockDialogIfPresent()
        dismissWarningPhotoDialogFilterIfPresent()
        dismissEventPolicyDialogIfPresent()
        dismissScannerBottomSheetIfPresent()
        dismissFullVideoFeedDialogIfPresent()
    }

    private fun dismissAlertDialogIfPresent() {
        val alertDialog = parentFragmentManager
            .findFragmentByTag("alert_dialog")
        // dismissAllowingStateLoss lets the dismissal go through even after the fragment manager
        // has saved its state.
        if (alertDialog != null) {
            (alertDialog as DialogFragment).dismissAllowingStateLoss()
        }
    }

    private fun dismissRemoveInstalledEventDialogIfPresent() {
        val dialog = parentFragmentManager
            .findFragmentByTag("remove_installed_event_dialog")
        if (dialog != null) {
            (dialog as DialogFragment).dismissAllowingStateLoss()
        }
    }

    private fun dismissPdfAnnotationEditorIfPresent() {
        // This helper and the ones below use plain dismiss, unlike the two above.
        val pspdfkitFrag = parentFragmentManager.findFragmentByTag("PSPDFKit.AnnotationEditor")
        if (pspdfkitFrag != null) {
            (pspdfkitFrag as DialogFragment).dismiss()
        }
    }

    private fun dismissEditLockDialogIfPresent() {
        val topmostEditLockDialog =
            parentFragmentManager
                .findFragmentByTag("event_lock_settings")
        if (topmostEditLockDialog != null) {
            (topmostEditLockDialog as DialogFragment).dismiss()
        }
    }

    private fun dismissWarningPhotoDialogFilterIfPresent() {
        val infoWarningPhotosDialog =
            parentFragmentManager
                .findFragmentByTag("warning_photo_dialog")
        if (infoWarningPhotosDialog != null) {
            (infoWarningPhotosDialog as DialogFragment).dismiss()
        }
    }

    private fun dismissScannerBottomSheetIfPresent() {
        // This lookup goes through fragmentManager with !!, so it throws if the fragment is not
        // attached.
        val scannerBottomSheet = fragmentManager!!
            .findFragmentByTag("ScannerDialogBottomSheet") as DialogFragment?
        if (scannerBottomSheet != null) {
            scannerBottomSheet.dismiss()
        }
    }

    private fun dismissEventPolicyDialogIfPresent() {
        val acceptRefusePolicyDisplay = parentFragmentManager
            .findFragmentByTag("event_policy_dialog")
        if (acceptRefusePolicyDisplay != null) {
            (acceptRefusePolicyDisplay as DialogFragment).dismiss()
        }
    }

    private fun dismissFullVideoFeedDialogIfPresent() {
        val fullVideoFeedDialog = parentFragmentManager
            .findFragmentByTag("FeedExpandedVideoDialog")
        if (fullVideoFeedDialog != null) {
            (fullVideoFeedDialog as DialogFragment).dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the entry animation replays after returning from the
        // background.
        slideInBottomAndScaleUpFab()
        // The flag is read after both presenter calls, so a value set during them takes effect on
        // this same resume.
        presenter!!.loadAttempts()
        presenter!!.onResume()
        if (showFingerprintDialogOnResume) {
            showFingerprintDialog()
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with onStart, so the toolbar listener is registered only while the dialog is
        // started.
        removeHideMainToolbarListener()
    }

    private fun removeHideMainToolbarListener() {
        if (hideMainToolbarListener != null) {
            mainToolbarView?.viewTreeObserver?.removeOnGlobalLayoutListener(hideMainToolbarListener)
        }
    }

    /**
     * The button stays hidden while the bottom sheet slides in, then scaleUpFab shows it once the
     * slide ends, giving a two-stage entrance.
     */
    private fun slideInBottomAndScaleUpFab() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation1: Animation) {
                okButton!!.visibility = View.GONE
            }

            override fun onAnimationEnd(animation1: Animation) {
                scaleUpFab()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        bottom!!.startAnimation(animation)
    }

    private fun scaleUpFab() {
        val animation = AnimationUtils.loadAnimation(activity, R.anim.fab_scale_up)
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                okButton!!.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}
        })
        okButton!!.startAnimation(animation)
    }

    /**
     * Called by the presenter once the lock should go away, and it does nothing when no activity
     * is attached. It restores the keyboard mode, hides the keyboard and resets the status bar to
     * the theme default before dismissing.
     */
    override fun hideView() {
        val activity = super.getActivity() as PrireRoActivity?
        if (activity != null) {
            restoreSoftInputMode(activity)
            hideKeyboard()
            activity.updateStatusBarColor(ThemeHelper.getInstance().theme.default)
            dismiss()
        }
    }

    private fun restoreSoftInputMode(activity: PrireRoActivity) {
        activity.window.setSoftInputMode(currentSoftInputMode)
    }

    /**
     * Error display is enabled on the layout before the message is set.
     */
    override fun showError(message: String) {
        passwordTextInputLayout!!.isErrorEnabled = true
        passwordTextInputLayout!!.error = message
    }

    override fun showFingerprintDialogOnResume(show: Boolean) {
        showFingerprintDialogOnResume = show
    }

    /**
     * Removing the item hides fingerprint entry until initToolbar inflates the menu again when the
     * view is recreated.
     */
    override fun disableFingerprintAuth() {
        toolbar!!.menu.removeItem(R.id.fingerprint_menu)
    }

    private fun hideKeyboard() {
        DeviceUtils.hideKeyboard(activity, view)
    }

    private fun hideToolbar() {
        // The cast throws if the activity is not a PrireRoActivity. A null activity or action bar
        // simply skips hiding.
        val activity: BaseActivity? = super.getActivity() as PrireRoActivity?
        if (activity?.supportActionBar != null) {
            activity.supportActionBar!!.hide()
        }
    }

    fun showToastMessage(message: String) {
        // Posting to the view's queue runs the toast on the main thread, and nothing is shown when
        // the view is gone.
        view?.post { Toast.makeText(MainApplication.instance.applicationContext, message, Toast.LENGTH_SHORT).show() }
    }

    private fun showForgottenPasswordDialog() {
        val strings = ServiceLocator.translator()
        // The alert is informational only, since its positive button has no listener and just
        // closes it.
        AlertDialog.Builder(requireActivity())
            .setTitle(strings.translate("event_lock.forgot_password.title"))
            .setMessage(strings.translate("event_lock.forgot_password.info"))
            .setPositiveButton(strings.translate("general.ok"), null)
            .create()
            .show()
    }

    /**
     * Hides the lock before navigating and sets OPEN_EVENT_LIST_FROM_EVENT_LOCK in the arguments,
     * so the destination can tell it was opened from here.
     */
    override fun showEventList() {
        DeviceUtils.hideKeyboard(activity, view)
        hideView()
        val eventListDirection: NavDirections = EventListFragment.eventListDirection()
        eventListDirection.arguments.putBoolean(OPEN_EVENT_LIST_FROM_EVENT_LOCK, true)
        // Navigates by the direction's action id with its modified arguments bundle, and with no
        // navigation options or extras.
        NavHostFragment.findNavController(this).navigate(
                eventListDirection.actionId,
                eventListDirection.arguments,
                null,
                null
        )
    }

    private fun showFingerprintDialog() {
        // A fragment tagged fingerprint_dialog in the child manager counts as already showing, so
        // repeated menu taps or resumes do not stack dialogs.
        if (!isFingerprintDialogDisplayed) {
            DeviceUtils.hideKeyboard(activity, view)
            fingerprintView = FingerprintDialog.newInstance()
            fingerprintView!!.show(childFragmentManager)
        }
    }

    private val isFingerprintDialogDisplayed: Boolean
        get() = childFragmentManager.findFragmentByTag("fingerprint_dialog") != null

    /**
     * Detaches the editor listeners and clears the typed password when the view is torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        passwordTextInputEditText!!.setOnEditorActionListener(null)
        passwordTextInputEditText!!.onFocusChangeListener = null
        passwordTextInputEditText!!.setText(null)
    }

    companion object {
        const val OPEN_EVENT_LIST_FROM_EVENT_LOCK = "openEventListFromEventLock"

        private const val BACKGROUND_COLOR = "background_color"
        private const val NAVIGATION_BAR = "navigation_bar"
        private const val EVENT_LIST_TEXT = "eventslist.title"
        private const val FORGOT_PASSWORD_TEXT = "event_lock.label.forgotten_password"
        private const val FINGERPRINT_TEXT = "event_lock.label.fingerprint"
        private const val PASSWORD_HINT_TEXT = "event_lock.label.enter_master_password"
        private const val LOCK_TITLE_TEXT = "event_lock.label.title"
        private const val LOCK_SUBTITLE_TEXT = "event_lock.label.login_subtitle"
        private const val BLUR_RADIUS = 25

        @JvmStatic
        fun newInstance(): ShowLockFragment {
            return ShowLockFragment()
        }
    }
}
