package app

import android.util.Base64
import common.ErrorReporter
import java.security.GeneralSecurityException
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import o.MainApplication
import org.json.JSONObject

/**
 * Builds the app-lock reset token: the reset digest, RSA-encrypted with the backend's public key, in
 * the JSON body the reset endpoint takes.
 */
class SecAppHelper private constructor() {

    val appInfo: MainApplication
        get() = MainApplication.instance

    /**
     * Null when there is nothing to send.
     */
    fun createTokenJson(encryptedCode: String?): JSONObject? =
        encryptedCode?.let { JSONObject().put("token", it) }

    companion object {
        private val instance = SecAppHelper()

        @JvmStatic
        fun getInstance(): SecAppHelper = instance

        /**
         * The digest encrypted with the X.509 (base64) public key, in base64; null when it can't be
         * encrypted.
         */
        @JvmStatic
        fun encryptCode(digest: ResetDigest, base64PublicKey: String): String? = try {
            val keySpec = X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))
            val publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec)
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, publicKey)
            Base64.encodeToString(cipher.doFinal(digest.toString().toByteArray()), Base64.NO_WRAP)
        } catch (e: GeneralSecurityException) {
            ErrorReporter.report(e)
            null
        }
    }
}
