/*
 * Implements the permission request for a BaseActivity host by handing the permissions and request
 * code to ActivityCompat, whose answer reaches the activity's onRequestPermissionsResult.
 */
package o;

public final class CompatActivityPermissionRequester extends PermissionHelper<BaseActivity> {

    public CompatActivityPermissionRequester(BaseActivity activity) {
        super(activity);
    }

    @Override
    public final void requestPermissions(int requestCode, String... permissions) {
        androidx.core.app.ActivityCompat.requestPermissions(
                getHost(),
                permissions, requestCode
        );
    }

}
