/*
 * Singleton, reached through Holder.getInstance(), that builds a JSON body from a device token
 * plus the application's branding and scheme. It also encrypts a ResetDigest's string form with a
 * public key given as a string and returns Base64 text. Neither method throws: createJson logs and
 * returns null on failure, and encryptMessage logs and returns an empty string.
 */
package o;

import android.util.Base64;

import app.ResetDigest;
import common.Logger;

import java.security.PublicKey;

import org.json.JSONException;
import org.json.JSONObject;

public final class MailRequestManager implements RequestManager {

    private static final String TAG = "MailRequestManager";

    /**
     * Read once when the singleton is built.
     */
    public MainApplication config = MainApplication.getInstance();

    private MailRequestManager() {}

    public static final class Holder {

        /**
         * Created when Holder is first loaded, through the byte constructor, which just delegates
         * to the private one.
         */
        private static final MailRequestManager INSTANCE = new MailRequestManager((byte) 0);

        public static MailRequestManager getInstance() {
            return INSTANCE;
        }
    }

    MailRequestManager(byte b) {
        this();
    }

    public final JSONObject createJson(String deviceToken) {
        try {
            JSONObject json;
            json = new JSONObject();
            json.put("token", deviceToken);
            json.put("branding", config.getBranding());
            json.put("scheme", config.getScheme());

            return json;
        } catch (JSONException e) {
            Logger.error(TAG, "createJson - " + e.toString());
            return null;
        }
    }

    public static String encryptMessage(ResetDigest message, String publicKey) {
        try {
            PublicKey parsePublicKey = CryptoUtils.parsePublicKey(publicKey);
            byte[] encryptBytes = CryptoUtils.encrypt(message.toString(), parsePublicKey);
            // DEFAULT flags wrap the Base64 output with line breaks.
            return Base64.encodeToString(encryptBytes, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.warn(TAG, "encryptMessage: " + e.toString());
        }
        return "";
    }
}
