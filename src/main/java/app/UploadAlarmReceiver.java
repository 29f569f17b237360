/*
 * Broadcast receiver that rebuilds an upload request from an intent and queues it on the transport
 * runtime's uploader. Backend name, extras and priority come from query parameters of the intent's
 * data URI, and the attempt count from its extras. The runtime holder is initialized before the
 * request is built, and the task runs on the uploader's executor with a no-op callback.
 */
package app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.camera.camera2.Camera2Config;

import com.google.android.datatransport.Priority;

import java.util.Objects;

public class UploadAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String backendName = intent.getData().getQueryParameter("backendName");
        String extras = intent.getData().getQueryParameter("extras");
        // The priority parameter must be present and numeric; a null or non-numeric value makes
        // parsing throw NumberFormatException.
        int priorityValue = Integer.valueOf(intent.getData().getQueryParameter("priority")).intValue();
        // getInt returns 0 when attemptNumber is absent from the extras.
        int attemptNumber = intent.getExtras().getInt("attemptNumber");
        TransportRuntimeHolder.initialize(context);
        SimpleUploadContext.Builder builder = new SimpleUploadContext.Builder();
        Priority priority = Priority.DEFAULT;
        Objects.requireNonNull(priority, "Null priority");
        builder.priority = priority;
        UploadContext.Builder contextBuilder = builder.setBackendName(backendName).setPriority(Camera2Config.RemoteActionCompatParcelizer(priorityValue));
        // Extras are decoded from Base64 with default flags; without the parameter, no extras are
        // set on the builder.
        if (extras != null)
            contextBuilder.setExtras(Base64.decode(extras, 0));
        RuntimeComponent component = TransportRuntimeHolder.component;
        if (component != null) {
            Uploads.Uploader uploader = component.getRuntime().uploader;
            UploadCallbacks.Noop callback = UploadCallbacks.Noop.INSTANCE;
            UploadContext uploadContext = contextBuilder.build();
            // The upload runs asynchronously, and onReceive returns right after queueing it.
            uploader.executor.execute(new UploadTasks.UploadTask(uploader, uploadContext, attemptNumber, callback));
            return;
        }
        // Reached only if the holder still has no component after initialize.
        throw new IllegalStateException("Not initialized!");
    }
}
