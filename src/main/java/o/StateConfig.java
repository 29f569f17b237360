package o;

/**
 * A camera use-case config part; {@link CompositeConfig} and {@link MultiConfigBuilder} are made of such parts.
 */
public interface StateConfig {
    interface Builder<B> {
    }
}
