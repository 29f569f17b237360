/*
 * Joins document callbacks and Instant document callbacks in one listener type.
 */
package o;

import com.pspdfkit.instant.listeners.InstantDocumentListener;
import com.pspdfkit.listeners.DocumentListener;

public interface InstantDocumentObserver extends DocumentListener, InstantDocumentListener {
}
