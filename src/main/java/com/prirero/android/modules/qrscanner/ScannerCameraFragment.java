/*
 * Shows a camera preview on a surface view and scans it for barcodes with the Play services vision
 * detector, passing the first value found to a ScanListener. When the surface changes, it asks for
 * camera permission if needed, then opens the camera, sets rotation, focus, frame rate and a
 * preview size close to the display ratio, and arms a one-shot preview callback. Each captured
 * frame is handled by a background task that waits one second, decodes the frame and re-arms the
 * callback while the preview runs, so frames are sampled about once a second. Destroying the
 * surface releases the camera, while resume and pause lock or unlock orientation and keep the
 * screen on.
 */
package com.prirero.android.modules.qrscanner;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.tevapharm.tevameetings.R;

import android.util.SparseArray;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.List;

import common.BackgroundTask;
import common.Logger;
import common.OrientationLock;
import common.PermissionPolicy;
import common.Permissions;
import core.PermissionUtils;
import o.BitmapUtils;
import o.ServiceLocator;

/**
 * Suppresses warnings for the deprecated android.hardware.Camera API used throughout.
 */
@SuppressWarnings("deprecation")
public class ScannerCameraFragment extends Fragment {

    /**
     * Each task sleeps this long before decoding, and the next frame is requested only after the
     * task ends, so at most one frame is analyzed per second plus decode time.
     */
    private final static long SCANNING_TIME_SAMPLE_MILLIS = 1000L;

    private int cameraId = 0;
    /**
     * Filled by openCamera and read by getRotationAngle for the camera's facing and sensor
     * orientation.
     */
    private final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    BarcodeDetector barcodeDetector;
    private FrameLayout cameraFrame;
    private SurfaceView cameraSurface;
    private View contentView;
    private Display display;

    private Camera camera;
    private Camera.Parameters cameraParameters;
    /**
     * Set only after startPreview and scanning succeed, and cleared by releaseCamera; it gates the
     * re-arming of the frame callback.
     */
    boolean previewStarted;
    /**
     * Chosen in setCameraParameters and used to convert raw frames, so frame bytes must match this
     * size.
     */
    Camera.Size previewSize;
    ScanListener listener;

    /**
     * Registered as a one-shot callback, so the camera delivers a single frame; the task below
     * re-arms it after success or error.
     */
    final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            new BackgroundTask() {
                @Override
                public void doInBackground() {
                    try {
                        Thread.sleep(SCANNING_TIME_SAMPLE_MILLIS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag and goes on to decode at once.
                        Thread.currentThread().interrupt();
                    }

                    // Decoding is skipped while the activity has no window focus, for example
                    // while a dialog covers it.
                    if (getActivity() != null && !getActivity().hasWindowFocus()) {
                        return;
                    }

                    // Converts the YUV preview bytes using previewSize; the listener below is
                    // called from inside doInBackground.
                    final Bitmap bitmap = BitmapUtils.yuvToBitmap(data, previewSize.width, previewSize.height);
                    final Frame frame = new Frame.Builder().setBitmap(bitmap).build();
                    final SparseArray<Barcode> items = barcodeDetector.detect(frame);
                    // Only the first detected barcode is used, and it is delivered only while the
                    // listener reports it is accepting.
                    if (items.size() > 0) {
                        final String code = items.valueAt(0).rawValue;
                        if (listener != null && listener.isAccepting()) {
                            listener.onCodeScanned(code);
                        }
                    }
                    bitmap.recycle();
                }

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // Re-arms only while the preview runs, so no callback is set once the camera
                    // has been released.
                    if (previewStarted) {
                        camera.setOneShotPreviewCallback(previewCallback);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (previewStarted) {
                        camera.setOneShotPreviewCallback(previewCallback);
                    }
                }
            }.execute();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with default settings, which detect all supported barcode formats.
        barcodeDetector = new BarcodeDetector.Builder(requireContext())
                .build();

        // The display is cached for the rotation and size lookups in setCameraParameters.
        final WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
    }

