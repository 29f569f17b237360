package o;

import java.util.List;

/**
 * Outline colours are int values: a default, the offered list, and a custom-picker switch.
 */
public interface OutlineOptions extends FeatureOptions {
    boolean customColorPickerEnabled();

    int getDefaultOutlineColor();

    List<Integer> getAvailableOutlineColors();
}
