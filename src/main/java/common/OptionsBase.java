package common;

/**
 * Base of option sets such as ParserOptions.
 */
public abstract class OptionsBase {
}
