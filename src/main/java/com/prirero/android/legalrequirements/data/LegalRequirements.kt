package com.prirero.android.legalrequirements.data

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The legal requirements the backend returns for a brand.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class LegalRequirements(
        @JsonProperty("legal_requirements") val legalRequirements: List<LegalRequirement> = emptyList()
)
