package o

import android.text.TextUtils
import android.util.Pair
import com.prirero.android.helpers.CouchTyper
import java.util.Locale

/**
 * translations nests by key part; each leaf is either a string or a map from language code to
 * text.
 */
@Suppress("unused", "UNCHECKED_CAST")
class TranslationLookup {

    var translations: Map<String, Any?> = HashMap()

    fun translate(key: String?, vararg args: Any?): String {
        if (key == null) return ""

        // resolve returns the key unchanged on a miss, hence the equality test.
        var translation = resolve(key, translationTree(), null, false)
        if (translation == key) {
            // not found: try the bundled translations, picking the system language
            translation = resolve(key, BundledTranslations.tree(), null, true)
        }
        // Formatting only when arguments are given keeps a lone '%' in a plain translation from
        // being parsed.
        if(args.isNotEmpty()) {
            translation = String.format(translation, *args)
        }
        return translation
    }

    /**
     * Java-style convenience wrapper for translation lookup without varargs.
     */
    fun translateKey(key: String?): String = translate(key)

    fun resolve(rawKey: String, tree: Map<String, Any?>, lang: String? = null, isFallback: Boolean = false): String {
        if (TextUtils.isEmpty(rawKey)) return ""
        // An empty tree counts as a miss.
        if (tree.isEmpty()) return rawKey

        var pair: Pair<Map<String, Any?>?, String?>? = null

        val parts = rawKey.split(Regex("\\."))
        var currentLevel = tree

        // walk down the tree one key part at a time
        for (i in parts.indices.reversed()) {
            // Parts are read first to last: i counts the parts still to come, so i == 0 is the
            // last part.
            val node = parts[parts.size - i - 1]
            if (!currentLevel.containsKey(node)) {
                // missing key somewhere in the tree
                break
            }

            when (val target = currentLevel[node]) {
                is Map<*, *> -> {
                    // sub-lang dictionary found
                    currentLevel = target as Map<String, Any?>
                    // Only a map reached at the last part is treated as a language map, e.g.
                    // "menu.title" leading to {"en": ..., "fr": ...}.
                    if (i == 0) {
                        pair = Pair(currentLevel, null)
                        break
                    }
                }
                is String -> {
                    // non-lang terminal key found
                    pair = Pair(null, target)
                    // A string ends the walk even before the last part, so "a.b.c" returns the
                    // value of "a.b" when that is a string.
                    break
                }
                else -> break
            }
        }

        // A missing part, or a value that is neither map nor string, leaves pair null and returns
        // the key itself.
        if (pair == null) return rawKey

        // We have a key
        return if (pair.second == null) {
            // translation tree; try to resolve
            // if we asked for a specific lang then use that
            val resolved = if (lang == null) {
                resolveFor(pair.first!!, isFallback)
            } else {
                resolveLanguage(lang, pair.first!!)
            }
            // Returning the raw key on a miss is what callers compare against to move to their
            // next fallback.
            resolved ?: rawKey
        } else {
            // we've resolved our terminal key; return value
            pair.second!!
        }
    }

    private fun resolveFor(languageCodesWithTranslation: Map<String, Any?>, isFallback: Boolean): String? {
        // The fallback flag skips the event candidates and goes straight to the system language.
        return if(languageCandidates().isEmpty() || isFallback) {
            resolveSystemLanguage(languageCodesWithTranslation)
        } else {
            // find an appropriate translation, in original languageCandidates order
            resolveFromPreferred(languageCodesWithTranslation)
        }
    }

    /**
     * Order: system tag in the current tree, then in the bundled tree, then English in the bundled
     * tree, then candidate or system-language resolution in the current tree.
     */
    fun lookup(rawTranslationKey: String): String {
        val userLocal = systemLocaleTag().lowercase(Locale.getDefault())
        // Try the system locale first
        var value = resolve(rawKey = rawTranslationKey, tree = translationTree(), lang = userLocal, isFallback = false)

        if (value == rawTranslationKey) {
            // no translation found for given language, try the bundled translations
            value = resolve(rawKey = rawTranslationKey, tree = BundledTranslations.tree(), lang = userLocal, isFallback = false)
        }

        if (value == rawTranslationKey) {
            // still missing, check English in the bundled translations
            value = resolve(rawKey = rawTranslationKey, tree = BundledTranslations.tree(), lang = Locale.ENGLISH.language, isFallback = false)
        }

        if (value == rawTranslationKey) {
            // still missing, resolve without a specific language
            value = resolve(rawKey = rawTranslationKey, tree = translationTree(), lang = null, isFallback = false)
        }

        return value
    }

