/*
 * The constructor generates the key, then initCipher loads it and initialises the cipher for
 * encryption. Only if that succeeds does the view receive a CryptoObject, so a logged key
 * generation failure leaves the view without one. onUseFingerprint acts only when the view's
 * parent is a ShowLockFragment. It resets the stored attempt count, saves the fingerprint flag and
 * dismisses the lock, so a lockManager must be supplied whenever that parent is possible.
 */
package o;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import com.prirero.android.lock.app.show.ShowLockFragment;

import common.AppLockManager;
import common.Logger;

/**
 * Generates an AES/CBC key that needs user authentication and hands the view a CryptoObject
 * wrapping a cipher initialised with it. Given the app lock's manager, a recognised fingerprint
 * also opens the app lock.
 */
public final class FingerprintPresenter implements FingerprintContract.Presenter {

    private final static String TAG = "FingerprintPresenter";

    /**
     * Alias shared by key generation and the lookup in initCipher.
     */
    private static final String KEY_NAME = "lock_key";

    private Cipher cipher;
    private AppLockManager lockManager;
    private FingerprintContract.FingerprintView view;

    public FingerprintPresenter(FingerprintContract.FingerprintView listener) {
        this(null, listener);
    }

    public FingerprintPresenter(AppLockManager lockManager, FingerprintContract.FingerprintView listener) {
        this.lockManager = lockManager;
        this.view = listener;

        try {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null);

            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // Cipher mode and padding in initCipher must match these parameters; because user
            // authentication is required, the cipher can only be used after the fingerprint check.
            generator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            generator.generateKey();

            if (initCipher()) {
                FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                listener.setCryptoObject(cryptoObject);
            }
        } catch (NoSuchProviderException | NoSuchAlgorithmException | KeyStoreException |
                IOException | CertificateException | InvalidAlgorithmParameterException e) {
            // Key generation failures are only logged, so construction still succeeds and the view
            // simply gets no CryptoObject.
            Logger.log(TAG, "Fingerprint auth is not available, was not able to generate a key " + e);
        }
    }

    private boolean initCipher() {
        try {
            // The key is read back from the Android key store, where the generator created it
            // under KEY_NAME.
            KeyStore store = KeyStore.getInstance("AndroidKeyStore");
            store.load(null);

            SecretKey secretKey = (SecretKey) store.getKey(KEY_NAME, null);

            try {
                cipher = Cipher.getInstance(
                        KeyProperties.KEY_ALGORITHM_AES + "/"
                                + KeyProperties.BLOCK_MODE_CBC + "/"
                                + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                return true;
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                GeneralSecurityException gse = (GeneralSecurityException) e;
                return false;
            }
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            // Key store and key errors are rethrown unchecked; the constructor's catch does not
            // include RuntimeException, so they leave the constructor.
            throw new RuntimeException("Failed to init Cipher", e);
        }
    }

    @Override
    public final void onUseFingerprint() {
        // Does nothing unless the view is hosted in the app lock's ShowLockFragment.
        if (this.view.getParentView() != null && (this.view.getParentView() instanceof ShowLockFragment)) {
            // Stores -1 under "appLeftAttempts" in the "appLockPreferences" preferences before the
            // lock data is touched.
            ServiceLocator.preferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply();
            LockEntry lockSettings = this.lockManager.getLockData();
            // With no stored lock data the fingerprint flag is not saved, but the view is still
            // hidden and the lock dismissed.
            if (lockSettings != null) {
                lockSettings.setUseFingerprint(true);
                this.lockManager.saveLockData(lockSettings, new EmptyLockCallback());
            }
            this.view.hide();
            ((ShowLockFragment) this.view.getParentView()).dismiss(new DismissCallback());
        }
    }
}
