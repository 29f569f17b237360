/*
 * A document-info entry that holds a PageBinding and can be rebuilt from a Parcel. The context
 * constructor passes the superclass the item type, a localized title and the binding's toString as
 * the value, then keeps the enum. writeToParcel appends the ordinal after the superclass fields,
 * and the Parcel constructor reads it back after super(in), so both sides keep the same order.
 */
package com.pspdfkit.framework.ui.documentinfo

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.pspdfkit.document.PageBinding
import com.pspdfkit.framework.UiUtils
import com.tevapharm.tevameetings.R

/** Represents a value describing page binding on a screen. */
class PageBindingItem : DocumentInfoItem, Parcelable {

    var pageBinding: PageBinding

    constructor(context: Context, currentPageBinding: PageBinding) : super(
        DocumentInfoItem.Type.PAGE_BINDING,
        UiUtils.getLocalizedString(context, 2132017623),
        currentPageBinding.toString(),
        true
    ) {
        pageBinding = currentPageBinding
    }

    constructor(`in`: Parcel) : super(`in`) {
        // The index must come from writeToParcel's ordinal. An ordinal outside values() throws
        // here.
        pageBinding = PageBinding.values()[`in`.readInt()]
    }

    override fun isUnknown(): Boolean {
        return pageBinding == PageBinding.UNKNOWN
    }

    /**
     * Only LEFT_EDGE and RIGHT_EDGE have their own strings; UNKNOWN and any other value get the
     * unknown string.
     */
    override fun getBindingName(context: Context): String {
        return when (pageBinding) {
            PageBinding.LEFT_EDGE -> UiUtils.getLocalizedString(context, R.string.pspdf__page_binding_left_edge)
            PageBinding.RIGHT_EDGE -> UiUtils.getLocalizedString(context, R.string.pspdf__page_binding_right_edge)
            else -> UiUtils.getLocalizedString(context, R.string.pspdf__page_binding_unknown)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(pageBinding.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that the Parcelable mechanism
     * looks up to rebuild items.
     */
    companion object CREATOR : Parcelable.Creator<PageBindingItem> {
        override fun createFromParcel(`in`: Parcel): PageBindingItem {
            return PageBindingItem(`in`)
        }

        override fun newArray(size: Int): Array<PageBindingItem?> {
            return arrayOfNulls(size)
        }
    }
}
