package app;

/**
 * The provider that a ContextInitializer receives along with the Context.
 */
public interface ContextProvider {
}
