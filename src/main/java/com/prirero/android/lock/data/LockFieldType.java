package com.prirero.android.lock.data;

/**
 * The field of a lock form an error belongs to: the current code, the new code, or its confirmation.
 */
public enum LockFieldType {
    OLD_PASSWORD,
    PASSWORD,
    CONFIRM_PASSWORD
}
