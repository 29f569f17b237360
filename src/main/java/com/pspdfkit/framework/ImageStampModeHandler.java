/*
 * Handles the image annotation tool: it passes host and variant to the base handler, reports the
 * image tool and category, and builds its fragment tag from a fixed prefix plus the inherited tag.
 */
package com.pspdfkit.framework;

import android.net.Uri;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

import o.getSetterVisibility;

/**
 * An implementation of the {@link com.pspdfkit.framework.AnnotationModeHandler} for the image annotation tool.
 */
public class ImageStampModeHandler extends AnnotationModeHandler {

    /**
     * Create a new {@link ImageStampModeHandler} with the specified host and tool variant.
     */
    public ImageStampModeHandler(AnnotationToolHost host,
                                                       AnnotationToolVariant lastVariant) {
        super(host,lastVariant);
    }

    @Override
    protected String getFragmentTag() {
        // Appending the inherited tag means the result changes with that field's value.
        return "com.pspdfkit.ui.GalleryImageStampAnnotationModeHandler.FRAGMENT_TAG." + tag;
    }

    /**
     * Empty body, so a selected image URI has no effect here.
     */
    @Override protected void onImageUriSelected(Uri imageUri) {}

    @Override protected void onDetach() {
        // The call is skipped when no picker is set.
        if (picker != null) {
            picker.AudioAttributesCompatParcelizer();
        }
    }

    @Override public AnnotationTool getAnnotationTool() {
        return AnnotationTool.IMAGE;
    }

    @Override public AnnotationCategory getCategory() {
        return AnnotationCategory.IMAGE_ANNOTATIONS;
    }
}
