package o;

/**
 * A camera use-case config part; {@link CompositeConfig} is made of such parts.
 */
public interface EncoderConfig {
}
