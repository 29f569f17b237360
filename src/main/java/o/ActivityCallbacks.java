/*
 * Declares the callbacks an activity receives: every document event, plus requests to set its
 * title and changes in interface visibility.
 */
package o;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;

public interface ActivityCallbacks
extends DocumentListener {
    public void onSetActivityTitle(PdfActivityConfiguration configuration, PdfDocument document);

    public void onUserInterfaceVisibilityChanged(boolean visible);
}
