package o

import app.LicenseText
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * licenses and licenseTexts both hold LicenseText entries, but they are read from different JSON
 * keys.
 */
data class BlackDuckLicenses(
    @JsonProperty("components") val components: List<Component> = emptyList(),
    @JsonProperty("licenses") val licenses: List<LicenseText> = emptyList(),
    @JsonProperty("licenseUrls") val licenseUrls: List<LicenseUrl> = emptyList(),
    @JsonProperty("componentLicenses") val componentLicenses: List<ComponentLicense> = emptyList(),
    @JsonProperty("licenseTexts") val licenseTexts: List<LicenseText> = emptyList(),
    @JsonProperty("componentCopyrightTexts") val componentCopyrightTexts: List<ComponentCopyrightText> = emptyList(),
    @JsonProperty("componentNoticeTexts") val componentNoticeTexts: List<ComponentNoticeText> = emptyList()
)
