// Stand-in for com.google.android.gms.fitness.FitnessOptions (play-services-fitness), which the registry does not
// serve: the Google Fit data types an app asks access to.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class FitnessOptions {
    private final Set<DataType> dataTypes;

    private FitnessOptions(Set<DataType> dataTypes) {
        this.dataTypes = Collections.unmodifiableSet(dataTypes);
    }

    public static Builder builder() {
        return new Builder();
    }

    public Set<DataType> getDataTypes() {
        return dataTypes;
    }

    public static final class Builder {
        private final Set<DataType> dataTypes = new LinkedHashSet<>();

        public Builder addDataType(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        /**
         * Drops the access level, unlike the library, whose options keep read and write access
         * apart.
         */
        public Builder addDataType(DataType dataType, int access) {
            return addDataType(dataType);
        }

        public FitnessOptions build() {
            return new FitnessOptions(new LinkedHashSet<>(dataTypes));
        }
    }
}
