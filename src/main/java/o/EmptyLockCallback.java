/*
 * A save callback for AppLockManager whose onSaved does nothing.
 */
package o;

import common.AppLockManager;

final class EmptyLockCallback implements AppLockManager.SaveCallback {
    @Override
    public final void onSaved() {
    }
}