    fun lookupIn(rawTranslationKey: String, translationMap: Map<String, Any?>): String {
        val userLocal = systemLocaleTag().lowercase(Locale.getDefault())
        var value = resolve(rawKey = rawTranslationKey, tree = translationMap, lang = userLocal, isFallback = false)
        if(value == rawTranslationKey) {
            value = resolve(rawKey = rawTranslationKey, tree = translationMap, lang = Locale.ENGLISH.language, isFallback = false)
        }
        if(value == rawTranslationKey) {
            // lookup starts over on the current and bundled trees; translationMap is not consulted
            // again.
            return lookup(rawTranslationKey)
        }
        return value
    }
    
    fun resolveFallback(rawTranslationKey: String, translationTree: Map<String, Any?>): String {
        return resolve(rawKey = rawTranslationKey, tree = translationTree, lang = null, isFallback = true)
    }

    @Deprecated(message = "Use find", replaceWith = ReplaceWith(expression = "find"))
    fun lookupByName(rawKey: String, s: String?): String {
        // s must name a map entry of the tree; a missing or non-map entry makes the cast throw.
        return resolve(rawKey, translationTree()[s] as Map<String, Any?>, null, false)
    }

    private fun findKey(languageCodeToFind: String, languageCodesWithTranslation: Map<String, Any?>): String? {
        return languageCodesWithTranslation.keys.find { it.equals(languageCodeToFind, ignoreCase = true) }
    }

    /**
     * Attempts to find the key for the given iso language code in the languages map, ignoring case.
     *
     * @param isoLanguageCode iso code, e.g. en-US or zh
     * @param languageCodesWithTranslation Map of iso codes with values of localized translations
     * @return the translation for the closest matching language code, or null if there is none
     */
    private fun resolveLanguage(isoLanguageCode: String?, languageCodesWithTranslation: Map<String, Any?>): String? {
        var key: String? = null
        if (null == isoLanguageCode) {
            return null
        }

        // find the key for the given isoLanguageCode
        key = findKey(isoLanguageCode, languageCodesWithTranslation)

        if (null == key) {
            // not there: drop the last subtag, then fall back to the two-letter language code
            if (isoLanguageCode.length > 6) {
                key = findKey(
                    isoLanguageCode.substring(0, isoLanguageCode.length - 3),
                    languageCodesWithTranslation
                )
            }
            if (null == key) {
                key = findKey(isoLanguageCode.substring(0, 2), languageCodesWithTranslation)
            }
        }
        return CouchTyper.toStringOrDefault(languageCodesWithTranslation[key], null)
    }

    /**
     * Finds the translation for the first language candidate present in the map, in candidate order.
     *
     * @param languageCodesWithTranslation Map of iso codes and translated text
     * @return the translation, or null if no candidate is present
     */
    private fun resolveFromPreferred(languageCodesWithTranslation: Map<String, Any?>): String? {
        var found: String? = null
        for (lang in languageCandidates()) {
            found = findKey(lang, languageCodesWithTranslation)
            // Only an exact, case-insensitive key counts here; the first candidate present wins,
            // and resolveLanguage then returns its value.
            if (found != null) {
                return resolveLanguage(lang, languageCodesWithTranslation)
            }
        }
        return null
    }

    /**
     * Finds the label for the system language code, else for the full system locale tag, else for English.
     *
     * @param languageCodesWithTranslation Map of iso codes and translated text
     * @return the translation, or null if none matches
     */
    private fun resolveSystemLanguage(languageCodesWithTranslation: Map<String, Any?>): String? {
        var systemLangCode = systemLocaleTag()
        val systemPrefixOnly = DeviceUtils.getRawLanguage() // no region
        if (findKey(systemLangCode, languageCodesWithTranslation) == null) {
            systemLangCode = Locale.US.language
        }
        // The bare language code wins over the full tag, and the full tag wins over English.
        if (findKey(systemPrefixOnly, languageCodesWithTranslation) != null) {
            systemLangCode = systemPrefixOnly
        }

        return resolveLanguage(systemLangCode, languageCodesWithTranslation)
    }

