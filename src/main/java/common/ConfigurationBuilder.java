package common;

/**
 * Extends the raw BaseBuilder, so its type parameter is left unbound.
 */
public interface ConfigurationBuilder extends BaseConfiguration.BaseBuilder {
}
