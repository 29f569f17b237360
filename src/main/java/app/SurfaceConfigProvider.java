/*
 * Contract for mapping a camera stream's format and size to a SurfaceConfig and for suggesting
 * sizes for new use cases alongside existing configs; its Factory takes an Object handle and a set
 * of camera ids, the same types CameraRegistry returns.
 */
package app;

import android.content.Context;
import android.util.Size;

import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.core.impl.UseCaseConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SurfaceConfigProvider {
    SurfaceConfig getSurfaceConfig(String cameraId, int imageFormat, Size size);

    Map<UseCaseConfig<?>, Size> getSuggestedSizes(String cameraId, List<SurfaceConfig> existingConfigs, List<UseCaseConfig<?>> newConfigs);

    public interface Factory {
        SurfaceConfigProvider create(Context context, Object handle, Set<String> cameraIds) throws InitializationException;
    }
}
