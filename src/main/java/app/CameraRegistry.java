/*
 * Contract for a camera source: a Factory builds one from a context, thread config and selector,
 * and the result exposes a handle, its camera ids and lookup of a camera by id.
 */
package app;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CameraThreadConfig;

import java.util.Set;

public interface CameraRegistry {

    public interface Factory {
        CameraRegistry create(Context context, CameraThreadConfig environment, CameraSelector options) throws InitializationException;
    }

    Object getHandle();

    CameraInternal getCamera(String cameraId) throws CameraUnavailableException;

    Set<String> getCameraIds();
}
