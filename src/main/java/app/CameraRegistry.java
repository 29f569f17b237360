package app;

import android.content.Context;

import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraInternal;

import java.util.Set;

import o.setDropDownWidth;
import o.setTextFuture;

public interface CameraRegistry {

    public interface Factory {
        /**
         * A registry that cannot be built is reported as InitializationException.
         */
        CameraRegistry create(Context context, setTextFuture environment, setDropDownWidth options) throws InitializationException;
    }

    Object getHandle();

    /**
     * Throws CameraUnavailableException when cameraId cannot be provided.
     */
    CameraInternal getCamera(String cameraId) throws CameraUnavailableException;

    Set<String> getCameraIds();
}
