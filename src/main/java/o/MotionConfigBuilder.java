package o;

/**
 * A builder of a camera use-case config part; B is the builder that its calls return.
 */
public interface MotionConfigBuilder<B> {
}
