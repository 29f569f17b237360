package common

import android.text.Html

/**
 * Plain text for an intent extra: markup removed, surrounding blanks trimmed, null as empty.
 */
object TextSanitizer {

    @JvmStatic
    fun sanitize(text: String?): String =
        if (text.isNullOrEmpty()) "" else Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim()
}
