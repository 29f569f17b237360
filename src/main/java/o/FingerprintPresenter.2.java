package o;

import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;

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

/**
 * Creates the keystore key at construction time and hands the view a cipher-backed CryptoObject.
 */
public final class FingerprintPresenter implements FingerprintContract.Presenter {
    private static final String TAG = "FingerprintPresenter";
    private Cipher cipher;
    private LockManager lockManager;
    private FingerprintContract.FingerprintView view;

    public FingerprintPresenter(LockManager lockManager2, FingerprintContract.FingerprintView fingerprintView) {
        AppInstance.Holder.get();
        this.lockManager = lockManager2;
        this.view = fingerprintView;
        try {
            KeyStore.getInstance(KeyStore.getDefaultType()).load(null);
            KeyGenerator instance = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purpose 3 is encrypt plus decrypt. Because the key requires user authentication, the
            // cipher is usable only after the user authenticates. The key is generated again under
            // the same alias on every construction.
            instance.init(new KeyGenParameterSpec.Builder("lock_key", 3).setBlockModes("CBC").setUserAuthenticationRequired(true).setEncryptionPaddings("PKCS7Padding").build());
            instance.generateKey();
            // The view receives a CryptoObject only if initCipher returns true.
            if (initCipher()) {
                fingerprintView.setCryptoObject(new FingerprintManager.CryptoObject(this.cipher));
            }
        } catch (NoSuchProviderException | NoSuchAlgorithmException | KeyStoreException | IOException | CertificateException | InvalidAlgorithmParameterException e) {
            // When key generation fails, the failure is only logged and the view gets no
            // CryptoObject.
            LogHelper.log(TAG, "Fingerprint auth is not available, was not able to generate a key " + e);
        }
    }

    /**
     * Returns false only when the AES/CBC/PKCS7Padding cipher is unavailable. Keystore, key and
     * init failures are rethrown as RuntimeException.
     */
    private boolean initCipher() {
        Exception cause;
        try {
            KeyStore instance = KeyStore.getInstance("AndroidKeyStore");
            instance.load(null);
            SecretKey secretKey = (SecretKey) instance.getKey("lock_key", null);
            try {
                this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
                // Mode 1 is Cipher.ENCRYPT_MODE.
                this.cipher.init(1, secretKey);
                return true;
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                GeneralSecurityException ignored = e;
                return false;
            }
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException e2) {
            cause = e2;
            throw new RuntimeException("Failed to init Cipher", cause);
        } catch (NoSuchAlgorithmException e3) {
            cause = e3;
            throw new RuntimeException("Failed to init Cipher", cause);
        } catch (InvalidKeyException e4) {
            cause = e4;
            throw new RuntimeException("Failed to init Cipher", cause);
        }
    }

    @Override
    public final void onUseFingerprint() {
        // Does nothing unless the view is hosted in an AppLock.LockFragment.
        if (this.view.getParentView() != null && (this.view.getParentView() instanceof AppLock.LockFragment)) {
            PreferencesHelper.getPreferences("appLockPreferences").edit().putInt("appLeftAttempts", -1).apply();
            LockSettings lockSettings = this.lockManager.getLockSettings();
            // Even when the settings are null, the preference is still written, the view is hidden
            // and the fragment is dismissed.
            if (lockSettings != null) {
                lockSettings.useFingerprint = true;
                this.lockManager.saveLockSettings(lockSettings, new EmptyLockCallback());
            }
            this.view.hide();
            ((AppLock.LockFragment) this.view.getParentView()).dismiss(new DismissCallback());
        }
    }
}
