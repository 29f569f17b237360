// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which the registry does not serve.
// Only the members the app calls. It keeps the user id and custom keys in memory and writes log lines and
// recorded exceptions (with those keys) to the Android log; nothing is sent anywhere.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FirebaseCrashlytics {
    private static final String TAG = "Crashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final Map<String, String> customKeys = new LinkedHashMap<>();
    private String userId = "";

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void setUserId(String identifier) {
        userId = identifier == null ? "" : identifier;
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
    }

    public synchronized void log(String message) {
        Log.i(TAG, message);
    }

    public synchronized void recordException(Throwable throwable) {
        if (throwable == null) return;
        Log.w(TAG, "non-fatal for user " + userId + " " + customKeys, throwable);
    }
}