    /**
     * Returns the system language and country as a locale tag, e.g. en-US. Chinese gets a script,
     * zh-Hans or zh-Hant, in front of the country.
     *
     * @return a locale tag for the user's current system
     */
    private fun systemLocaleTag(): String {
        // Chinese follows a completely different pattern which requires separating the script and region
        var language = DeviceUtils.getRawLanguage()
        val isRegionTaiwen = "TW".equals(Locale.getDefault().country, true)
            || "HK".equals(
                Locale.getDefault().country,
                true
            ) || "MO".equals(
                Locale.getDefault().country,
                true
            )
        // With no script in the tag, TW, HK and MO give Traditional and any other region
        // Simplified, e.g. zh_HK gives "zh-Hant-HK".
        if (language.equals("zh", true)) {
            val locale = Locale.getDefault().toLanguageTag()
            language = if (locale.lowercase().contains("Hant".lowercase())) {
                // user configures for trad before simplified
                "zh-Hant"
            } else if (locale.lowercase().contains("Hans".lowercase())) {
                "zh-Hans"
            } else if (isRegionTaiwen) {
                "zh-Hant"
            } else {
                "zh-Hans"
            }
        }
        // An empty default country leaves a trailing dash, e.g. "fr-"; the two-letter cut in
        // resolveLanguage still reaches "fr".
        return language + "-" + Locale.getDefault().country
    }


    /**
     * The active event's languages in lowercase, with the one matching the system locale moved to the front.
     * A single event language is returned as is. Empty if there is no active event or no language matches.
     *
     * @return the language candidates, ordered by preference
     */
    private fun languageCandidates(): List<String> {
        val repository = ServiceLocator.eventRepository()
        if (!repository.hasActiveEvent()) return emptyList()
        var eventLanguages =
            (repository.activeEvent.sessionData?.languages ?: emptyList()).map { lang -> lang.lowercase(Locale.getDefault()) }

        // UI phone language (e.g. zh-hans-cn or fr-fr)
        var uiPhoneLang = systemLocaleTag().lowercase(Locale.getDefault())
        var phoneLang: String? = null
        val candidates = eventLanguages.toMutableList()

        // A single event language is used whatever the system locale is.
        if (candidates.size == 1) {
            return candidates
        }

        if (candidates.contains(uiPhoneLang)) {
            candidates.remove(uiPhoneLang)
            candidates.add(0, uiPhoneLang)
            return candidates
        } else {
            // Chinese only drops the country, e.g. "zh-hans-cn" to "zh-hans", and never falls back
            // to English.
            if (uiPhoneLang.startsWith("zh")) {  // Chinese: try without the country

                if (uiPhoneLang.length > 6) {
                    phoneLang = uiPhoneLang.substring(0, uiPhoneLang.length - 3)
                    if (candidates.contains(phoneLang)) {
                        candidates.remove(phoneLang)
                        candidates.add(0, phoneLang)
                        return candidates
                    }
                }
            } else {
                // Other languages try the two-letter code, e.g. "fr-ch" to "fr", then English.
                if (candidates.contains(uiPhoneLang.substring(0,2))) {  // two-letter language code
                    val prefix = uiPhoneLang.substring(0, 2)
                    candidates.remove(prefix)
                    candidates.add(0, uiPhoneLang.substring(0, 2))
                    return candidates
                } else if (candidates.contains(Locale.ENGLISH.language)) { // fallback: English
                    candidates.remove(Locale.ENGLISH.language)
                    candidates.add(0, Locale.ENGLISH.language)
                    return candidates
                }
            }
        }
        // no match: an empty list makes lookups use the system language
        return emptyList()
    }

    fun translationTree(): Map<String, Any?> {
        // When translations is empty every lookup uses the bundled tree, so lookup may query it
        // twice.
        return if(translations.isEmpty()) BundledTranslations.tree() else translations
    }

    /**
     * Picks the translation for the preferred language from a map of language codes to translations.
     */
    fun resolveDefault(languageCodesWithTranslation: Map<String, Any?>): String? {
        // Uses the event language candidates when there are any, otherwise the system language.
        return resolveFor(languageCodesWithTranslation, false)
    }
}
