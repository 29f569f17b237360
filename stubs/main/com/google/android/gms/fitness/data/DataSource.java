// Stand-in for com.google.android.gms.fitness.data.DataSource (play-services-fitness), which the registry does not
// serve: where data points come from (a data type and a named stream).
package com.google.android.gms.fitness.data;

public final class DataSource {
    public static final int TYPE_RAW = 0;
    public static final int TYPE_DERIVED = 1;

    private final DataType dataType;
    /**
     * Type and package name are stored but have no getters here, whereas the SDK's class offers
     * getType and getAppPackageName.
     */
    private final int type;
    private final String streamName;
    private final String appPackageName;

    private DataSource(Builder builder) {
        this.dataType = builder.dataType;
        this.type = builder.type;
        this.streamName = builder.streamName;
        this.appPackageName = builder.appPackageName;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getStreamName() {
        return streamName;
    }

    public static final class Builder {
        private DataType dataType;
        private int type;
        private String streamName = "";
        private String appPackageName;

        public Builder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setStreamName(String streamName) {
            this.streamName = streamName;
            return this;
        }

        public Builder setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
            return this;
        }

        /**
         * Nothing is checked here, while the SDK's build() throws when no data type was set.
         */
        public DataSource build() {
            return new DataSource(this);
        }
    }
}
