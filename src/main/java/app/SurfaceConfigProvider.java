package app;

import android.content.Context;
import android.util.Size;

import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.SurfaceConfig;

import java.util.List;
import java.util.Map;
import java.util.Set;

import o.setImeOptions;

public interface SurfaceConfigProvider {
    SurfaceConfig getSurfaceConfig(String cameraId, int imageFormat, Size size);

    /**
     * Gives a size for each new config, chosen alongside the configs already in use on cameraId.
     */
    Map<setImeOptions<?>, Size> getSuggestedSizes(String cameraId, List<SurfaceConfig> existingConfigs, List<setImeOptions<?>> newConfigs);

    public interface Factory {
        /**
         * A provider that cannot be built is reported as InitializationException.
         */
        SurfaceConfigProvider create(Context context, Object handle, Set<String> cameraIds) throws InitializationException;
    }
}
