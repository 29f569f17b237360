/*
 * Options on top of OptionsBase with two public boolean switches, primary and secondary.
 */
package common;

public final class ParserOptions extends OptionsBase {
    public boolean primary;
    public boolean secondary;
}
