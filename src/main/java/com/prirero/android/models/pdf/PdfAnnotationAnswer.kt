package com.prirero.android.models.pdf

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The node's answer to a saved PDF annotation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PdfAnnotationAnswer
