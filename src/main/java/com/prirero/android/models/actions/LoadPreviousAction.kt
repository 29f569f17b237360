package com.prirero.android.models.actions

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.AppScriptInfo

/**
 * The app script that loads the earlier comments of a feed entry, with the label of its button.
 */
class LoadPreviousAction(
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "path") jsPath: String = "",
    @JsonProperty("params") params: Map<String, Any>? = null,
    @JsonProperty("label") val label: String? = null
) : AppScriptInfo(jsPath, params)
