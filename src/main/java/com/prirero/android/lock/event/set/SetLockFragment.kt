/*
 * Shows a full-screen dialog where the user sets a new lock password or PIN for the active event.
 * onCreateView binds every view, then fills a blurred background, the toolbar menu, the input
 * listeners and the translated texts from the active event's lock properties. The OK button and
 * the confirm field's Enter or Done action both pass the two typed strings to a
 * PasswordFormPresenter built in onCreate. That presenter is given this fragment as its LockView,
 * so hideView, showError, clearErrors and showToastMessage are its side of the form. A
 * global-layout listener that hides the host's action bar is added in onStart and removed in
 * onStop, and each onResume slides in the bottom sheet and then scales up the OK button.
 */
package com.prirero.android.lock.event.set

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.renderscript.RenderScript
import android.text.InputType
import android.text.method.PasswordTransformationMethod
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

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment

import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.prirero.android.PrireRoActivity
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType
import com.tevapharm.tevameetings.R

import app.ViewBlurrer
import common.EventImageUrls
import o.ServiceLocator
import o.BlurTransformation
import o.BaseActivity
import o.BitmapProvider
import o.DeviceUtils
import o.ImageLoader
import o.MainApplication
import o.PasswordFormPresenter
import o.eventLockProperties

/**
 * Implements BitmapProvider.LockView so the presenter created in onCreate can receive this
 * fragment and reach the overridden view methods below.
 */
class SetLockFragment : DialogFragment(), BitmapProvider.LockView {

    companion object {
        /**
         * NAVIGATION_BAR and BACKGROUND_COLOR are nested keys in the default theme tree;
         * initBlurredBackground reads the fallback background color string through them.
         */
        private const val NAVIGATION_BAR = "navigation_bar"

        private const val BACKGROUND_COLOR = "background_color"
        /**
         * Translation keys, resolved by the translator in initValues for the password hints and
         * the events list menu title.
         */
        private const val PASSWORD_HINT_TEXT = "event_lock.label.password"
        private const val PASSWORD_CONFIRM_HINT_TEXT = "event_lock.label.password_confirm"
        private const val EVENT_LIST_TEXT = "eventslist.title"

        @JvmStatic
        fun newInstance() = SetLockFragment()

        private const val BLUR_RADIUS = 25
    }

    /**
     * Assigned in onCreate, which runs before onCreateView installs the listeners that call
     * submit, so it is always set when a click or editor action arrives.
     */
    private lateinit var actionListener: BitmapProvider.ResultListener

    private lateinit var blurredBackground: ImageView
    private lateinit var toolbar: Toolbar
    private lateinit var eventImage: ImageView
    private lateinit var eventName: TextView
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var passwordTextInputLayout: TextInputLayout
    private lateinit var passwordConfirmTextInputLayout: TextInputLayout
    private lateinit var passwordTextInputEditText: TextInputEditText
    private lateinit var passwordConfirmTextInputEditText: TextInputEditText
    private lateinit var okButton: FloatingActionButton
    private lateinit var bottom: RelativeLayout
    /**
     * Assigned in initToolbar, so initToolbar must run before initValues, which sets this item's
     * title.
     */
    private lateinit var eventListItem: MenuItem

