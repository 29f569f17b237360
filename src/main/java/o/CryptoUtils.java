/*
 * Parses a key with parsePublicKey and passes it to encrypt, which turns UTF-8 text into RSA
 * ciphertext.
 */
package o;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA helpers: a public key from its base64 X.509 form, and text encrypted with such a key.
 */
public final class CryptoUtils {

    private CryptoUtils() {}

    public static PublicKey parsePublicKey(String base64Key) throws GeneralSecurityException {
        // A string that is not valid base64 makes decode throw IllegalArgumentException, not
        // GeneralSecurityException.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
    }

    public static byte[] encrypt(String text, PublicKey key) throws GeneralSecurityException {
        // RSA encrypts one block, so PKCS#1 padding allows at most the key size minus 11 bytes:
        // 245 bytes for a 2048-bit key; longer text makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }
}
