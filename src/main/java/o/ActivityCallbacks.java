package o;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;

/**
 * Adds title and UI visibility hooks to the DocumentListener callbacks.
 */
public interface ActivityCallbacks
extends DocumentListener {
    public void onSetActivityTitle(PdfActivityConfiguration configuration, Document document);

    public void onUserInterfaceVisibilityChanged(boolean visible);
}
