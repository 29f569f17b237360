/*
 * Maps sync event kinds to the integer codes 2 through 6, and back again through from.
 */
package com.prirero.android.fragments.sync.data;

public enum SyncEventType {

    START_ACTIVATION(2),
    EVENT_LOADING(3),
    EVENT_LOADING_COMPLETE(4),
    ERROR(5),
    UNKNOWN(6);

    public int value;

    SyncEventType(int value) {
        this.value = value;
    }

    /**
     * Scans the constants in order and returns null rather than UNKNOWN when no code matches, e.g.
     * from(5) is ERROR but from(1) is null.
     */
    public static SyncEventType from(int value) {
        for (SyncEventType item : SyncEventType.values()) {
            if (item.value == value) {
                return item;
            }
        }

        return null;
    }
}
