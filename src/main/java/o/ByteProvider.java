/*
 * Contract for any object that can produce its content as a byte array.
 */
package o;

public interface ByteProvider {

    byte[] toBytes();
}
