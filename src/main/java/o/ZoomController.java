/*
 * Tracks camera zoom for a capture control. The constructor picks a ZoomImpl, builds a zoom state
 * bounded by that impl's minimum and maximum ratios and set to 1.0, publishes a snapshot of it to
 * liveData, and registers itself for capture results. Each completed capture is handed to the
 * impl. setActive acts only on a change: deactivating resets the ratio to 1.0, publishes a fresh
 * snapshot, resets the impl's capture request and asks the camera control for an update.
 */
package o;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Looper;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public final class ZoomController implements CaptureControl.CaptureResultListener {
    /**
     * This reference is the one added to the control's listeners, so it identifies this controller
     * there.
     */
    private CaptureControl.CaptureResultListener callback = this;
    public boolean active = false;
    public final CaptureControl cameraControl;
    public final Executor executor;
    public final ZoomImpl zoomImpl;
    public final ZoomValues.Mutable zoomState;
    public final access$200<ZoomSnapshot> liveData;

    public interface ZoomImpl {
        Rect getCropRegion();

        float getMaxZoomRatio();

        float getMinZoomRatio();

        void onCaptureResult(TotalCaptureResult totalCaptureResult);

        void resetCaptureRequest();

        void setCaptureRequestOptions(CaptureOptions.Builder builder);

        void setZoomRatio(float ratio, CallbackToFutureAdapter.write<Void> completer);
    }

    @Override
    public final boolean onCaptureCompleted(TotalCaptureResult totalCaptureResult) {
        this.zoomImpl.onCaptureResult(totalCaptureResult);
        return false;
    }

    ZoomController(CaptureControl cameraControlInternal, CharacteristicsHolder cameraCharacteristicsCompat, Executor executor) {
        this.cameraControl = cameraControlInternal;
        this.executor = executor;
        // Use the zoom ratio implementation on API 30+ when the device reports a zoom ratio range.
        ZoomImpl impl = Build.VERSION.SDK_INT >= 30 && cameraCharacteristicsCompat.get(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE) != null ? new ZoomRatioImpl(cameraCharacteristicsCompat) : new LegacyZoomImpl(cameraCharacteristicsCompat);
        this.zoomImpl = impl;
        ZoomValues.Mutable state = new ZoomValues.Mutable(impl.getMinZoomRatio(), impl.getMaxZoomRatio());
        this.zoomState = state;
        // The ratio is set before the first snapshot, so liveData starts at 1.0.
        state.setZoomRatio(1.0f);
        this.liveData = new access$200<>(ZoomSnapshots.copyOf(state));
        cameraControlInternal.resultCallback.listeners.add(this.callback);
    }

    final void setActive(boolean z) {
        // Repeated calls with the same value return early and publish nothing.
        if (this.active == z) {
            return;
        }
        this.active = z;
        if (!z) {
            // Reset the zoom when deactivated and publish the new state.
            ZoomSnapshot snapshot;
            // The reset and the copy happen under the state's lock, so the snapshot holds exactly
            // the reset ratio.
            synchronized (this.zoomState) {
                this.zoomState.setZoomRatio(1.0f);
                snapshot = ZoomSnapshots.copyOf(this.zoomState);
            }
            // On the main looper's thread the snapshot goes through liveData.read, and on any
            // other thread through liveData.write.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.liveData.read(snapshot);
            } else {
                this.liveData.write(snapshot);
            }
            this.zoomImpl.resetCaptureRequest();
            this.cameraControl.requestUpdate();
        }
    }
}
