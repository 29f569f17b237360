package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.ui.rendering.AnnotationOverlayRenderStrategy;

import o.Annotation;

/**
 * Internal interface for objects that can create and manage annotation overlays.
 */
public interface OverlayRenderer {

    /**
     * Creates a new overlay for the passed annotation.
     *
     * @param annotation The annotation for which to create the overlay.
     * @param strategy The strategy used for rendering the overlay.
     * @return The newly created overlay.
     */
    @Nullable
    AnnotationOverlay createOverlay(@NonNull Annotation annotation, AnnotationOverlayRenderStrategy.Strategy strategy);

    /**
     * Attaches the overlay to the renderer.
     * @param overlay The overlay to attach.
     */
    void attachOverlay(@NonNull AnnotationOverlay overlay);

    /**
     * Removes an overlay from this renderer.
     *
     * @param overlay The overlay to be removed.
     * @return True if the overlay has been removed.
     */
    boolean removeOverlay(@NonNull AnnotationOverlay overlay);

}
