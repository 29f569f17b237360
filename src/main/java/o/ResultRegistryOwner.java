/*
 * Gives access to an ActivityResultRegistry for launching result contracts.
 */
package o;

import androidx.activity.result.ActivityResultRegistry;

/**
 * Exposes an ActivityResultRegistry.
 */
public interface ResultRegistryOwner {
    ActivityResultRegistry getActivityResultRegistry();
}
