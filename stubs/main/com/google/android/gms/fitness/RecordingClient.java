// Stand-in for com.google.android.gms.fitness.RecordingClient (play-services-fitness), which the registry does not
// serve. Subscribing to step data listens to the device's step detector and records one step per detected step,
// with its time, for HistoryClient to read.
package com.google.android.gms.fitness;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RecordingClient {
    static final List<DataPoint> RECORDED_STEPS = new ArrayList<>();
    private static final Map<String, SensorEventListener> SUBSCRIPTIONS = new HashMap<>();

    private final Context context;

    RecordingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> subscribe(DataType dataType) {
        synchronized (SUBSCRIPTIONS) {
            if (!SUBSCRIPTIONS.containsKey(dataType.getName())) {
                SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                Sensor detector = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
                if (detector == null) {
                    return Tasks.forException(new IllegalStateException("This device has no step detector"));
                }
                // Records step deltas whatever type was asked for, and only in this process's
                // memory. The library's subscription records the asked type in Google Fit and
                // persists across app restarts.
                DataSource source = new DataSource.Builder().setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                        .setType(DataSource.TYPE_RAW).setStreamName("step_detector")
                        .setAppPackageName(context.getPackageName()).build();
                SensorEventListener listener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        synchronized (RECORDED_STEPS) {
                            RECORDED_STEPS.add(new DataPoint(source, DataType.TYPE_STEP_COUNT_DELTA,
                                    TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()), 1));
                        }
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {
                    }
                };
                sensorManager.registerListener(listener, detector, SensorManager.SENSOR_DELAY_NORMAL);
                SUBSCRIPTIONS.put(dataType.getName(), listener);
            }
        }
        return Tasks.forResult(null);
    }
}
