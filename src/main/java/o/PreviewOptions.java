package o;

/**
 * Exposes one flag telling whether preview is enabled.
 */
public interface PreviewOptions extends FeatureOptions {
   boolean isPreviewEnabled();
}
