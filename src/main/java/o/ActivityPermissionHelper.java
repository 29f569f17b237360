package o;

import android.app.Activity;

public final class ActivityPermissionHelper extends PermissionHelper<Activity> {

    public ActivityPermissionHelper(Activity activity) {
        super(activity);
    }

    @Override
    public final void requestPermissions(int requestCode, String... permissions) {
        // Argument order differs here: ActivityCompat.requestPermissions takes the request
        // code last.
        androidx.core.app.ActivityCompat.requestPermissions(getHost(), permissions, requestCode);
    }
}
