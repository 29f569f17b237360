/*
 * Holds the lock settings read from a string-keyed map, one field per key, and exposes them
 * through read-only getters. The constructor is the only place the fields are set. A null map
 * leaves every field at its Java default (false, null or 0), and any failed read switches the lock
 * off.
 */
package com.prirero.android.lock.data;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import common.ErrorReporter;

public class LockProperties {

    @JsonProperty("enabled")
    private boolean lockEnabled;
    @JsonProperty("lock_type")
    private String lockType;
    @JsonProperty("title")
    private String lockTitle;
    @JsonProperty("subtitle")
    private String lockSubtitle;
    @JsonProperty("min_length")
    private int minLength;
    @JsonProperty("max_failed_attempts")
    private int maxFailedAttempts;
    @JsonProperty("expiration_time")
    private int expirationTime;
    @JsonProperty("fingerprint")
    private boolean isFingerprintAllowed;

    @JsonCreator
    public LockProperties(Map<String, Object> properties) {
        if (properties != null) {
            // Each value is cast and, for the boolean and int fields, unboxed, so an absent key or
            // a value of another type, such as a Long, throws and lands in the catch. Fields read
            // before the failing key keep their values: a bad min_length, for example, still
            // leaves lock_type, title and subtitle set.
            try {
                lockEnabled = (Boolean) properties.get("enabled");
                lockType = (String) properties.get("lock_type");
                lockTitle = (String) properties.get("title");
                lockSubtitle = (String) properties.get("subtitle");
                minLength = (Integer) properties.get("min_length");
                maxFailedAttempts = (Integer) properties.get("max_failed_attempts");
                expirationTime = (Integer) properties.get("expiration_time");
                isFingerprintAllowed = (Boolean) properties.get("fingerprint");

            } catch (Exception e) {
                // Missing or mistyped properties leave the lock disabled
                ErrorReporter.report(e);
                lockEnabled = false;
            }
        }
    }

    public boolean isLockEnabled() {
        return lockEnabled;
    }

    public String getLockType() {
        return lockType;
    }

    public String getLockTitle() {
        return lockTitle;
    }

    public String getLockSubtitle() {
        return lockSubtitle;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxFailedAttempts() {
        return maxFailedAttempts;
    }

    public int getExpirationTime() {
        return expirationTime;
    }

    public boolean isFingerprintAllowed() {
        return isFingerprintAllowed;
    }
}
