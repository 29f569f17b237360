package com.prirero.android.models.enums

import android.net.Uri

/**
 * The scheme of a document location: web, local file, or none given.
 */
enum class UriScheme(val scheme: String?) {
    HTTPS("https"),
    HTTP("http"),
    FILE("file"),
    UNDEFINED(null);

    companion object {
        @JvmStatic
        fun fromUriString(uri: String?): UriScheme {
            val scheme = uri?.let { Uri.parse(it).scheme }
            return values().firstOrNull { it.scheme != null && it.scheme.equals(scheme, ignoreCase = true) } ?: UNDEFINED
        }
    }
}
