package com.prirero.android.models.pdf

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The stored annotations of a PDF document.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PdfAnnotationDocument
