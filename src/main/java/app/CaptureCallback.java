/*
 * Base capture listener whose three callbacks do nothing, so subclasses override only the events
 * they need.
 */
package app;

import androidx.camera.core.impl.CameraCaptureFailure;
import androidx.camera.core.impl.CameraCaptureResult;

public abstract class CaptureCallback {
    public void onCaptureCancelled() {
    }

    public void onCaptureFailed(CameraCaptureFailure cameraCaptureFailure) {
    }

    public void onCaptureResult(CameraCaptureResult result) {
    }
}