    private void requestCameraPermission() {
        // On grant the preview starts directly; on decline a translated message is shown and the
        // preview stays off.
        PermissionUtils.requestPermissions(getActivity(), new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                startCameraPreview();
            }

            @Override
            public void onDeclined(HashMap<Boolean, List<String>> permissions) {
                Toast.makeText(getActivity(), ServiceLocator.translator().translate("camera_nav.no_access"), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup parent,
            Bundle savedInstanceState
    ) {
        contentView = inflater.inflate(2131624137, parent, false);
        cameraFrame = contentView.findViewById(R.id.cameraSurfaceFrame);
        cameraSurface = contentView.findViewById(R.id.cameraSurfaceView);
        // This callback starts the camera, so the preview begins only once the surface exists.
        cameraSurface.getHolder().addCallback(cameraCallback);

        return contentView;
    }

    private void startCameraPreview() {
        // Order matters: the camera is opened and configured before it is bound to the surface. If
        // opening failed, camera stays null, the call below throws, and the catch leaves
        // previewStarted false.
        openCamera(cameraId);
        setCameraParameters();

        try {
            camera.setPreviewDisplay(cameraSurface.getHolder());
            camera.startPreview();
            startScanning();
            previewStarted = true;
        } catch (final Exception e) {
            previewStarted = false;
            Logger.debug("Unable to start camera preview: " + e.getMessage());
        }
    }

    private void openCamera(final int cameraId) {
        // Returns early only when the same camera id is already previewing.
        if (camera != null && previewStarted) {
            if (this.cameraId == cameraId) {
                return;
            }
        }

        this.cameraId = cameraId;
        try {
            this.camera = Camera.open(cameraId);
            Camera.getCameraInfo(cameraId, cameraInfo);
            cameraParameters = camera.getParameters();
        } catch (final RuntimeException e) {
            Logger.debug("Error while creating camera: " + e.getMessage());
        }
    }

    private void setCameraParameters() {
        if (camera == null || cameraParameters == null) {
            return;
        }

        final int rotation = getRotationAngle();

        Logger.debug("rotation angle: " + rotation);
        camera.setDisplayOrientation(rotation);
        // setDisplayOrientation rotates the on-screen preview and setRotation rotates captured
        // pictures; neither rotates the preview frame bytes handed to the callback.
        cameraParameters.setRotation(rotation);

        cameraParameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
        final List<Integer> frameRates = cameraParameters.getSupportedPreviewFrameRates();
        // 30 fps is requested only if the device lists it; otherwise the default rate stays.
        if (frameRates != null && frameRates.contains(30)) {
            cameraParameters.setPreviewFrameRate(30);
        }
        final List<String> focusModes = cameraParameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            cameraParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }

        // The display ratio depends on whether the rotation swaps width and height
        final Point displaySize = new Point();
        display.getSize(displaySize);
        final boolean swapParametersForRotation = rotation == 0 || rotation == 180;
        // Example: a 1080x1920 portrait display at ROTATION_0 with a back camera mounted at 90
        // gives rotation 90, so the ratio is 1920/1080 ≈ 1.78, matching landscape sensor sizes.
        final float displayRatio = swapParametersForRotation?
                (float) displaySize.x / displaySize.y : (float) displaySize.y / displaySize.x;

        // Compute ratios and apply desired preview size
        previewSize = getOptimalPreviewSize(displayRatio);
        cameraParameters.setPreviewSize(previewSize.width, previewSize.height);

        // Apply preview size ratio to camera frame layout
        double cameraRatio = (double) previewSize.width / previewSize.height;
        // With rotation 90 or 270, width becomes match parent (-1) and height becomes content
        // width times the preview ratio, e.g. 1080 × 1920/1080 = 1920. These params are taken from
        // the surface view but applied to the frame around it.
        final ViewGroup.LayoutParams params = cameraSurface.getLayoutParams();

        if (swapParametersForRotation) {
            params.width = (int) (contentView.getHeight() * cameraRatio);
            params.height = -1;
        } else {
            params.width = -1;
            params.height = (int) (contentView.getWidth() * cameraRatio);
        }

        cameraFrame.setLayoutParams(params);

        try {
            // Some devices reject a parameter combination; the error is logged and
            // startCameraPreview goes on with the camera's current settings.
            camera.setParameters(cameraParameters);
        } catch (RuntimeException e) {
            Logger.error(e, "ScannerCameraFragment CameraParameters issue");
        }
    }

    /**
     * Starting happens in surfaceChanged, which can fire more than once; previewStarted keeps
     * later calls from starting the camera again.
     */
    SurfaceHolder.Callback cameraCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
            if (holder.getSurface() == null) {
                return;
            }

            if (!previewStarted) {
                // Permission is requested only where the runtime policy needs it and it is not yet
                // granted; otherwise the preview starts at once.
                if (PermissionPolicy.needsRuntimePermission() && !Permissions.hasPermission(Manifest.permission.CAMERA)) {
                    requestCameraPermission();
                } else {
                    startCameraPreview();
                }
            }
        }

