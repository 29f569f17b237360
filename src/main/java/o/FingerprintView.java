/*
 * A view contract for typed lookup of services and views, dismissal, and messages given by
 * resource ID. A nested dialog contract takes a fingerprint CryptoObject and is shown through a
 * FragmentManager.
 */
package o;

import android.hardware.fingerprint.FingerprintManager;

import androidx.fragment.app.FragmentManager;

public interface FingerprintView {

    <T> T getService(Class<T> type);

    <T> T findView(int id, Class<T> type);

    void dismiss();

    <T> void attach(T value);

    void showMessage(int resId);

    public interface FingerprintDialogHost {
        void setCryptoObject(FingerprintManager.CryptoObject cryptoObject);

        void show(FragmentManager fragmentManager);
    }

    public interface FingerprintHost {
    }

}
