package core

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.utils.RenderValues
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator
import o.TemplateRenderer

object AppUtils {

    /**
     * The navigation controller of the NavHostFragment that the container holds.
     */
    @JvmStatic
    fun findNavigationController(container: FragmentContainerView): NavController =
        container.getFragment<NavHostFragment>().navController

    /**
     * Renders the url template with the values and opens it outside the app.
     */
    @JvmStatic
    fun openUrl(values: RenderValues, context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(TemplateRenderer.render(url, values)))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    object Links {
        /**
         * Arguments of the custom-tab destination (to_custom_tab) for the url.
         */
        @JvmStatic
        fun createUrlBundle(url: String): Bundle =
            Bundle().apply { putParcelable(ChromeCustomTabsNavigator.URI_KEY, Uri.parse(url)) }
    }
}
