package o

import android.content.SharedPreferences
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The brand the user chose by hand (a rebranding). A brand is checked by fetching its branding
 * tree from the backend; once set, it is kept in the preferences and its tree is loaded into
 * BrandingStore.
 */
class BrandingManager(private val preferences: SharedPreferences) {

    interface Callback {
        fun onSaved()
        fun onFailed()
    }

    /**
     * Empty while no brand was chosen by hand.
     */
    val rebranding: String
        get() = preferences.getString(KEY_REBRANDING, "") ?: ""

    fun isRebranded(): Boolean = rebranding.isNotEmpty()

    /**
     * A blank name, or one whose branding tree can't be fetched, fails. The callback runs on the
     * main thread.
     */
    fun checkBranding(branding: String, callback: Callback) {
        ServiceLocator.applicationScope.launch {
            val result = if (branding.isBlank()) null else BrandingRequest(branding).fetchBranding()
            withContext(Dispatchers.Main) {
                if (result is NetworkResult.Success) callback.onSaved() else callback.onFailed()
            }
        }
    }

    fun setBranding(branding: String) {
        preferences.edit().putString(KEY_REBRANDING, branding).apply()
        BrandingStore.sharedPreferences = preferences
        BrandingStore.dataSource = BrandingRequest(branding)
        BrandingStore.loadBranding()
    }

    companion object {
        private const val KEY_REBRANDING = "rebranding"

        @JvmStatic
        val instance: BrandingManager by lazy { BrandingManager(ServiceLocator.preferences("branding")) }
    }
}
