/*
 * Abstract SignatureBase that is built eagerly from modifiers, name and declaring class.
 */
package app;

abstract class FormattedSignature extends SignatureBase {
    FormattedSignature(int i, String str, Class cls) {
        super(i, str, cls);
    }
}
