/*
 * Holds an email activation reply read by Jackson and lets it travel through a Parcel.
 * writeToParcel writes status, token, createAccount as an int, then the form size, then each key
 * followed by its field as a Serializable. CREATOR reads these back in exactly that order, so a
 * change to either side must be matched in the other.
 */
package com.prirero.android.activation.data

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.ActivationInfo

@SuppressWarnings("MagicNumber")
data class DsEmailActivationResponse(
        @JsonProperty("status") val status: String = "",
        @JsonProperty("token") val token: String = "",
        @JsonProperty("create_account") val createAccount: Boolean = false,
        @JsonProperty("form") val form: HashMap<String, ActivationInfo.Field> = HashMap()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(status)
        out.writeString(token)
        // Written as 1 or 0; createFromParcel treats any nonzero int as true.
        out.writeInt(if (createAccount) 1 else 0)
        // The count tells the reader how many pairs follow; for example, 2 entries write 2, then
        // key, field, key, field.
        out.writeInt(form.size)
        form.entries.forEach {
            out.writeString(it.key)
            out.writeSerializable(it.value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DsEmailActivationResponse> = object : Parcelable.Creator<DsEmailActivationResponse> {
            override fun createFromParcel(parcel: Parcel): DsEmailActivationResponse {
                val status: String? = parcel.readString()
                val token: String? = parcel.readString()
                val createAccount: Boolean = parcel.readInt() != 0
                val formSize: Int = parcel.readInt()
                val map: HashMap<String, ActivationInfo.Field> = HashMap(formSize);
                for (i in 0 until formSize) {
                    map.put(parcel.readString(), parcel.readSerializable() as ActivationInfo.Field)
                }
                return DsEmailActivationResponse(status = status!!, createAccount = createAccount, token = token!!, form = map)
            }

            override fun newArray(size: Int): Array<DsEmailActivationResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
