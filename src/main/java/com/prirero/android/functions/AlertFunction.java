/*
 * Builds an AlertDialogFragment from the title, message and buttons parameters and shows it in the
 * calling fragment's child fragment manager. Title and message are rendered through
 * TemplateRenderer first. When AppLockManager reports that a set-lock is required and has not been
 * dismissed, showing is deferred: the dialog is flagged beforeStart, and a callback stored on the
 * manager shows it later. The dialog is kept in a field so that the deferred callback can reach
 * it.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirero.android.fragments.AlertDialogFragment;
import com.prirero.android.utils.RenderValues;

import java.util.List;
import java.util.Map;

import common.AppLockManager;
import o.TemplateRenderer;

class AlertFunction extends PrireRoFunction {

    /**
     * Built by execute and read by the show helpers, possibly later through the lock-dismiss
     * callback.
     */
    private AlertDialogFragment alertDialogFragment;

    private AppLockManager appLockManager = AppLockManager.getInstance();

    @Override
    public void execute(Fragment fragment) {
        Map<String, Object> parameters = getParameters();
        // Null parameters do nothing; an empty map is still rendered but then skipped below.
        if (parameters != null) {
            List buttons = (List) parameters.get("buttons");
            String title = TemplateRenderer.render((String) parameters.get("title"), new RenderValues());
            String message = TemplateRenderer.render((String) parameters.get("message"), new RenderValues());

            if (!parameters.isEmpty()) {
                alertDialogFragment = new AlertDialogFragment();
                alertDialogFragment.setButtons(buttons);
                alertDialogFragment.setTitle(title);
                alertDialogFragment.setMessage(message);
                // Copies the URI's beforeStart flag first; the lock check below may override it to
                // true.
                alertDialogFragment.setBeforeStart(getUri().beforeStart);
                alertDialogFragment.setParentNavFragment(fragment);
                showAlertAfterSetLockHasBeenDismissedIfNecessary(fragment.getChildFragmentManager());
            }
        }

    }

    private void showAlertAfterSetLockHasBeenDismissedIfNecessary(FragmentManager fragmentManager) {

        // Defers the dialog until the set-lock screen is dismissed, replacing any callback already
        // stored in onSetLockDismissed.
        if (appLockManager.isSetLockRequired() && !AppLockManager.isSetLockDismissed()) {
            alertDialogFragment.setBeforeStart(true);
            appLockManager.onSetLockDismissed = () -> showAlertDialogFragment(fragmentManager);
        } else {
            showAlertDialogFragment(fragmentManager);
        }
    }

    private void showAlertDialogFragment(FragmentManager fragmentManager) {
        // Uses a fixed tag, so every alert shown here shares the same tag.
        alertDialogFragment.show(fragmentManager, "alert_dialog");
    }

}
