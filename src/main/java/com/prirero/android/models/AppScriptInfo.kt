/*
 * Describes a script to run: its path plus key-value or list parameters, read through Jackson and
 * copyable through Java serialization. path prefers the deprecated jsPath and falls back to
 * target, while postType inspects params to pick how the request is posted.
 */
package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonProperty
import org.apache.commons.lang3.SerializationUtils
import java.io.Serializable

open class AppScriptInfo(
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY, value = "path")
    @Deprecated("Use path", ReplaceWith("path"))
    val jsPath: String = "",
    var params: Map<String, Any>? = null,
    var listParams: List<Any>? = null,
    @JsonProperty("target")
    @Deprecated("Use path", ReplaceWith("path"))
    val target: String = "",
) : Serializable {

    /**
     * Example: jsPath "" and target "feed/load" give "feed/load"; any non-empty jsPath wins over
     * target.
     */
    val path: String
        get() = jsPath.takeIf { it.isNotEmpty() } ?: target

    /**
     * Copies only the top-level map, so nested values stay shared with params; a null params gives
     * a new empty map.
     */
    fun cloneParams(): MutableMap<String, Any> {
        return this.params?.toMutableMap() ?: mutableMapOf()
    }

    val postType: AppScriptInfoPostType
        get() {
            val params = params ?: return AppScriptInfoPostType.POST
            // _media_meta is checked first, so params carrying both it and an image note count as
            // a feed post.
            return when {
                isMultipartFeed(params) -> AppScriptInfoPostType.MULTIPART_FEED_POST
                isMultipartNotes(params) -> AppScriptInfoPostType.MULTIPART_NOTES_POST
                else -> AppScriptInfoPostType.POST
            }
        }

    private fun isMultipartFeed(params: Map<*, *>): Boolean {
        return params["_media_meta"] != null
    }

    // A note is multipart when its rich text body holds at least one image entry
    @Suppress("UNCHECKED_CAST")
    private fun isMultipartNotes(params: Map<*, *>): Boolean {
        // Returns false when there is no note or the note has no rich_text_body list.
        val richTextBody = (params["note"] as Map<*, *>?)?.get("rich_text_body") as List<Map<*, *>>? ?: return false
        return richTextBody.filter { (it["type"] == "image") }.isNotEmpty()
    }

    enum class AppScriptInfoPostType(private val type: String) {
        MULTIPART_FEED_POST("MultipartFeedPost"),
        MULTIPART_NOTES_POST("MultipartNotesPost"),
        POST("Post");
    }

    companion object {

        private const val serialVersionUID = 6682546710442774706L

        @JvmStatic
        fun fromPathAndParams(jsPath: String, scriptParams: Map<String, Any>?): AppScriptInfo {
            // target stays empty and listParams null, so path resolves to jsPath.
            return AppScriptInfo(jsPath, scriptParams)
        }

        @JvmStatic
        fun clone(appScriptInfo: AppScriptInfo): AppScriptInfo {
            // Deep copy through Java serialization, so every value in params and listParams must
            // be serializable at runtime.
            return SerializationUtils.clone(appScriptInfo)
        }

    }
}
