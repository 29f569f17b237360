package o;

/**
 * Supplies the default overlay text and its default repeat setting.
 */
public interface OverlayOptions extends FeatureOptions {
    boolean getDefaultRepeatOverlayTextSetting();

    String getDefaultOverlayText();
}
