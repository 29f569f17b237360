/*
 * A select item that Jackson reads from JSON, ignoring unknown keys, and that can also travel in a
 * Parcel or be Java-serialized. writeToParcel writes the three strings in the order id, title,
 * iconUrl, and createFromParcel reads them back in that same order, so the two must change
 * together.
 */
package com.prirero.android.models.block.common.select.data

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * One item of a select block: its id (the block's input value when chosen), title and icon.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class SelectableContent(
    @JsonProperty("id") val id: String = "",
    @JsonProperty("title") val title: String = "",
    @JsonProperty("icon_url") val iconUrl: String = ""
) : Parcelable, Serializable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(iconUrl)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that it compiles to the static CREATOR field that Android requires of a
     * Parcelable.
     */
    companion object CREATOR : Parcelable.Creator<SelectableContent> {
        /**
         * A null string read from the parcel becomes empty, matching the constructor defaults.
         */
        override fun createFromParcel(parcel: Parcel) =
            SelectableContent(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")

        override fun newArray(size: Int): Array<SelectableContent?> = arrayOfNulls(size)
    }
}
