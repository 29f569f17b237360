/*
 * Adds a click action with a custom label to a view's accessibility node, so accessibility
 * services announce that label for clicks. The action is built once and added each time node info
 * is initialized.
 */
package o;

import android.content.Context;
import android.view.View;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

final class AccessibilityActionDelegate extends androidx.core.view.AccessibilityDelegateCompat {
    private final AccessibilityNodeInfoCompat.AccessibilityActionCompat action;

    public AccessibilityActionDelegate(Context context, int labelResId) {
        // The click action, with its label from the given string resource.
        this.action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, context.getString(labelResId));
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        // The superclass fills in the default node info before the labelled action is added.
        super.onInitializeAccessibilityNodeInfo(view, info);
        info.addAction(this.action);
    }
}
