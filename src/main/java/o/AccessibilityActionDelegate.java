package o;

import android.content.Context;
import android.view.View;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

final class AccessibilityActionDelegate extends androidx.core.view.AccessibilityDelegateCompat {
    private final AccessibilityNodeInfoCompat.AccessibilityActionCompat action;

    public AccessibilityActionDelegate(Context context, int i) {
        // 16 is the click action id; the label comes from the given string resource.
        this.action = new AccessibilityNodeInfoCompat.AccessibilityActionCompat(16, context.getString(i));
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(view, info);
        // Added after the superclass initialisation so the custom click label lands on an already
        // prepared node.
        info.addAction(this.action);
    }
}
