/*
 * Maps a note to and from JSON with Jackson. Nullable fields back annotated getters and setters.
 * When fp_owner, fp_type, timestamp or timestamp_edited are unset, the getters fall back to the
 * active event's user id, NOTE_FP_TYPE or the current time. The body is either plain content or a
 * list of elements, and Jackson resolves each element to a text or image subclass from its "type"
 * tag.
 */
package com.prirero.android.notes.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.annotation.JsonValue
import com.prirero.android.api.PrireRoDocument
import o.ServiceLocator
import org.joda.time.DateTime
import java.io.Serializable

open class NoteDocument : PrireRoDocument() {
    @JvmField
    protected var content: String? = null
    @JsonProperty("rich_text_body")
    var noteElements: MutableList<NoteElement>? = null

    @JvmField
    protected var fpOwner: String? = null
    @JvmField
    protected var fpType: String? = null
    @JvmField
    protected var parentDocId: String? = null
    /**
     * Null means unset, and the getter then substitutes the current time on every read.
     */
    @JvmField
    protected var timestamp: Long? = null
    @JvmField
    protected var timestampEdited: Long? = null

    // Falls back to the active event's user when no owner is set
    @JsonProperty("fp_owner")
    fun getFpOwnerPersistent(): String {
        return fpOwner ?: ServiceLocator.eventRepository().activeEvent.user.id
    }

    /**
     * This setter shares the fp_owner name with the getter, so Jackson reads and writes one
     * property. Passing null restores the fallback.
     */
    @JsonProperty("fp_owner")
    fun setDocumentOwnerPersistent(fpOwner: String?) {
        this.fpOwner = fpOwner
    }

    @JsonProperty("fp_type")
    fun getFpTypePersistent(): String {
        // NOTE_FP_TYPE is a mutable field, so reassigning it changes the type reported by every
        // document that has no type set.
        return fpType ?: NOTE_FP_TYPE
    }

    fun setFpTypePersistent(fpType: String?) {
        this.fpType = fpType
    }

    @JsonProperty("timestamp")
    fun getTimestampPersistent(): Long {
        // With no stored value, each call returns a fresh millisecond time, so two serializations
        // of an unset document can differ.
        return if (timestamp != null) timestamp!! else DateTime.now().millis
    }

    fun setTimestampPersistent(timestamp: Long?) {
        this.timestamp = timestamp
    }

    @JsonProperty("timestamp_edited")
    fun getTimestampEdited(): Long {
        // This fallback is computed separately from the timestamp fallback, so the two unset
        // values may differ by a few milliseconds.
        return if (timestampEdited != null) timestampEdited!! else DateTime.now().millis
    }

    fun setTimestampEdited(timestampEdited: Long?) {
        this.timestampEdited = timestampEdited
    }

    @JsonProperty("body")
    fun getContent(): String? {
        return content
    }

    fun setContent(content: String?) {
        this.content = content
    }

    @JsonProperty("parent_doc_id")
    fun getParentDocId(): String? {
        return parentDocId
    }

    fun setParentDocId(parentDocId: String?) {
        this.parentDocId = parentDocId
    }

    /**
     * Prints the raw fields rather than the getters, so unset owner, type and timestamps appear as
     * null instead of their fallbacks.
     */
    override fun toString(): String {
        return "NoteDocument{" +
                "fpOwner='" + fpOwner + '\''.toString() +
                ", fpType='" + fpType + '\''.toString() +
                ", content='" + content + '\''.toString() +
                ", parentDocId='" + parentDocId + '\''.toString() +
                ", timestamp=" + timestamp +
                ", timestampEdited=" + timestampEdited +
                ", noteElements=" + noteElements +
                ", id='" + id + '\''.toString() +
                ", revision='" + revision + '\''.toString() +
                '}'.toString()
    }

    class ImageNoteElement : NoteElement() {

        @JsonProperty("url")
        var url: String? = null
        @JsonProperty("timestamp")
        var timestamp: Long = 0
        @JsonProperty("image_data")
        var imageData: HashMap<String, Any>? = null

        companion object {
            private const val serialVersionUID = -863052782545920317L
        }
    }

    /**
     * With visible = true, the tag that picks the subclass also fills the type field.
     */
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type", visible = true)
    @JsonSubTypes(
            JsonSubTypes.Type(value = TextNoteElement::class, name = "text"),
            JsonSubTypes.Type(value = ImageNoteElement::class, name = "image"))
    abstract class NoteElement : Serializable {

        @JsonProperty("type")
        var type: Type? = null

        enum class Type constructor(private val value: String) {
            TEXT("text"),
            IMAGE("image");

            /**
             * Writes the lowercase value, which matches the subtype names "text" and "image".
             */
            @JsonValue
            override fun toString(): String {
                return this.value
            }
        }

        companion object {
            private const val serialVersionUID = -2430624648327160822L
        }
    }

    class TextNoteElement : NoteElement() {
        @JsonProperty("text")
        var text: String? = null

        companion object {
            private const val serialVersionUID = -1724605849334832075L
        }
    }

    companion object {
        private const val serialVersionUID = 809690689462935876L
        @JvmField
        var NOTE_FP_TYPE = "note"
    }
}
