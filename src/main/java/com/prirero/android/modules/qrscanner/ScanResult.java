/*
 * Holds a QR scan response mapped from JSON by Jackson: an optional header card, a navigation map,
 * whether navigation starts expanded and whether the result can be dismissed, all read through
 * getters.
 */
package com.prirero.android.modules.qrscanner;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.prirero.android.cardblock.data.CardBlockInfo;

import java.io.Serializable;
import java.util.HashMap;

public class ScanResult implements Serializable {
    private static final long serialVersionUID = -8796397756323513620L;

    @JsonProperty("header")
    private transient CardBlockInfo headerCardBlock;

    @JsonProperty("nav")
    private HashMap<String, Object> nav;

    /**
     * Defaults apply when the JSON omits the key: collapsed navigation and a dismissable result.
     */
    @JsonProperty("expand_nav")
    private boolean expandNav = false;

    @JsonProperty("dismissable")
    private boolean dismissable = true;

    public CardBlockInfo getHeaderCardBlock() {
        return headerCardBlock;
    }

    public HashMap<String, Object> getNav() {
        return nav;
    }

    public boolean isExpandNav() {
        return expandNav;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    @Override
    public String toString() {
        // dismissable is left out of the string.
        return "ScanResult{" +
                "headerCardBlock=" + headerCardBlock +
                ", nav=" + nav +
                ", expand_nav=" + expandNav +
                '}';
    }
}
