/*
 * Circle annotation tool built on il: it reports the CIRCLE tool and the CIRCLE_ANNOTATIONS value
 * of zl. g() builds a t4 from a_3's color, fill color, thickness, alpha and border preset, tagged
 * CIRCLE.
 */
package com.pspdfkit.framework;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

/**
 * Used for drawing circle (or ellipse) shaped annotations
 */
public class ll extends il {

    public ll(rb viewContainer, AnnotationToolVariant variant) {
        super(viewContainer, variant);

        PdfConfiguration configuration = viewContainer.getConfiguration();

        // The lm helper is attached only when this configuration call returns true.
        if (configuration._access$100()) {
            a(new lm(configuration));
        }
    }

    @Override
    public AnnotationTool c() {
        return AnnotationTool.CIRCLE;
    }

    @Override
    public zl e() {
        return zl.CIRCLE_ANNOTATIONS;
    }

    @Override
    protected k4 g() {
        return new t4(a_3.getColor(), a_3.getFillColor(), a_3.getThickness(),
            a_3.getAlpha(), a_3.getBorderStylePreset(), j4.a.CIRCLE);
    }
}
