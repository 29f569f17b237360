package common;

import com.pspdfkit.annotations.configuration.AnnotationConfiguration;

/**
 * Extends the raw Builder, so its type parameter is left unbound.
 */
public interface ConfigurationBuilder extends AnnotationConfiguration.Builder {
}
