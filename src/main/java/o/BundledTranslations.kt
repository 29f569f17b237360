/*
 * Loads the bundled i18n JSON resource into a map on first use and keeps it for every later call.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import com.tevapharm.tevameetings.R
import common.Logger

/**
 * The translations shipped with the app (res/raw/i18n.json): the fallback of every lookup.
 */
object BundledTranslations {

    private var tree: Map<String, Any?>? = null

    @JvmStatic
    @Synchronized
    fun tree(): Map<String, Any?> {
        // The lock makes concurrent first calls parse the resource only once. A failed read caches
        // the empty map, so the read is never retried.
        return tree ?: try {
            MainApplication.instance.resources.openRawResource(R.raw.i18n).use {
                ObjectMapperFactory.getObjectMapper().readValue(it, object : TypeReference<Map<String, Any?>>() {})
            }
        } catch (e: Exception) {
            Logger.error(e, "Unable to read the bundled translations")
            emptyMap()
        }.also { tree = it }
    }
}
