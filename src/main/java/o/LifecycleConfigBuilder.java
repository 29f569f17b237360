package o;

/**
 * A builder of a camera use-case config part; {@link MultiConfigBuilder} is made of such parts.
 */
public interface LifecycleConfigBuilder {
}
