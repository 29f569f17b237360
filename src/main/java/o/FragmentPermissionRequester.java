/*
 * Permission requester whose host is a Fragment, forwarding each request to that fragment.
 */
package o;

import androidx.fragment.app.Fragment;

public final class FragmentPermissionRequester extends PermissionHelper<Fragment> {
    public FragmentPermissionRequester(Fragment target) {
        super(target);
    }

    @Override
    public final void requestPermissions(int requestCode, String... permissions) {
        // The Fragment call takes the permissions array first and the request code second.
        getHost().requestPermissions(permissions, requestCode);
    }
}
