// Stand-in for the PDF SDK's public API (com.pspdfkit, not served): the base of the per-annotation-type configurations.
// Only the members the app's own files call; it is not a renderer.
package com.pspdfkit.annotations.configuration;

import java.util.EnumSet;

public interface AnnotationConfiguration {
    boolean getForceDefaults();

    EnumSet<AnnotationProperty> getSupportedProperties();

    boolean isZIndexEditingEnabled();

    interface Builder<T> {
    }
}
