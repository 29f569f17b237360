/*
 * Holds the JSON "html" and "pdf" entries as untyped Jackson trees; the pdf tree is nullable,
 * defaulting to null.
 */
package com.prirero.android.legalrequirements.data

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode

data class CachedLegalDocumentsContainer(@JsonProperty("html") val listOfLinks: JsonNode,
                                                  @JsonProperty("pdf") val listOfPdf: JsonNode? = null)
