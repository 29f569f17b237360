// Stand-in for com.google.android.gms.fitness.request.DataReadRequest (play-services-fitness), which the registry
// does not serve: an aggregated read of a data source over a time range, in buckets of a fixed length.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.concurrent.TimeUnit;

public final class DataReadRequest {
    private final DataSource aggregateSource;
    private final DataType aggregateType;
    private final long bucketSeconds;
    private final long startTimeSeconds;
    private final long endTimeSeconds;

    private DataReadRequest(Builder builder) {
        this.aggregateSource = builder.aggregateSource;
        this.aggregateType = builder.aggregateType;
        this.bucketSeconds = builder.bucketSeconds;
        this.startTimeSeconds = builder.startTimeSeconds;
        this.endTimeSeconds = builder.endTimeSeconds;
    }

    public DataSource getAggregateSource() {
        return aggregateSource;
    }

    public DataType getAggregateType() {
        return aggregateType;
    }

    public long getBucketSeconds() {
        return bucketSeconds;
    }

    public long getStartTimeSeconds() {
        return startTimeSeconds;
    }

    public long getEndTimeSeconds() {
        return endTimeSeconds;
    }

    public static final class Builder {
        private DataSource aggregateSource;
        private DataType aggregateType;
        private long bucketSeconds;
        private long startTimeSeconds;
        private long endTimeSeconds;

        public Builder aggregate(DataSource source, DataType outputType) {
            this.aggregateSource = source;
            this.aggregateType = outputType;
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            this.bucketSeconds = unit.toSeconds(duration);
            return this;
        }

        /**
         * Times are kept as whole seconds, truncated, where the SDK keeps milliseconds: a range of
         * 1,500 ms to 2,999 ms is stored as 1 to 2.
         */
        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            this.startTimeSeconds = unit.toSeconds(start);
            this.endTimeSeconds = unit.toSeconds(end);
            return this;
        }

        /**
         * Nothing is checked here, while the SDK's build() throws when the time range is missing
         * or ends before it starts.
         */
        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
