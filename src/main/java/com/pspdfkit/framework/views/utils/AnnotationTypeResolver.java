/*
 * Builds the set of annotation types to handle for a configuration. Non-modern devices always get
 * a copy of the default set. On modern devices the form-fields flag picks the extended or the
 * default set as the base, and the forms flag then decides whether WIDGET is in it: removed from
 * the extended copy or added to the default copy.
 */
package com.pspdfkit.framework.views.utils;

import android.content.Context;

import com.pspdfkit.annotations.AnnotationType;
import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.framework.AnnotationTypeSets;
import com.pspdfkit.framework.DeviceCapabilities;
import com.pspdfkit.framework.GlobalServices;

import java.util.EnumSet;

public class AnnotationTypeResolver {
    public EnumSet<AnnotationType> resolveTypes(Context context, PdfConfiguration configuration) {
        EnumSet annotationTypes;
        boolean formFieldsEnabled = GlobalServices.getFeatureManager().areFormFieldsEnabled(configuration);
        boolean formsEnabled = GlobalServices.getFeatureManager().areFormsEnabled(configuration);
        if (DeviceCapabilities.isModernDevice(context)) {
            if (formFieldsEnabled) {
                // copyOf makes a fresh set, so the remove and add below never change the shared
                // constant sets.
                annotationTypes = EnumSet.copyOf(AnnotationTypeSets.EXTENDED_ANNOTATION_TYPES);
                if (!formsEnabled) {
                    annotationTypes.remove(AnnotationType.WIDGET);
                }
            } else {
                annotationTypes = EnumSet.copyOf(AnnotationTypeSets.DEFAULT_ANNOTATION_TYPES);
                if (formsEnabled) {
                    annotationTypes.add(AnnotationType.WIDGET);
                }
            }
        } else {
            annotationTypes = EnumSet.copyOf(AnnotationTypeSets.DEFAULT_ANNOTATION_TYPES);
        }
        return annotationTypes;
    }

    public int getFlagMask() {
        return 536870912;
    }
}
