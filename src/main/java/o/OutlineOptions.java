/*
 * Annotation configuration part for outline color: a default color, the selectable colors, and
 * whether a custom picker is allowed.
 */
package o;

import com.pspdfkit.annotations.configuration.AnnotationConfiguration;

import java.util.List;

public interface OutlineOptions extends AnnotationConfiguration {
    boolean customColorPickerEnabled();

    int getDefaultOutlineColor();

    List<Integer> getAvailableOutlineColors();
}
