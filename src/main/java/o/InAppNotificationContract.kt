package o

import android.graphics.Bitmap
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.notification.inapp.data.InAppNotificationStyle

/**
 * The in-app notification sheet as PrireRoActivity drives it: bind the image and colours, set the
 * tap action and the auto-dismiss delay, then reveal it. InAppNotificationPresenter implements it.
 */
interface InAppNotificationContract {

    interface InAppNotificationBinder {
        fun bind(bitmap: Bitmap?, style: InAppNotificationStyle): InAppNotificationBinder

        fun setAction(action: AppScriptInfo): InAppNotificationBinder

        fun dismissAfter(delay: Long): InAppNotificationBinder

        fun reveal()
    }
}
