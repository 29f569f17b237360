package common

import java.net.URLEncoder

/**
 * Fills `{{name}}` placeholders of a URL template with the given values, URL-encoded; an unknown
 * name leaves an empty string.
 */
object UrlRenderer {

    private val placeholder = Regex("\\{\\{\\s*([A-Za-z0-9_.]+)\\s*\\}\\}")

    @JvmStatic
    fun render(template: String?, values: Map<String, Any?>): String =
        placeholder.replace(template ?: "") { match ->
            URLEncoder.encode(values[match.groupValues[1]]?.toString() ?: "", "UTF-8")
        }
}
