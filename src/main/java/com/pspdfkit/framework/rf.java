package com.pspdfkit.framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pspdfkit.annotations.Annotation;

/**
 * Listener for annotation property changes. The property is identified by an int, not a string.
 */
public interface rf {

    /**
     * Called whenever a property of an annotation changes.
     *
     * @param annotation The annotation that changed.
     * @param propertyName The property that changed.
     * @param oldValue The old value of the property.
     * @param newValue The new value of the property.
     */
    void onAnnotationPropertyChange(@NonNull Annotation annotation, int propertyName, @Nullable Object oldValue, @Nullable Object newValue);

}
