// Stand-in for com.google.android.gms.fitness.data.Bucket (play-services-fitness), which the registry does not
// serve: the data sets of one time interval of an aggregated read.
package com.google.android.gms.fitness.data;

import java.util.List;

public final class Bucket {
    private final List<DataSet> dataSets;

    public Bucket(List<DataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
