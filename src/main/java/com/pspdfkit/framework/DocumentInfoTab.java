/*
 * Shows document information inside an outline tab, backed by a DocumentInfoModel and a
 * DocumentInfoPresenter that are rebuilt for each document coordinator. Listeners are kept in two
 * lists, so those added before a document is set, or before the document changes, are registered
 * again on each new model and presenter. A null coordinator drops both objects, and the view is
 * then handed a null presenter.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.ui.documentinfo.DocumentInfoEntry;
import com.tevapharm.tevameetings.R;

import shared.DocumentInfoListener;
import shared.PresenterEventListener;

/** A tab view displaying information about the PDF document. */
public class DocumentInfoTab extends OutlineTabView<DocumentInfoEntry> {

  /**
   * Created once in the constructor and fills the tab; setDocumentCoordinator swaps the presenter
   * it shows, and setTheme styles it.
   */
  private final DocumentInfoView infoView;

  @Nullable private DocumentInfoPresenter presenter;
  /**
   * Holds the model, despite its name; DocumentInfoListener instances added through
   * addFlushListener are registered on it.
   */
  @Nullable private DocumentInfoModel documentInfoPresenter;

  /**
   * Remembered so they can be registered on each presenter created later, not only on the current
   * one.
   */
  private final ObservableList<PresenterEventListener> eventListeners = new ObservableList<>();
  private final ObservableList<DocumentInfoListener> flushListeners = new ObservableList<>();

  public DocumentInfoTab(@NonNull Context context) {
    super(context);
    infoView = new DocumentInfoView(context);
    // -1 for both dimensions is LayoutParams.MATCH_PARENT, so the info view fills the whole tab.
    addView(infoView, new LinearLayout.LayoutParams(-1, -1));
  }

  @Override
  public void setDocumentCoordinator(@Nullable DocumentCoordinator documentCoordinator,
      @Nullable PdfConfiguration configuration) {
    if (documentCoordinator != null) {
      documentInfoPresenter = new DocumentInfoModel(getContext(), documentCoordinator);
      // The presenter wraps the new model, so both are replaced together on each call.
      presenter = new DocumentInfoPresenter(documentInfoPresenter);
      // Replays every listener added so far onto the fresh presenter and model, since they start
      // with no listeners of their own.
      for (PresenterEventListener listener : eventListeners) {
        presenter.addEventListener(listener);
      }
      for (DocumentInfoListener listener : flushListeners) {
        documentInfoPresenter.addEventListener(listener);
      }
    } else {
      presenter = null;
      documentInfoPresenter = null;
    }
    // Runs in both branches, so after a null coordinator the view is given a null presenter.
    infoView.setPresenter(presenter);
  }

  /**
   * Adds an event listener; it is also registered on every presenter created later.
   * @param eventListener Event listener to add.
   *
   * @see DocumentInfoPresenter#addEventListener(PresenterEventListener)
   */
  public void addEventListener(@NonNull final PresenterEventListener eventListener) {
    eventListeners.add(eventListener);
    // With no document yet, the listener is only stored and is attached when
    // setDocumentCoordinator next builds a presenter.
    if (presenter != null) {
      presenter.addEventListener(eventListener);
    }
  }

  /**
   * Removes an event listener.
   * @param eventListener Event listener to remove.
   *
   * @see DocumentInfoPresenter#removeEventListener(PresenterEventListener)
   */
  public void removeEventListener(@NonNull final PresenterEventListener eventListener) {
    eventListeners.remove(eventListener);
    if (presenter != null) {
      presenter.removeEventListener(eventListener);
    }
  }

  /** Adds a listener; it is also registered on every document info model created later. */
  public void addFlushListener(@NonNull final DocumentInfoListener listener) {
    flushListeners.add(listener);
    // As with event listeners, this is skipped while no model exists; the stored listener is
    // attached on the next setDocumentCoordinator.
    if (documentInfoPresenter != null) {
      documentInfoPresenter.addEventListener(listener);
    }
  }

  /** Removes a listener added with {@link #addFlushListener(DocumentInfoListener)}. */
  public void removeFlushListener(@NonNull final DocumentInfoListener listener) {
    flushListeners.remove(listener);
    if (documentInfoPresenter != null) {
      documentInfoPresenter.removeEventListener(listener);
    }
  }

  @Override
  public void setTheme(@NonNull ColorTheme colorTheme) {
    infoView.applyTheme(colorTheme);
  }

  @Override
  public int getTabButtonId() {
    return R.id.pspdf__menu_pdf_outline_view_document_info;
  }

  @Override
  public String getTitle() {
    return UiUtils.getLocalizedString(getContext(), 2132017534);
  }
}
