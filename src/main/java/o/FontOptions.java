/*
 * Annotation configuration part that supplies a default font and the list of fonts offered.
 */
package o;

import com.pspdfkit.annotations.configuration.AnnotationConfiguration;
import com.pspdfkit.ui.fonts.Font;

import java.util.List;

public interface FontOptions extends AnnotationConfiguration {
    Font getDefaultFont();

    List<Font> getAvailableFonts();
}
