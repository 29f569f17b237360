/*
 * Maps an integer job kind to an enum, returning UNKNOWN when no constant holds that value, e.g.
 * 5.
 */
package com.prirero.android.services.job;

public enum JobKindType {
    NOTIFICATION(1), UNKNOWN(-1);

    public int value;

    JobKindType(int value) {
        this.value = value;
    }

    public static JobKindType fromValue(int value) {
        for (JobKindType jobKindType : JobKindType.values()) {
            if (jobKindType.value == value) return jobKindType;
        }
        return UNKNOWN;
    }

}
