package o;

/**
 * A camera use-case config part; {@link MultiConfigBuilder} is made of such parts.
 */
public interface ModuleImplConfig {
    interface Builder {
    }
}
