/*
 * Exposes a document's information dictionary as typed properties and as raw PdfValue access by
 * key. The typed getters read the cached metadataMap, while get and getMetadata read
 * nativeDocument directly. Every write goes through set, which requires canWrite and works under
 * the object's lock. set writes to the native document, mirrors the eight standard keys into
 * metadataMap as strings, and marks the document dirty. Dates and keywords are converted between
 * their typed forms and stored strings on each access.
 */
package com.pspdfkit.framework

import android.text.TextUtils

import com.pspdfkit.document.PdfValue
import com.pspdfkit.framework.jni.NativeDateUtilities

import java.util.Date

import common.MetadataInfo

/**
 * Implementation of document metadata.
 */
class DocumentMetadata(document: DocumentSource, canWrite: Boolean) : BaseMetadata(document, canWrite), MetadataInfo {

    companion object {
        // Standard document information keys that are also kept in the metadata map.
        private val standardKeys = listOf("Title", "Author", "Subject", "Keywords", "Creator", "Producer", "CreationDate", "ModDate")
    }

    /**
     * Each string setter turns null into a removal via set(key, null); the getter returns the
     * cached string, which set keeps in step for standard keys.
     */
    override var title: String?
        get() = metadataMap["Title"] as String?
        set(title) = set("Title", title?.let { PdfValue(it) })

    override var author: String?
        get() = metadataMap["Author"] as String?
        set(author) = set("Author", author?.let { PdfValue(it) })

    override var subject: String?
        get() = metadataMap["Subject"] as String?
        set(subject) = set("Subject", subject?.let { PdfValue(it) })

    override var keywords: List<String>?
        get() {
            // The stored string is split on commas with any surrounding whitespace, and empty
            // pieces are dropped, so "a, b ,,c" gives [a, b, c] and "," gives an empty list. A
            // missing or empty stored string gives null.
            return (metadataMap["Keywords"] as String?)?.let { keywordsString ->
                ArrayList<String>().apply {
                    for (keyword in keywordsString.split("""\s*,\s*""".toRegex()).dropLastWhile { it.isEmpty() }) {
                        if (keyword.isNotEmpty()) {
                            add(keyword)
                        }
                    }
                }.takeIf { keywordsString.isNotEmpty() }
            }
        }
        set(keywords) {
            // A null or empty list removes the key; otherwise entries that TextUtils.isEmpty
            // rejects are skipped and the rest are joined by commas without spaces, so ["a", "b"]
            // is stored as "a,b".
            if (keywords == null || keywords.isEmpty()) {
                set("Keywords", null)
            } else {
                val keywordsJoined = StringBuilder().apply {
                    for (i in keywords.indices) {
                        if (!TextUtils.isEmpty(keywords[i])) {
                            append(keywords[i])
                            if (i < keywords.size - 1) {
                                append(",")
                            }
                        }
                    }
                }.toString()
                set("Keywords", PdfValue(keywordsJoined))
            }
        }

    override var creator: String?
        get() = metadataMap["Creator"] as String?
        set(creator) = set("Creator", creator?.let { PdfValue(it) })

    override var producer: String?
        get() = metadataMap["Producer"] as String?
        set(producer) = set("Producer", producer?.let { PdfValue(it) })

    /**
     * Dates are cached as PDF date strings and converted through NativeDateUtilities on every read
     * and write; null removes the key.
     */
    override var creationDate: Date?
        get() = (metadataMap["CreationDate"] as String?)?.let { NativeDateUtilities.stringToPdfDate(it) }
        set(creationDate) {
            if (creationDate == null) {
                set("CreationDate", null)
            } else {
                set("CreationDate", PdfValue(NativeDateUtilities.pdfDateToString(creationDate)))
            }
        }

    override var modificationDate: Date?
        get() = (metadataMap["ModDate"] as String?)?.let { NativeDateUtilities.stringToPdfDate(it) }
        set(modificationDate) {
            if (modificationDate == null) {
                set("ModDate", null)
            } else {
                set("ModDate", PdfValue(NativeDateUtilities.pdfDateToString(modificationDate)))
            }
        }

    /**
     * Get a document metadata value.
     *
     * @param key The key of the value to get.
     * @return Returns value or {@code null} if there is no value stored in {@code key}.
     */
    operator fun get(key: String): PdfValue? {
        // Reads straight from nativeDocument, not from metadataMap, so keys outside standardKeys
        // are returned too.
        return MetadataConverters.nativeToPdfValue(nativeDocument.getFromPDF(key, 0))
    }

    /**
     * Modify a document metadata value.
     *
     * @param key   The key of the value to set.
     * @param value The value to set to.
     */
    operator fun set(key: String, value: PdfValue?) {
        // The read-only check runs before the lock, so a read-only document throws
        // UnsupportedOperationException without touching native data or the map.
        if (!canWrite) {
            throw UnsupportedOperationException("Document metadata are read-only!")
        }
        // The native write, the cache update and markDirty happen under the same lock that
        // getMetadata takes, so getMetadata does not run between them.
        synchronized(this) {
            nativeDocument.setInPDF(key, MetadataConverters.pdfValueToNative(value), 0)
            if (standardKeys.contains(key)) {
                if (value == null) {
                    metadataMap.remove(key)
                } else {
                    // Only String payloads are cached; a non-string PdfValue leaves null under the
                    // key instead of removing it.
                    metadataMap[key] = value.value as? String
                }
            }
            markDirty(true)
        }
    }

    /**
     * Collects every top-level key reported by the native document, keeping those whose value
     * converts to non-null, into a new map built on each call.
     */
    fun getMetadata(): Map<String, PdfValue> {
        val retval = HashMap<String, PdfValue>()
        synchronized(this) {
            for (key in nativeDocument.getTopLevelKeysFromPDF(0)) {
                val value = get(key)
                if (value != null) {
                    retval[key] = value
                }
            }
        }
        return retval
    }
}
