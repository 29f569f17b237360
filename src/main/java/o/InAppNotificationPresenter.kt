/*
 * Fills and drives an in-app notification bottom sheet taken from the given InAppNotificationView.
 * bind styles the image and colours, setAction stores the action and hooks a click listener, and
 * dismissAfter schedules dismissal; each returns the presenter so calls chain. reveal returns
 * nothing, so it ends such a chain by showing the layout and scheduling the expand step. Every
 * child view is looked up by string tag inside bottomSheetLayout.
 */
package o

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.data.InAppNotificationStyle
import com.prirero.android.notification.inapp.data.InAppNotificationView
import o.InAppNotificationContract.InAppNotificationBinder

class InAppNotificationPresenter(inAppNotificationView: InAppNotificationView) : InAppNotificationBinder {
    val bottomSheetLayout: ViewGroup = inAppNotificationView.bottomSheetLayout
    internal val bottomSheetBehavior: BottomSheetBehavior<View> = inAppNotificationView.bottomSheetBehavior

    /**
     * Stays null until setAction runs; ActionClickListener receives the presenter rather than the
     * action itself.
     */
    internal var action: AppScriptInfo? = null

    override fun bind(bitmap: Bitmap?, style: InAppNotificationStyle): InAppNotificationBinder {
        // findViewWithTag returns null when no child carries the tag, and the chained call then
        // throws, so the layout must hold every tag used here.
        bottomSheetLayout.findViewWithTag<ImageView>("inAppNotificationImageTag")
            .setImageBitmap(bitmap)

        style.iconColor.let {
            // An empty iconColor leaves the current tint untouched; otherwise colorOrDefault
            // resolves it with white as fallback, and SRC_IN keeps the image's alpha while
            // replacing its colour.
            if (it.isNotEmpty())
                bottomSheetLayout.findViewWithTag<ImageView>("inAppNotificationImageTag")
                    .setColorFilter(
                        ThemeHelper.getInstance().colorOrDefault(
                            it,
                            android.R.color.white
                        ),
                        PorterDuff.Mode.SRC_IN
                    )
        }

        style.textColor.let {
            // Unlike the icon, text colour has no empty check, and title and subtitle get the same
            // resolved colour.
            bottomSheetLayout.findViewWithTag<TextView>("inAppNotificationTitleTag")
                .setTextColor(
                    ThemeHelper.getInstance().colorOrDefault(
                        it,
                        android.R.color.white
                    )
                )
            bottomSheetLayout.findViewWithTag<TextView>("inAppNotificationSubtitleTag")
                .setTextColor(
                    ThemeHelper.getInstance().colorOrDefault(
                        it,
                        android.R.color.white
                    )
                )

        }
        // Background
        style.backgroundColor.let {
            bottomSheetLayout.findViewWithTag<RelativeLayout>("inAppNotificationContainerTag")
                .backgroundTintList = ColorStateList.valueOf(
                ThemeHelper.getInstance().colorOrDefault(
                    it,
                    android.R.color.white
                )
            )
        }

        return this
    }

    override fun setAction(action: AppScriptInfo): InAppNotificationBinder {
        this.action = action
        // A second call replaces both the stored action and the listener.
        bottomSheetLayout.findViewWithTag<RelativeLayout>("inAppNotificationContainerTag")
            .setOnClickListener(ActionClickListener(this))
        return this
    }

    override fun dismissAfter(delay: Long): InAppNotificationBinder {
        // Zero schedules no dismissal; for example 3000 posts DismissRunnable to the layout's
        // queue about three seconds later.
        if (delay != 0L)
            bottomSheetLayout.postDelayed(DismissRunnable(this), delay)
        return this
    }

    override fun reveal() {
        bottomSheetLayout.visibility = View.VISIBLE
        // The sheet is shown first, and ExpandSheetRunnable runs 500 ms later on the layout's message
        // queue.
        bottomSheetLayout.postDelayed(ExpandSheetRunnable(this), 500)
    }

    companion object {
        /**
         * A tap on the sheet runs DeleteNoteClickListener's work: the stored action, then the sheet slides away.
         */
        @JvmStatic
        fun handleClick(presenter: InAppNotificationPresenter) =
            DeleteNoteClickListener(presenter).onClick(presenter.bottomSheetLayout)
    }
}
