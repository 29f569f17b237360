package o;

import com.pspdfkit.listeners.scrolling.ScrollState;
import com.pspdfkit.ui.PdfFragment;

/**
 * Listen for scrolling events that might occur while this document is displayed.
 */
public interface DocumentScrollListener {

  /**
   * When the document has been scrolled.
   *
   * @param fragment The {@link PdfFragment} that scrolled.
   */
  void onDocumentScrolled(PdfFragment fragment, int page, int offsetX, int offsetY, int clampedX, int clampedY, int zoom);

  /**
   * When the scroll state of the document has changed.
   *
   * @param fragment The {@link PdfFragment} that scrolled.
   * @param scrollState The current scroll state.
   */
  void onScrollStateChanged(PdfFragment fragment, ScrollState scrollState);

}
