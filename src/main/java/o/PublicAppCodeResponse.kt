package o

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The public app's activation code, as the public-app init address returns it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PublicAppCodeResponse(@JsonProperty("code") val code: String = "")
