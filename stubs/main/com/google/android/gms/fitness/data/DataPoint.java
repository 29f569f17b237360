// Stand-in for com.google.android.gms.fitness.data.DataPoint (play-services-fitness), which the registry does not
// serve: a number of steps at a time (epoch seconds), from a data source.
package com.google.android.gms.fitness.data;

public final class DataPoint {
    private final DataSource originalDataSource;
    private final DataType dataType;
    private final long timeSeconds;
    private final int steps;

    public DataPoint(DataSource originalDataSource, DataType dataType, long timeSeconds, int steps) {
        this.originalDataSource = originalDataSource;
        this.dataType = dataType;
        this.timeSeconds = timeSeconds;
        this.steps = steps;
    }

    public DataSource getOriginalDataSource() {
        return originalDataSource;
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getValue(Field field) {
        return new Value(field == Field.FIELD_STEPS ? steps : 0);
    }

    public long getTimeSeconds() {
        return timeSeconds;
    }

    public int getSteps() {
        return steps;
    }
}
