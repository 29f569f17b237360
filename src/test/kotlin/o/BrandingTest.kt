package o

import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.preference.PreferenceManager
import com.prirero.android.AppTestRunner
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.EventTheme
import core.ApiEndpoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendStub

/**
 * A brand typed by hand is checked against the backend's branding and kept; a theme's image is
 * loaded for its view.
 */
@RunWith(AppTestRunner::class)
class BrandingTest {
    private val backend = BackendStub.start()
    private val shown = mutableListOf<String>()

    init {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString(ApiEndpoints.DS_OVERRIDE_PREF, backend.baseUrl()).commit()
    }

    @After
    fun stop() = backend.shutdown()

    private val brandingView = object : SetBrandingContract.View {
        override fun setTitle(title: String) {}
        override fun setSubtitle(subtitle: String) {}
        override fun showToastMessage(message: String) { shown += "toast" }
        override fun closeView() { shown += "closed" }
        override fun showInputText() {}
        override fun hideInputText() {}
        override fun showProgressBar() {}
        override fun hideProgressBar() {}
        override fun disableButtons() {}
        override fun enableButtons() {}
    }

    @Test
    fun aBrandTheBackendKnowsIsKeptAndABlankOneIsRefused() {
        val presenter = SetBrandingPresenter(brandingView)
        presenter.onConfirm("   ", null)
        LiveTestEvent.waitFor { shown == listOf("toast") }
        presenter.onConfirm("acme", null)
        LiveTestEvent.waitFor { shown == listOf("toast", "closed") }
        assertEquals("acme", ServiceLocator.brandingManager().rebranding)
    }

    /** An image of a theme not bundled with the app is loaded and shown on its view. */
    @Test
    fun anImageOfAThemeNotBundledIsShown() {
        val view = View(RuntimeEnvironment.getApplication())
        ThemeHelper.getInstance().loadDrawable("images/android-logo-mask.png", null, view, EventTheme(null, false), null)
        LiveTestEvent.waitFor { view.background is BitmapDrawable }
    }

    /** An image asked for without a theme is looked up in the bundled theme and shown. */
    @Test
    fun anImageWithoutAThemeIsShownFromTheBundledOne() {
        val view = View(RuntimeEnvironment.getApplication())
        ThemeHelper.getInstance().loadDrawable("images/android-logo-mask.png", null, view, null, null)
        LiveTestEvent.waitFor { view.background is BitmapDrawable }
    }
}
