// Stand-in for com.google.android.gms.fitness.data.Value (play-services-fitness), which the registry does not
// serve: the value of one field of a data point.
package com.google.android.gms.fitness.data;

public final class Value {
    private final int value;

    Value(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
