package common

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard.
 */
object KeyboardUtils {

    /**
     * Hides the keyboard opened for the view's window; nothing happens without a view.
     */
    @JvmStatic
    fun hideKeyboard(context: Context, view: View?) {
        if (view == null) return
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Hides the keyboard opened in the activity's window; nothing happens without an activity.
     */
    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) return
        hideKeyboard(activity, activity.currentFocus ?: activity.window?.decorView)
    }

    /**
     * Opens the keyboard for the view, which should hold the focus.
     */
    @JvmStatic
    fun showKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
