package common;

/**
 * Minimum, maximum and default text size; this interface does not check their ordering.
 */
public interface TextSizeSource extends BaseConfiguration {
    float getMinTextSize();

    float getMaxTextSize();

    float getDefaultTextSize();
}
