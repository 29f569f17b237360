// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the fragment that shows a document. The SDK must be initialised with a licence key before a viewer is created; the app holds none, so onCreate refuses.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.ui;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.pspdfkit.document.DocumentSource;
import com.pspdfkit.exceptions.PSPDFKitNotInitializedException;
import com.pspdfkit.listeners.DocumentListener;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;
import com.pspdfkit.ui.special_mode.manager.AnnotationManager;
import com.pspdfkit.ui.special_mode.manager.TextSelectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the source, page index, listeners and drawable providers it is handed, but calls no
 * listener and draws nothing, and onCreate always throws, so no view is ever shown.
 */
public class PdfFragment extends Fragment {
    private final List<DocumentListener> documentListeners = new ArrayList<>();
    private final List<PdfDrawableProvider> drawableProviders = new ArrayList<>();
    private final List<AnnotationManager.OnAnnotationCreationModeChangeListener> creationModeListeners = new ArrayList<>();
    private final List<AnnotationManager.OnAnnotationEditingModeChangeListener> editingModeListeners = new ArrayList<>();
    private final List<TextSelectionManager.OnTextSelectionModeChangeListener> textSelectionModeListeners = new ArrayList<>();
    private DocumentSource customPdfSource;
    private int pageIndex;

    /**
     * The licence check: the SDK is initialised with a licence key, and no key is in the app, so no viewer
     * passes here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw new PSPDFKitNotInitializedException("PSPDFKit must be initialized with a license key before a PdfFragment is used.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void setCustomPdfSource(DocumentSource source) {
        customPdfSource = source;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Only records the page index, unlike the SDK, which scrolls the view to the rectangle over
     * the given duration and may zoom to it.
     */
    public void scrollTo(RectF rect, int pageIndex, long durationMs, boolean zoom) {
        this.pageIndex = pageIndex;
    }

    public void addDrawableProvider(PdfDrawableProvider provider) {
        drawableProviders.add(provider);
    }

    public void removeDrawableProvider(PdfDrawableProvider provider) {
        drawableProviders.remove(provider);
    }

    public void addDocumentListener(DocumentListener listener) {
        documentListeners.add(listener);
    }

    public void removeDocumentListener(DocumentListener listener) {
        documentListeners.remove(listener);
    }

    /**
     * Empty here, unlike the SDK, which enters annotation creation mode.
     */
    public void enterAnnotationCreationMode() {
    }

    /**
     * Empty here, unlike the SDK, which leaves whatever mode is active.
     */
    public void exitCurrentlyActiveMode() {
    }

    public void addOnAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener) {
        creationModeListeners.add(listener);
    }

    public void removeOnAnnotationCreationModeChangeListener(AnnotationManager.OnAnnotationCreationModeChangeListener listener) {
        creationModeListeners.remove(listener);
    }

    public void addOnAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener) {
        editingModeListeners.add(listener);
    }

    public void removeOnAnnotationEditingModeChangeListener(AnnotationManager.OnAnnotationEditingModeChangeListener listener) {
        editingModeListeners.remove(listener);
    }

    public void addOnTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener listener) {
        textSelectionModeListeners.add(listener);
    }

    public void removeOnTextSelectionModeChangeListener(TextSelectionManager.OnTextSelectionModeChangeListener listener) {
        textSelectionModeListeners.remove(listener);
    }
}
