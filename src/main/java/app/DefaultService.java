package app;

/**
 * The Service that ServiceFactory builds.
 */
public class DefaultService implements Service {
}
