/*
 * Sends a binary ping and fetches the latest product version over HTTP, and builds a JSON string
 * of device and app details. sendPing and fetchLatestVersion return at once after scheduling the
 * request on a new worker taken from the global worker manager. The background methods make the
 * request, call the native callback with either the UTF-8 response bytes and status code or a null
 * body, code 0, the error flag and the exception text, then dispose that worker.
 * buildDeviceInfoJson runs on its own and does no networking.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.pspdfkit.framework.jni.NativeResponseCallback;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Locale;

import o.TaskScheduler;
import o.VersionCodes;

import org.json.JSONException;
import org.json.JSONObject;

public class PingService {

    /**
     * Holds the status code and body text read from one finished connection, so both can be passed
     * to the callback together.
     */
    static class HttpResult {
        private int responseCode;
        private String body;

        public HttpResult(int responseCode, String body) {
            this.responseCode = responseCode;
            this.body = body;
        }

        public int getResponseCode() {
            return responseCode;
        }

        public String getBody() {
            return body;
        }
    }

    /**
     * The worker is captured by the scheduled task, so the task itself can dispose it once the
     * request is done.
     */
    public static void sendPing(final byte[] requestBody, final NativeResponseCallback callback) {
        final TaskScheduler.Worker worker = GlobalServices.getNgManager().getWorkerManager()
                                        .createWorker();
        worker.schedule(() -> sendPingInBackground(requestBody, callback, worker));
    }

    private static void sendPingInBackground(final byte[] requestBody, final NativeResponseCallback callback, TaskScheduler.Worker worker) {
        try {
            // A null requestBody makes postPing return null, so the getBody call below throws and
            // the failure is reported through the catch branch.
            final HttpResult httpResult = postPing(requestBody);
            if (callback != null) {
                // The error flag is false whenever the request and the body read finish, whatever
                // the status code is.
                callback.didReceiveResponse(httpResult.getBody().getBytes("UTF-8"), httpResult.getResponseCode(), false, null);
            }
        } catch (Exception e) {
            if (callback != null) {
                // A failure is signalled by a null body, code 0 and true, with the exception's
                // toString as the message.
                callback.didReceiveResponse(null, 0, true, e.toString());
            }
        }
        // Reached after both the success and the exception path, so the worker is released either
        // way.
        worker.dispose();
    }

    public static void fetchLatestVersion(final NativeResponseCallback callback) {
        final TaskScheduler.Worker worker = GlobalServices.getNgManager().getWorkerManager()
            .createWorker();
        worker.schedule(() -> fetchLatestVersionInBackground(callback, worker));
    }

    public static String buildDeviceInfoJson(final Context context) {
        try {
            final JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("product_id", 2);
            deviceInfo.put("system_version", Build.VERSION.RELEASE + "/" + Build.VERSION.SDK_INT);
            deviceInfo.put("device_model", Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.DEVICE);
            deviceInfo.put("preferred_locale", Locale.getDefault().toString());

            deviceInfo.put("bundle_id", context.getPackageName());
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                deviceInfo.put("app_version", packageInfo.versionName);
                // The mask keeps only the low 32 bits as a non-negative number; a version code of
                // -1, for example, is written as "4294967295".
                deviceInfo.put("app_version_short", String.valueOf(VersionCodes.getVersionCode(packageInfo) & 0xFF_FF_FF_FFL));
            } catch (PackageManager.NameNotFoundException exception) {
                // Without package info the app version fields are left out.
            }

            deviceInfo.put("pspdf_version", "6.1.1");
            deviceInfo.put("pspdf_date", "2020-01-15T13:05:54.618Z");
            return deviceInfo.toString();
        } catch (JSONException exception) {
            // A failed put gives the caller null rather than a partly built JSON string.
            return null;
        }
    }

    private static HttpResult postPing(byte[] body) throws IOException {
        if (body == null) return null;

        // Output, caching and method are set before connect, because HttpURLConnection rejects
        // these changes once it is connected.
        HttpURLConnection connection = HttpTransport.openConnection("/api/v1/ping");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.connect();

        final OutputStream outputStream = new BufferedOutputStream(connection.getOutputStream());
        outputStream.write(body);
        // The flush sends out the buffered bytes before getResponseCode waits for the server's
        // reply.
        outputStream.flush();

        final int responseCode = connection.getResponseCode();

        final String resultBody = HttpTransport.readBody(connection);
        // Disconnect comes only after the body has been read, because the read needs the open
        // connection.
        connection.disconnect();
        return new HttpResult(responseCode, resultBody);
    }

    private static void fetchLatestVersionInBackground(final NativeResponseCallback callback, TaskScheduler.Worker worker) {
        try {
            final HttpURLConnection connection = HttpTransport.openConnection("/api/v1/products/pspdfkit-android/version");
            // This is the same sequence as postPing, but it is a GET with output turned off and no
            // request body written.
            connection.setDoOutput(false);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("GET");
            connection.connect();

            final int responseCode = connection.getResponseCode();

            final String resultBody = HttpTransport.readBody(connection);
            connection.disconnect();
            HttpResult httpResult = new HttpResult(responseCode, resultBody);
            if (callback != null) {
                callback.didReceiveResponse(httpResult.getBody().getBytes("UTF-8"), httpResult.getResponseCode(), false, null);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.didReceiveResponse(null, 0, true, e.toString());
            }
        }

        // The worker is disposed on both paths, so it is never left open after the callback runs.
        worker.dispose();
    }

}
