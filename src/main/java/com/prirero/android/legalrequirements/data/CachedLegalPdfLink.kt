/*
 * Pairs a language with a PDF URL; Serializable, with empty-string defaults.
 */
package com.prirero.android.legalrequirements.data

import java.io.Serializable

data class CachedLegalPdfLink(val language: String = "",
                                       val pdfUrl: String = ""): Serializable
