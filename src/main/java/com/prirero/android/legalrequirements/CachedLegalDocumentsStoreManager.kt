/*
 * Persists cached legal content in one SharedPreferences file: HTML document links as JSON keyed
 * by their url, PDF link arrays as JSON keyed by a branding name, and ETags as plain strings keyed
 * by file name. Readers turn a missing entry into an empty value, and the JSON readers also report
 * parse failures and return that same empty value. Because all three kinds share one file, clear()
 * removes every kind at once.
 */
package com.prirero.android.legalrequirements

import android.content.SharedPreferences
import androidx.core.content.edit
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.legalrequirements.data.CachedLegalDocumentLink
import com.prirero.android.legalrequirements.data.CachedLegalPdfLink
import com.prirero.android.utils.ObjectMapperFactory
import common.ErrorReporter
import o.ServiceLocator

class CachedLegalDocumentsStoreManager(
    private val sharedPreferences: SharedPreferences = ServiceLocator.preferences(
        CACHED_LEGAL_DOCUMENT_NAME
    )
) {
    fun storeHtmlDocument(cachedLegalDocumentLink: CachedLegalDocumentLink) {
        sharedPreferences.edit {
            // Storing the same url again replaces the earlier entry, since the url is the key.
            putString(cachedLegalDocumentLink.url, ObjectMapperFactory.getObjectMapper().writeValueAsString(cachedLegalDocumentLink))
        }
    }

    fun getHtmlDocument(url: String): CachedLegalDocumentLink {
        return try {
            sharedPreferences.getString(url, null)?.let {
                // The anonymous TypeReference subclass carries the full target type to Jackson at
                // runtime.
                ObjectMapperFactory.getObjectMapper().readValue<CachedLegalDocumentLink>(it, object : TypeReference<CachedLegalDocumentLink>() {})
            } ?: CachedLegalDocumentLink()
        } catch (e: Exception) {
            ErrorReporter.report(e)
            CachedLegalDocumentLink()
        }
    }

    fun storePdfLinks(brandingName: String, cachedLegalPdfLinks: Array<CachedLegalPdfLink>) {
        sharedPreferences.edit {
            putString(brandingName, ObjectMapperFactory.getObjectMapper().writeValueAsString(cachedLegalPdfLinks))
        }
    }

    fun getPdfLinks(brandingName: String): Array<CachedLegalPdfLink> {
        return try {
            sharedPreferences.getString(brandingName, null)?.let {
                // Same TypeReference approach as getHtmlDocument, here for the array type.
                ObjectMapperFactory.getObjectMapper().readValue<Array<CachedLegalPdfLink>>(it, object : TypeReference<Array<CachedLegalPdfLink>>() {})
            } ?: emptyArray()
        } catch (e: Exception) {
            ErrorReporter.report(e)
            emptyArray()
        }
    }

    fun storeETag(fileName: String, eTag: String) {
        sharedPreferences.edit {
            putString(fileName, eTag)
        }
    }

    /**
     * Returns "" when no ETag was stored for fileName.
     */
    fun getETag(fileName: String) = sharedPreferences.getString(fileName, "")!!

    fun clear() {
        // This also drops every stored ETag, so later PDF requests cannot reuse them.
        sharedPreferences.edit { clear() }
    }

    companion object {
        private const val CACHED_LEGAL_DOCUMENT_NAME = "CachedLegalDocuments"
    }
}
