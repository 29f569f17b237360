// Stand-in for com.google.android.gms.fitness.data.Field (play-services-fitness), which the registry does not
// serve: one named field of a Google Fit data type.
package com.google.android.gms.fitness.data;

public final class Field {
    public static final Field FIELD_STEPS = new Field("steps");
    public static final Field FIELD_DISTANCE = new Field("distance");

    private final String name;

    private Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