        @Override
        public void surfaceDestroyed(final SurfaceHolder holder) {
            // Releasing also clears previewStarted, so a new surface opens a fresh camera.
            releaseCamera();
        }
    };

    /**
     * Returns the first size whose width/height ratio equals the target exactly, otherwise the one
     * with the smallest absolute difference; ties keep the earlier size. Example: target 2340/1080
     * ≈ 2.17 against 1920x1080 (1.78) and 640x480 (1.33) picks 1920x1080.
     */
    private Camera.Size getOptimalPreviewSize(final float targetRatio) {
        final List<Camera.Size> supportedPreviewSizes = cameraParameters.getSupportedPreviewSizes();

        if (supportedPreviewSizes == null) {
            throw new RuntimeException("According to docs at least one size must be provided");
        }

        Camera.Size bestPreviewSize = null;
        float minDiff = Float.MAX_VALUE;

        for (Camera.Size previewSize : supportedPreviewSizes) {
            float size = (float) previewSize.width / previewSize.height;

            if (size == targetRatio) {
                return previewSize;
            }

            if (Math.abs(targetRatio - ((float) previewSize.width / previewSize.height)) < minDiff) {
                minDiff = Math.abs(targetRatio - ((float) previewSize.width / previewSize.height));
                bestPreviewSize = previewSize;
            }
        }

        return bestPreviewSize;
    }

    private void releaseCamera() {
        // Does nothing without a camera; the finally block clears camera and previewStarted even
        // if release throws, so running tasks stop re-arming the callback.
        if (camera == null) {
            return;
        }

        try {
            camera.setOneShotPreviewCallback(null);
            camera.setPreviewDisplay(null);
            camera.release();
        } catch (final Exception e) {
            Logger.error(e);
        } finally {
            camera = null;
            previewStarted = false;
        }
    }

    private void startScanning() {
        // One-shot: the camera delivers a single frame to previewCallback, which then re-arms
        // itself.
        camera.setOneShotPreviewCallback(previewCallback);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            // Portrait is forced unless the orientation lock is on, in which case the current
            // orientation is locked; the screen also stays on while scanning.
            getActivity().setRequestedOrientation(OrientationLock.instance.isLocked() ?
                    ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getActivity() != null) {
            // Hands orientation back to the system and lets the screen turn off again.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Maps display rotation to degrees and combines it with the sensor orientation into the value
     * setDisplayOrientation takes. Back camera at 90: display 0 gives 90, and display 270 gives
     * (90 − 270 + 360) % 360 = 180. Front camera at 270 with display 0: (360 − 270) % 360 = 90.
     */
    private int getRotationAngle() {
        final int rotation;

        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                rotation = 0;
                break;
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
            default:
                rotation = 0;
        }

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (cameraInfo.orientation + rotation) % 360) % 360;
        } else {
            return (cameraInfo.orientation - rotation + 360) % 360;
        }
    }

    public void setListener(ScanListener listener) {
        // The listener is read from the background task, and while it is null scanned codes are
        // dropped.
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the callback so a surface outliving this view no longer drives camera work.
        cameraSurface.getHolder().removeCallback(cameraCallback);
    }

    /**
     * isAccepting is checked before each delivery, and onCodeScanned is called from the background
     * task.
     */
    public interface ScanListener {
        void onCodeScanned(String code);
        boolean isAccepting();
    }
}
