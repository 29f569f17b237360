// Stand-in for com.google.android.gms.fitness.HistoryClient (play-services-fitness), which the registry does not
// serve. Reading aggregated steps sums the steps RecordingClient recorded into buckets of the asked length over the
// asked time range.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class HistoryClient {
    HistoryClient() {
    }

    /**
     * Answers with an already completed task built only from steps recorded in this process,
     * unlike the library, which reads the Google Fit store asynchronously.
     */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<Bucket> buckets = new ArrayList<>();
        long start = request.getStartTimeSeconds();
        long end = request.getEndTimeSeconds();
        long length = Math.max(1, request.getBucketSeconds());
        synchronized (RecordingClient.RECORDED_STEPS) {
            for (long bucketStart = start; bucketStart < end; bucketStart += length) {
                long bucketEnd = Math.min(end, bucketStart + length);
                int steps = 0;
                for (DataPoint point : RecordingClient.RECORDED_STEPS) {
                    if (point.getTimeSeconds() >= bucketStart && point.getTimeSeconds() < bucketEnd) {
                        steps += point.getSteps();
                    }
                }
                List<DataPoint> points = new ArrayList<>();
                if (steps > 0) {
                    points.add(new DataPoint(request.getAggregateSource(), request.getAggregateType(), bucketStart, steps));
                }
                List<DataSet> dataSets = new ArrayList<>();
                dataSets.add(new DataSet(points));
                buckets.add(new Bucket(dataSets));
            }
        }
        return Tasks.forResult(new DataReadResponse(buckets, new ArrayList<>()));
    }
}
