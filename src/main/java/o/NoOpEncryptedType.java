/*
 * An EncryptedType whose constructor ignores its value and whose read does nothing.
 */
package o;

public final class NoOpEncryptedType extends EncryptedSharedPreferences$EncryptedType {
    public NoOpEncryptedType(String value) {
    }

    @Override
    public final void read(String data) {
    }
}
