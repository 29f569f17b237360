/*
 * Shows a live camera preview on a SurfaceView and owns the one Camera instance it drives. Calling
 * code picks a camera index and flash and torch settings, then calls openCamera and
 * chooseOptimalSize. The surface callbacks then bind the camera to the surface, apply focus,
 * flash, size and orientation, and start the preview. The camera, surfaceHolder and stopped fields
 * are shared across these calls. openCamera clears stopped and releaseCamera sets it, and the
 * callback setters reach the camera only while it is open and not stopped.
 */
package o;

import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static android.hardware.Camera.Parameters.FOCUS_MODE_AUTO;
import static android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
import static android.hardware.Camera.Parameters.FOCUS_MODE_MACRO;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import common.Logger;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback,
        Camera.ErrorCallback  {
    /**
     * Index passed to Camera.open and Camera.getCameraInfo; the orientation math reads it on each
     * call, so it must match the opened camera.
     */
    public int cameraId = 0;
    /**
     * True after releaseCamera and false again after openCamera; guards stopPreview and callback
     * binding.
     */
    private boolean stopped;
    private Activity activity;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Installed as the continuous callback in openCamera and as the one-shot callback on each
     * surface change; null means no frames are delivered.
     */
    private Camera.PreviewCallback previewCallback = null;

    /**
     * Used when the torch is not requested or not supported, and applied only if the camera lists
     * it among its flash modes.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_AUTO;
    private boolean torchEnabled = false;

    /**
     * Camera size picked by chooseOptimalSize; while either is null, surfaceChanged leaves the
     * camera's own preview and picture sizes in place.
     */
    private Integer previewWidth, previewHeight;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws; the activity is needed later to
        // read the display rotation.
        activity = (Activity) context;
        SurfaceHolder holder = getHolder();
        // Registering for surface callbacks is what later drives binding and starting the preview.
        holder.addCallback(this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (holder.getSurface() == null) {
            return;
        }

        if (camera == null) {
            return;
        }

        // The preview is stopped before parameters change and restarted at the end of this method.
        if (camera != null && !stopped) {
            camera.stopPreview();
        }

        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();


                // Focus modes are tried in order of preference: continuous picture, then macro,
                // then auto; if none is listed the camera keeps its current mode.
                try {
                    List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                    if (supportedFocusModes.contains(FOCUS_MODE_CONTINUOUS_PICTURE)) {
                        // Autofocus mode
                        parameters.setFocusMode(FOCUS_MODE_CONTINUOUS_PICTURE);
                    } else if (supportedFocusModes.contains(FOCUS_MODE_MACRO)) {
                        // 2nd try
                        parameters.setFocusMode(FOCUS_MODE_MACRO);
                    } else if (supportedFocusModes.contains(FOCUS_MODE_AUTO)) {
                        // 3rd try
                        parameters.setFocusMode(FOCUS_MODE_AUTO);
                    }
                } catch (Exception e) {
                    Logger.logException("Unable to set Auto Focus", e);
                }

                try {
                    List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                    // The torch takes priority over the chosen flash mode when it is both
                    // requested and supported. When the camera reports no flash modes the list is
                    // null, the lookup throws, and the failure is only logged.
                    if (torchEnabled && supportedFlashModes.contains(FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(FLASH_MODE_TORCH);
                    } else if (supportedFlashModes.contains(flashMode)) {
                        parameters.setFlashMode(flashMode);
                    }
                } catch (Exception e) {
                    Logger.log("Unable to set flash mode: " + e.getMessage());
                }

                // Picture size is set equal to the preview size; chooseOptimalSize picks sizes
                // found in both supported lists unless it falls back to the first preview size.
                if (previewWidth != null && previewHeight != null) {
                    try {
                        parameters.setPreviewSize(previewWidth, previewHeight);
                        parameters.setPictureSize(previewWidth, previewHeight);
                    } catch (Exception e) {
                        Logger.logException("Unable to apply camera photo size", e);
                    }
                }

                // If anything above throws, the parameters are not applied, but the preview is
                // still restarted below.
                camera.setParameters(parameters);
            } catch (Exception e) {
                Logger.error("Unable to setCameraParameters.", e);
            }
        }

        try {
            // Orientation is recomputed on each surface change from the current display rotation.
            camera.setDisplayOrientation(getDisplayOrientation());
        } catch (Exception e) {
            Logger.log("Unable to set display orientation: " + e);
        }
        setHolder(holder);
        // Re-registers previewCallback as one-shot so it receives the first frame after the
        // restart.
        setOneShotPreviewCallback(previewCallback);
        try {
            if (camera == null) {
                openCamera(cameraId);
            }
            camera.startPreview();
        } catch (Exception e) {
            Logger.logException("Unable to start camera preview!", e);
        }
    }

    /**
     * Nothing happens on surface loss; the camera stays open until releaseCamera or a camera
     * error.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // If the camera was opened before the surface existed it is bound here; openCamera handles
        // the opposite order.
        if (camera != null && !stopped) {
            try {
                camera.setPreviewDisplay(holder);
                setOneShotPreviewCallback(previewCallback);
            } catch (IOException e) {
                Logger.error("Unable to start display", e);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The view takes whatever size its parent allows, falling back to the suggested minimum,
        // regardless of the preview's aspect ratio.
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Returns the degrees for setDisplayOrientation so the preview matches the screen. Example: a
     * back camera with sensor orientation 90 on a display at ROTATION_90 gives (90 - 90 + 360) %
     * 360 = 0. A front camera at 270 with rotation 0 gives 270, mirrored to (360 - 270) % 360 =
     * 90.
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo camInfo = new Camera.CameraInfo();

        Camera.getCameraInfo(cameraId, camInfo);
        int result;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (camInfo.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            // Adding 360 keeps the value non-negative before the modulo.
            result = (camInfo.orientation - degrees + 360) % 360;
        }
        return result;
    }
    /**
     * Opens the camera and wires the shared callbacks; the surface is bound here only if
     * surfaceCreated already ran. Camera.open can throw when the camera cannot be opened.
     */
    public Camera openCamera(final int cameraId) throws Exception {
        Camera mCamera = Camera.open(cameraId);
        if (mCamera == null)  {
            throw new Exception("Camera not open");
        }
        camera = mCamera;
        camera.setPreviewCallback(previewCallback);
        camera.setErrorCallback(this);
        if (surfaceHolder != null) {
            camera.setPreviewDisplay(surfaceHolder);
        }
        stopped = false;
        return camera;
    }

    public void releaseCamera() {
        if (camera == null) {
            return;
        }
        // The preview callback is detached before the camera is released.
        camera.setPreviewCallback(null);
        camera.release();
        camera = null;
        // Setting stopped blocks later callback binding until openCamera runs again.
        stopped = true;
    }

    /**
     * Maps the three accepted words to flash constants; null or any other value leaves the current
     * mode.
     */
    public void setFlashMode(String mode) {
        if (mode == null) {
            return;
        }

        if (mode.equals("auto")) {
            flashMode = Camera.Parameters.FLASH_MODE_AUTO;
            return;
        }

        if (mode.equals("on")) {
            flashMode = Camera.Parameters.FLASH_MODE_ON;
            return;
        }

        if (mode.equals("off")) {
            flashMode = Camera.Parameters.FLASH_MODE_OFF;
            return;
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        previewCallback = callback;
    }

    /**
     * While the camera is closed or stopped this does nothing, and the callback is not even
     * stored.
     */
    public void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null && !stopped) {
            previewCallback = callback;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /**
     * Only "on" changes state; no value passed here turns the torch back off.
     */
    public void setTorchMode(String mode) {
        if (mode == null) {
            return;
        }
        if (mode.equals("on")) {
            torchEnabled = true;
        }
    }

    public void setCameraIndex(int index) {
        cameraId = index;
    }

    /**
     * Picks a camera size at least as large as the request that is also a supported picture size,
     * and stores it as the preview size. It returns a Size holding the view dimensions scaled to
     * that aspect ratio. It returns null with no camera, with a zero dimension, or on any failure.
     */
    public Camera.Size chooseOptimalSize(int width, int height) {
        if (camera == null) {
            return null;
        }

        if (width == 0 || height == 0) {
            return null;
        }

        try {
            Camera.Size optimalSize = null;
            List<Camera.Size> previewSizes = camera.getParameters().getSupportedPreviewSizes();

            if (previewSizes != null) {
                for (Camera.Size size : previewSizes) {
                    // The loop stops at the first size smaller than the request in either
                    // dimension; among the sizes before it, the last one also found in the picture
                    // sizes wins.
                    if (size.width < width || size.height < height) {
                        break;
                    }
                    boolean widthMatch = false;
                    List<Camera.Size> pictureSizes = camera.getParameters().getSupportedPictureSizes();
                    for (Camera.Size pictureSize : pictureSizes) {
                        if (size.width == pictureSize.width && size.height == pictureSize.height) {
                            widthMatch = true;
                            break;
                        }
                    }

                    if (widthMatch) {
                        optimalSize = size;
                    }
                }
                // With no match, the first listed preview size is used, even if it is smaller than
                // the request.
                if (optimalSize == null) {
                    optimalSize = previewSizes.get(0);
                }
            }

            if (optimalSize == null) {
                throw new IOException("Unable to get supported sizes from camera");
            }

            int viewWidth = width;
            int viewHeight = height;

            int orientation = getDisplayOrientation();
            // At 90 or 270 degrees the width is kept and the height follows the aspect ratio;
            // otherwise the height is kept. Example: width 1080 at 90 degrees with size 1920x1080
            // gives a height of 1080 * 1920 / 1080 = 1920.
            if (orientation == 90 || orientation == 270) {
                viewHeight = (int) ((double) viewWidth * optimalSize.width / optimalSize.height);
            } else {
                viewWidth = (int) ((double) viewHeight * optimalSize.width / optimalSize.height);
            }

            // The camera dimensions are saved before the Size object is overwritten with the view
            // dimensions below.
            previewWidth = optimalSize.width;
            previewHeight = optimalSize.height;

            // The returned object now describes the view size, not a size the camera supports.
            optimalSize.width = viewWidth;
            optimalSize.height = viewHeight;
            return optimalSize;
        } catch (Exception e) {
            Logger.logException("Unable to apply camera preview size", e);
            return null;
        }
    }

    public void setHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera == null) return;
        try {
            // setPreviewDisplay can throw IOException; the failure is logged and the holder stays
            // stored for a later openCamera.
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Logger.log("Unable to bind camera to holder");
        }
    }

    public interface CameraCallbacks {
        void onCameraReady();
        void releaseCamera();
    }

    @Override
    public void onError(int error, Camera camera) {
        // Any camera error releases the camera; the preview resumes only after openCamera is
        // called again.
        releaseCamera();
    }
}
