package com.prirero.android.lock.data;

/**
 * What a lock manager is asked to show: the screen that unlocks, or the screen that sets the code.
 */
public enum LockCommand {
    SHOW_LOCK,
    SHOW_SET_LOCK
}
