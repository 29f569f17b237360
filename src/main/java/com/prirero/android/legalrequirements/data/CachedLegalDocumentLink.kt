/*
 * Ties a URL to a mutable, initially empty list of per-language HTML copies.
 */
package com.prirero.android.legalrequirements.data

import java.io.Serializable

data class CachedLegalDocumentLink(val url: String = "",
                                            val htmlDataTranslations: MutableList<CachedLegalDocumentData> = mutableListOf()) : Serializable
