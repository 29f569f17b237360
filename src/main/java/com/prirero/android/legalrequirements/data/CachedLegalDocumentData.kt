/*
 * Pairs a language with HTML content; Serializable, with empty-string defaults.
 */
package com.prirero.android.legalrequirements.data

import java.io.Serializable

data class CachedLegalDocumentData(val language: String = "",
                                            val htmlContent: String = "") : Serializable
