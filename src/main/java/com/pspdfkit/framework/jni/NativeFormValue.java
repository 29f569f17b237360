/*
 * Holds a flag and a list of strings, both set at construction.
 */
package com.pspdfkit.framework.jni;

import java.util.ArrayList;

public final class NativeFormValue {
    final boolean mIsName;

    final ArrayList<String> mValues;

    public NativeFormValue(boolean mIsName, ArrayList<String> mValues) {
        this.mIsName = mIsName;
        this.mValues = mValues;
    }

    public final boolean getIsName() {
        return this.mIsName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in this
     * object.
     */
    public final ArrayList<String> getValues() {
        return this.mValues;
    }

    @Override
    public final String toString() {
        return "NativeFormValue{mIsName=" + this.mIsName + ",mValues=" + this.mValues + "}";
    }
}