    /**
     * Null when the host activity's layout has no main_toolbar view; in that case no hide listener
     * is ever added or removed.
     */
    private var mainToolbarView: View? = null
    /**
     * Kept so onStop can remove the same listener instance that onStart added.
     */
    private var hideMainToolbarListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // is done here and not in onCreateView.
        setDialogFullScreen()
        actionListener = PasswordFormPresenter(this)
    }

    private fun setDialogFullScreen() {
        setStyle(STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_set_lock_v2, container, true)

        blurredBackground = view.findViewById(R.id.blurred_view)
        toolbar = view.findViewById(R.id.header_layout)
        eventImage = view.findViewById(R.id.event_icon)
        eventName = view.findViewById(R.id.event_name)
        title = view.findViewById(R.id.lock_title)
        subtitle = view.findViewById(R.id.lock_description)
        passwordTextInputLayout = view.findViewById(R.id.passwordTextInputLayout)
        passwordConfirmTextInputLayout = view.findViewById(R.id.passwordConfirmTextInputLayout)
        passwordTextInputEditText = view.findViewById(R.id.password)
        passwordConfirmTextInputEditText = view.findViewById(R.id.password_confirm)
        okButton = view.findViewById(R.id.ok_button)
        bottom = view.findViewById(R.id.bottom_sheet)
        // Throws if the fragment is not attached to an activity.
        mainToolbarView = activity!!.findViewById(R.id.main_toolbar)

        // These steps need the view lookups above, and initToolbar has to come before initValues
        // because of eventListItem.
        initBlurredBackground()
        initToolbar()
        initListeners()
        initValues()
        setSoftKeyboardInputMode()

        return view
    }

    private fun initBlurredBackground() {
        // Read before the try so the catch branch can use it as a plain background color.
        val topGradientColor =
            ThemeHelper.getInstance().theme.getDefault().get(NAVIGATION_BAR)
                .get(BACKGROUND_COLOR).asText()

        try {
            // One RenderScript context is created lazily and kept on the shared ViewBlurrer
            // instance. It is built from the application object rather than this fragment, so
            // reopening the dialog reuses it.
            if (ViewBlurrer.instance == null) {
                ViewBlurrer.instance = ViewBlurrer()
                ViewBlurrer.instance?.renderScript =
                    RenderScript.create(MainApplication.instance)
            }
            // The phone asset is the default, and tablets switch to the tablet asset.
            var themeBackgroundImageUrl = "file:///android_asset/theme/background_phone.png"
            if (MainApplication.instance.isTablet()) {
                themeBackgroundImageUrl = "file:///android_asset/theme/background_tablet.png"
            }
            // Only an IllegalArgumentException thrown while this request is being built is caught;
            // the blurred view then gets the solid theme color instead.
            Glide.with(requireContext()).asDrawable()
                .load(Uri.parse(themeBackgroundImageUrl))
                .transform(BlurTransformation(requireContext())).into(blurredBackground)
        } catch (iae: IllegalArgumentException) {
            blurredBackground.background = ColorDrawable(Color.parseColor(topGradientColor))
        }
    }

    private fun initToolbar() {
        // Clearing before inflating keeps repeated calls from adding the menu items twice; the
        // forgotten-password and fingerprint items are then removed from what lock_menu provides.
        toolbar.menu.clear()
        toolbar.inflateMenu(R.menu.lock_menu)
        toolbar.menu.removeItem(R.id.forgotten_password_menu)
        toolbar.menu.removeItem(R.id.fingerprint_menu)
        eventListItem = toolbar.menu.findItem(R.id.events_list_menu)
        toolbar.setOnMenuItemClickListener {
            if (it.itemId == R.id.events_list_menu) showEventList()
            // Returning false reports the click as not consumed, for the events list item as well.
            false
        }
    }

    private fun initListeners() {
        okButton.setOnClickListener {
            val newPassword = passwordTextInputEditText.text.toString()
            val newPasswordConfirm = passwordConfirmTextInputEditText.text.toString()
            actionListener.submit(newPassword, newPasswordConfirm)
        }

        // Submits on a hardware Enter key event or on the IME Done action; returning false leaves
        // the action unconsumed, so the editor's default handling still runs.
        passwordConfirmTextInputEditText.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                val newPassword = passwordTextInputEditText.text.toString()
                val newPasswordConfirm = passwordConfirmTextInputEditText.text.toString()
                actionListener.submit(newPassword, newPasswordConfirm)
            }
            false
        }
    }

    private fun setSoftKeyboardInputMode() {
        // Applied to the activity's window. ALWAYS_HIDDEN keeps the keyboard closed on entry, and
        // ADJUST_RESIZE shrinks the window when the keyboard opens.
        activity!!.window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager
                .LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
    }

    private fun initValues() {
        val event = ServiceLocator.eventRepository().activeEvent
        // The !! throws a NullPointerException if the active event has no lock properties.
        val eventLockProperties = event.eventLockProperties!!
        val localizationHelper = ServiceLocator.translator()

        // The image base is the event's node URL with the API path suffix appended, and
        // EventImageUrls combines it with the event's eid.
        setEventImage(EventImageUrls.forEvent(event.nodeUrl + "/api/v1/", event.eid))
        eventName.text = event.eventName
        title.text = localizationHelper.translate(eventLockProperties.lockTitle)
        subtitle.text = localizationHelper.translate(eventLockProperties.lockSubtitle)
        // The raw lockType value is mapped to a LockType here; setKeyboardLayout then picks the
        // input type from it.
        setKeyboardLayout(LockType.fromValue(eventLockProperties.lockType))

        eventListItem.title = localizationHelper.translate(EVENT_LIST_TEXT)
        passwordTextInputLayout.hint = localizationHelper.translate(PASSWORD_HINT_TEXT)
        passwordConfirmTextInputLayout.hint = localizationHelper.translate(PASSWORD_CONFIRM_HINT_TEXT)
    }

    private fun setEventImage(imageUrl: String) {
        ImageLoader.displayImage(imageUrl, eventImage, null)
    }

    /**
     * PIN gets the numeric keypad, while PASSWORD and any other type get a text password field.
     * Every branch sets masking after inputType, because setting inputType can change the
     * transformation method.
     */
    private fun setKeyboardLayout(type: LockType) {
        when (type) {
            LockType.PASSWORD -> {
                passwordTextInputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordTextInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordConfirmTextInputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordConfirmTextInputEditText.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }

            LockType.PIN -> {
                passwordTextInputEditText.inputType = InputType.TYPE_CLASS_NUMBER
                passwordTextInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordConfirmTextInputEditText.inputType = InputType.TYPE_CLASS_NUMBER
                passwordConfirmTextInputEditText.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }

            else -> {
                passwordTextInputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordTextInputEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                passwordConfirmTextInputEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                passwordConfirmTextInputEditText.transformationMethod =
                    PasswordTransformationMethod.getInstance()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with removeHideMainToolbarListener in onStop, so the listener is attached only
        // while the fragment is started.
        addHideMainToolbarListener()
    }

    private fun addHideMainToolbarListener() {
        mainToolbarView?.let { view ->
            val fragment = this
            hideMainToolbarListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout fires on each layout pass of the tree, so if the main toolbar
                    // becomes visible again while the dialog is started, the action bar is hidden
                    // again on the next pass.
                    if (fragment.mainToolbarView?.visibility == View.VISIBLE) fragment.hideToolbar()
                }
            }
            view.viewTreeObserver.addOnGlobalLayoutListener(hideMainToolbarListener)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the entrance animation replays each time the dialog comes back
        // to the foreground.
        slideInBottomAndScaleUpFab()
    }

    private fun slideInBottomAndScaleUpFab() {
        val fragment = this
        AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom).also { animation ->
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // The button is hidden while the sheet slides in, so the scale-up that starts
                    // from onAnimationEnd shows it appearing.
                    fragment.okButton.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animation) {
                    fragment.scaleUpFab()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            bottom.startAnimation(animation)
        }
    }

    override fun onStop() {
        super.onStop()
        removeHideMainToolbarListener()
    }

    private fun removeHideMainToolbarListener() {
        hideMainToolbarListener?.let {
            // Removes the instance added in onStart. When mainToolbarView is null, nothing was
            // added and this call does nothing.
            mainToolbarView?.viewTreeObserver?.removeOnGlobalLayoutListener(hideMainToolbarListener)
        }
    }

    private fun hideToolbar() {
        // The cast throws ClassCastException if the host activity isn't a PrireRoActivity.
        val baseActivity: BaseActivity = activity as PrireRoActivity
        baseActivity.supportActionBar?.hide()
    }

    private fun scaleUpFab() {
        val fragment = this
        val scaleUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.fab_scale_up)
        scaleUpAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Made visible at the start of the scale-up so the button grows into view rather
                // than popping in at the end.
                fragment.okButton.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })
        okButton.startAnimation(scaleUpAnimation)
    }

    override fun hideView() {
        (super.getActivity() as PrireRoActivity?)?.let {
            hideKeyboard()
            it.updateStatusBarColor(ThemeHelper.getInstance().theme.getDefault())
            dismiss()
        }
    }

    /**
     * Only PASSWORD and CONFIRM_PASSWORD show an error; any other field type is ignored.
     */
    override fun showError(passwordType: LockFieldType, error: String) {
        when (passwordType) {
            LockFieldType.PASSWORD -> {
                passwordTextInputLayout.isErrorEnabled = true
                passwordTextInputLayout.error = error
            }

            LockFieldType.CONFIRM_PASSWORD -> {
                passwordConfirmTextInputLayout.isErrorEnabled = true
                passwordConfirmTextInputLayout.error = error
            }

            else -> {}
        }
    }

    override fun clearErrors() {
        // Resets both fields together, whichever one showed the error.
        passwordTextInputLayout.isErrorEnabled = false
        passwordTextInputLayout.error = ""
        passwordConfirmTextInputLayout.isErrorEnabled = false
        passwordConfirmTextInputLayout.error = ""
    }

    private fun hideKeyboard() {
        DeviceUtils.hideKeyboard(activity, view)
    }

    private fun showEventList() {
        DeviceUtils.hideKeyboard(activity, view)
        // Throws IllegalStateException if no NavController is found for this fragment. The
        // navigation uses the direction's action id and arguments, with no options or extras.
        val navController = NavHostFragment.findNavController(this)
        val direction = EventListFragment.eventListDirection()
        navController.navigate(direction.actionId, direction.arguments, null, null)
    }

    override fun showToastMessage(msg: String) {
        // Uses a short duration and the activity as context.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The lateinit fields still hold the views after super.onDestroyView, so the listeners are
     * detached and both fields are emptied so the typed values do not stay in those views.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // clear listeners
        okButton.setOnClickListener(null)
        passwordConfirmTextInputEditText.setOnEditorActionListener(null)

        // clean edit texts
        passwordTextInputEditText.setText(null)
        passwordConfirmTextInputEditText.setText(null)
    }

}
