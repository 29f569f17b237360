/*
 * Loads the activation configuration, first from the API using the device language and then from a
 * bundled JSON asset if that fails. It keeps the config's i18n map in a companion-level field
 * shared by all lookups. translate and translateOrDefault return an empty string until a load has
 * stored that map, so a load must run before them. Each load overwrites the map.
 */
package o

import com.prirero.android.models.ActivationInfo
import com.prirero.android.utils.ObjectMapperFactory
import java.io.IOException
import common.ErrorReporter
import common.Logger
import core.ApiEndpoints

class LoginConfig {

    companion object {

        private var translations: Map<String, Any>? = null

        private val app = MainApplication.instance
        private val translator = ServiceLocator.translator()
        private val TAG = LoginConfig::class.java.simpleName

        /**
         * Get the activationInfo. If api fails, load fallback info.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun loadActivationInfo(): ActivationInfo {
            val lang = DeviceInfo.getSystemIso639Language()
            // An empty system language falls back to the application's default language.
            val locale = if (lang.isEmpty()) app.getDefaultLanguage() else lang
            val call = ApiRequest(ApiEndpoints.loginConfigUrl(locale))

            try {
                // A missing body makes !! throw, and a parse error also throws; both land in the
                // catch below and trigger the fallback.
                val inputStream = call.execute().body!!.byteStream()
                val activationInfo = ObjectMapperFactory.getObjectMapper()
                        .readValue<ActivationInfo>(inputStream, ActivationInfo::class.java)
                inputStream.close()

                // The map is stored before the pages check, so a response without pages still sets
                // it briefly until the fallback replaces it.
                translations = activationInfo.i18n

                if (activationInfo.pages == null) throw Exception("no pages from the api")

                return activationInfo
            } catch (e: Exception) {
                // Something went wrong loading login config from the api
                Logger.error(TAG, "Unable to load login config " + "[" + 1720 + "]", e)
                val errorListener: ErrorReporter.Listener? = null
                errorListener?.onError(1720, "activation.login_conf_failed")
                // The fallback's own IOException is not caught here and propagates to the caller,
                // as @Throws declares.
                return loadFallbackActivationInfo()
            }

        }

        @JvmStatic
        @Throws(IOException::class)
        fun loadFallbackActivationInfo(): ActivationInfo {
            // The map is cleared first, so if reading the asset fails, lookups return an empty
            // string rather than stale API text.
            translations = null

            val inputStream = app.resources.assets.open("login_conf_fallback.json")
            val info = ObjectMapperFactory.getObjectMapper()
                    .readValue<ActivationInfo>(inputStream, ActivationInfo::class.java)
            inputStream.close()

            translations = info.i18n

            return info
        }

        @JvmStatic
        fun translate(key: String): String {
            val translationTree = translations
            return if (translationTree == null) ""
            else translator.resolve(key, translationTree)
        }

        @JvmStatic
        fun translateOrDefault(rawTranslationKey: String?, fallback: String?): String {
            val translationTree = translations
            return if (translationTree == null) ""
            else if (rawTranslationKey != null && rawTranslationKey.isNotEmpty()) {
                // If this lookup gives back the key itself, ignoring case, the entry counts as
                // missing and the fallback is translated with the general translator instead.
                val translation = translator.resolve(rawTranslationKey, translationTree, null, true)

                if (translation.equals(rawTranslationKey, ignoreCase = true)) {
                    return translator.translate(fallback)
                } else {
                    // This result is resolved again with the default arguments, so it can differ
                    // from the value checked above.
                    translator.resolve(rawTranslationKey, translationTree)
                }

            } else translator.translate(fallback)
        }
    }
}
