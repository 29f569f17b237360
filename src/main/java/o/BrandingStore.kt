/*
 * Holds a branding map in a LiveData and refreshes it either from a JSON copy cached in shared
 * preferences or from the network. loadBranding picks the cache while the stored refresh deadline
 * is still in the future, and the network otherwise. It deep-merges the result over the current
 * value and posts it. After a successful fetch it saves the map and a new deadline. dataSource and
 * sharedPreferences must be assigned before any load runs. loadBundled only parses a raw resource
 * and never changes the store.
 */
package o

import android.content.SharedPreferences
import android.content.res.Resources
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import com.fasterxml.jackson.core.type.TypeReference
import com.tevapharm.tevameetings.R
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.Logger

object BrandingStore {
    private const val PREF_BRANDING = "tr.tree.branding"
    private const val PREF_BRANDING_REFRESH = "tr.tree.branding.refresh"
    /**
     * 24 * 60 * 60 is computed as an Int, and the 1000L factor widens the product to Long:
     * 86,400,000 ms.
     */
    private const val MILLIS_PER_DAY = 24 * 60 * 60 * 1000L

    lateinit var dataSource: BrandingRequest
    lateinit var sharedPreferences: SharedPreferences
    val brandingLiveData = MutableLiveData<Map<String, Any?>>()

    /**
     * Returns an empty map until the first postValue has been applied.
     */
    fun getBranding(): Map<String, Any?> = brandingLiveData.value ?: emptyMap()

    fun loadBundled(resources: Resources): Map<String, Any?> {
        return try {
            val inputStream = resources.openRawResource(R.raw.i18n)
            val mapType = object : TypeReference<Map<String, Any?>>() {}
            ObjectMapperFactory.getObjectMapper().readValue(inputStream, mapType)
        } catch (e: Throwable) {
            Logger.logException(e)
            emptyMap()
        }
    }

    fun loadBranding() {
        ServiceLocator.applicationScope.launch {
            var fetched = false
            // A missing deadline reads as 0, so the first run and every run after expiry go to the
            // network.
            val brandingMap = if (System.currentTimeMillis() < sharedPreferences.getLong(PREF_BRANDING_REFRESH, 0)) {
                LoadBrandingTask()
            } else {
                val result = withContext(Dispatchers.IO) {
                    dataSource.fetchBranding()
                }
                when (result) {
                    is NetworkResult.Success -> {
                        fetched = true
                        result.data
                    }
                    is NetworkResult.Error -> {
                        Logger.logException(result.exception)
                        // An empty map merged over the current value leaves that value unchanged,
                        // so a failed fetch keeps the old branding.
                        emptyMap()
                    }
                    else -> emptyMap()
                }
            }
            // Entries from the newly loaded map override matching keys in the current value, and
            // keys that are not in the new map are kept.
            val mergedMap = MergeBrandingMaps(getBranding(), brandingMap)
            brandingLiveData.postValue(mergedMap)

            // Runs only after a successful network fetch, which resets the refresh deadline to
            // seven days from now.
            if (fetched) SaveBrandingTask(brandingMap)
        }
    }

    suspend fun SaveBrandingTask(branding: Map<String, Any?>) {
        withContext(Dispatchers.IO) {
            try {
                val brandingJson = ObjectMapperFactory.getObjectMapper().writeValueAsString(branding)
                sharedPreferences.edit {
                    putString(PREF_BRANDING, brandingJson)
                    // The deadline is 7 × 86,400,000 = 604,800,000 ms after the time of saving.
                    putLong(PREF_BRANDING_REFRESH, System.currentTimeMillis() + 7 * MILLIS_PER_DAY)
                }
            } catch (e: Throwable) {
                Logger.logException(e)
            }
        }
    }

    /**
     * If the merge throws, left is returned unchanged, so the caller always gets a map.
     */
    suspend fun MergeBrandingMaps(left: Map<String, Any?>, right: Map<String, Any?>): Map<String, Any?> {
        return withContext(Dispatchers.IO) {
            try {
                left.deepMerge(right)
            } catch (e: Throwable) {
                Logger.logException(e)
                left
            }
        }
    }

    suspend fun LoadBrandingTask(): Map<String, Any?> {
        return withContext(Dispatchers.IO) {
            try {
                // If parsing fails for any reason, including nothing being stored, the catch below
                // returns an empty map.
                val brandingJson = sharedPreferences.getString(PREF_BRANDING, "") ?: ""
                val mapType = object : TypeReference<Map<String, Any?>>() {}
                ObjectMapperFactory.getObjectMapper().readValue(brandingJson, mapType)
            } catch (e: Throwable) {
                Logger.logException(e)
                emptyMap()
            }
        }
    }

    /**
     * This map with the other's entries laid over it; where both hold a map under a key, the two
     * maps are merged the same way.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.deepMerge(other: Map<String, Any?>): Map<String, Any?> {
        val merged = LinkedHashMap(this)
        other.forEach { (key, value) ->
            val current = merged[key]
            // For example, {a:{x:1,y:2}} merged with {a:{y:3},b:4} gives {a:{x:1,y:3},b:4}. A map
            // meeting a non-map is replaced outright.
            merged[key] = if (current is Map<*, *> && value is Map<*, *>) {
                (current as Map<String, Any?>).deepMerge(value as Map<String, Any?>)
            } else {
                value
            }
        }
        return merged
    }
}
