/*
 * Maps a lock-type string to its constant. fromValue does an exact, case-sensitive match and falls
 * back to UNKNOWN, including for null input.
 */
package com.prirero.android.lock.data;

public enum LockType {

    PASSWORD("password"),
    PIN("pin"),
    UNKNOWN("unknown");

    private String value;

    LockType(String value) {
        this.value = value;
    }

    public static LockType fromValue(String status) {
        for (LockType entry : LockType.values()) {
            if (entry.value.equals(status)) {
                return entry;
            }
        }
        return UNKNOWN;
    }
}
