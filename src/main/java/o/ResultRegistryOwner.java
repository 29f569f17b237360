package o;

import androidx.activity.result.ActivityResultRegistry;

/**
 * Exposes a ResultRegistry.
 */
public interface ResultRegistryOwner {
    ActivityResultRegistry getActivityResultRegistry();
}
