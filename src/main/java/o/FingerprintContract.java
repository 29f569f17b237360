/*
 * Groups fingerprint UI contracts: a presenter triggered on fingerprint use, a view that can hide
 * and accept a crypto object, and attach/detach hooks.
 */
package o;

import android.hardware.fingerprint.FingerprintManager;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface FingerprintContract {
    interface Presenter {
        void onUseFingerprint();
    }

    interface FingerprintView {
        Fragment getParentView();

        void hide();

        void setCryptoObject(FingerprintManager.CryptoObject cryptoObject);
    }

    void onViewAttached(View view);

    void onViewDetached(View view);
}
