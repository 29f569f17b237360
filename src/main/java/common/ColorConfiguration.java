/*
 * Annotation configuration offering a list of colors, a default color and a custom-picker switch;
 * its builder sets only the default color.
 */
package common;

import com.pspdfkit.annotations.configuration.AnnotationConfiguration;

import java.util.List;

public interface ColorConfiguration extends AnnotationConfiguration {

    List<Integer> getAvailableColors();

    int getDefaultColor();

    boolean customColorPickerEnabled();

    interface Builder<T> extends AnnotationConfiguration.Builder<T> {
        T setDefaultColor(int color);
    }
}
