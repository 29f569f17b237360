package o;

import java.util.List;

/**
 * Supplies a default font plus the fonts offered for selection.
 */
public interface FontOptions extends FeatureOptions {
    Font getDefaultFont();

    List<Font> getAvailableFonts();
}
