/*
 * Shows a dialog that cannot be cancelled and that unlocks a locked event by fingerprint. Its
 * button closes the dialog so the user can type the master password instead. onCreateView builds
 * the view and a FingerprintAuthCallback around the system FingerprintManager, passing this dialog
 * to it. onResume starts a scan, but only once setCryptoObject has supplied a crypto object and
 * the device reports sensor hardware and enrolled fingerprints. onAuthenticated clears the lock
 * through the parent fragment and then calls hide(). The dialog and the callback share a
 * cancellation signal and a cancelled flag, which startListeningForFPEvents sets up and hide()
 * tears down.
 */
package com.prirero.android.lock.event.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirero.android.lock.event.show.ShowLockFragment;
import com.tevapharm.tevameetings.R;

import o.EventLockManager;
import o.FingerprintAuthCallback;
import o.FingerprintContract;
import o.FingerprintPresenter;
import o.FingerprintView;
import o.MainApplication;
import o.ServiceLocator;
import o.TranslationLookup;

public class FingerprintDialog extends DialogFragment implements FingerprintContract.FingerprintView,
        FingerprintView.FingerprintDialogHost, FingerprintAuthCallback.Listener {

    /**
     * Fetched in the constructor so that it is ready before any lifecycle callback uses it.
     */
    private TranslationLookup trHelper;
    /**
     * These are translation keys, not display text; each one goes through trHelper before it is
     * shown.
     */
    private static final String TITLE_TEXT = "event_lock.label.unlock_event";
    private static final String HINT_TEXT = "event_lock.label.touch_sensor";
    private static final String NO_FINGERPRINT_REGISTERED_TEXT = "event_lock.error.fingerprint_setup_android";
    private static final String BUTTON_TEXT = "event_lock.label.enter_master_password";

    /**
     * Created in onCreate, with this dialog as the presenter's view.
     */
    private FingerprintContract.Presenter userActionListener;

    /**
     * Built in onCreateView. hide() and startListeningForFPEvents dereference it, so they must not
     * run before the view exists.
     */
    private FingerprintAuthCallback fingerprintCallback;
    /**
     * Stays null until setCryptoObject is called; while it is null, a resume starts no scan.
     */
    private FingerprintManager.CryptoObject cryptoObject;


    public FingerprintDialog() {
        super();
        trHelper = ServiceLocator.translator();
    }

    /**
     * @return a new instance of fingerprint dialog
     */
    public static FingerprintDialog newInstance() {
        return new FingerprintDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style has to be set in onCreate, before the dialog itself is created, or it has no
        // effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);

        userActionListener = new FingerprintPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(trHelper.translate(TITLE_TEXT));
        // Back presses and outside touches do not close the dialog; only hide() does, called from
        // the button or after a successful scan.
        this.setCancelable(false);

        View dialogView = inflater.inflate(R.layout.fp_auth_content, container, false);

        TextView signIn_txt = dialogView.findViewById(R.id.fingerprintHint);
        signIn_txt.setText(trHelper.translate(HINT_TEXT));

        Button useMasterButton = dialogView.findViewById(R.id.use_master_button);
        useMasterButton.setText(trHelper.translate(BUTTON_TEXT));
        // The master-password button only cancels the scan and dismisses the dialog; the lock view
        // underneath stays in place.
        useMasterButton.setOnClickListener((v) -> hide());

        // getSystemService can return null where the feature is absent; the null checks further
        // down cover that case.
        FingerprintManager fingerprintManager = (FingerprintManager)
                MainApplication.instance.getSystemService(Context.FINGERPRINT_SERVICE);
        FingerprintAuthCallback.FingerprintManagerWrapper Builder =
                new FingerprintAuthCallback.FingerprintManagerWrapper(fingerprintManager);
        ImageView imageView = dialogView.findViewById(R.id.fingerprintIcon);
        // This is the same hint view that already holds the translated text; it is handed to the
        // callback together with the icon.
        TextView textView = dialogView.findViewById(R.id.fingerprintHint);
        fingerprintCallback = new FingerprintAuthCallback(Builder.fingerprintManager, imageView, textView, this, (byte) 0);
        // This must run after the callback is built, because it reads the callback's manager.
        showNoFingerprintAlertIfNecessary(dialogView);

        return dialogView;
    }

    private void showNoFingerprintAlertIfNecessary(View dialogView) {
        // These are the same three checks that startListeningForFPEvents uses: the service exists,
        // hardware is detected, and at least one fingerprint is enrolled. If any check fails, the
        // translated setup message is shown instead of being hidden.
        boolean canAuthenticateWithFingerprint = fingerprintCallback.fingerprintManager != null
                && fingerprintCallback.fingerprintManager.isHardwareDetected()
                && fingerprintCallback.fingerprintManager.hasEnrolledFingerprints();
        if (canAuthenticateWithFingerprint) {
            dialogView.findViewById(R.id.noFingerprintAlertTextView).setVisibility(View.GONE);
        } else {
            TextView noFingerprintAlertTextView = dialogView.findViewById(R.id.noFingerprintAlertTextView);
            noFingerprintAlertTextView.setText(trHelper.translate(NO_FINGERPRINT_REGISTERED_TEXT));
            noFingerprintAlertTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the same parent that dismissLockView casts to ShowLockFragment.
     */
    public Fragment getParentView() {
        return getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new scan with a fresh signal.
        startListeningForFPEvents();
    }

    @Override
    public void onAuthenticated() {
        // The lock is cleared first; the pending scan is then cancelled and the dialog dismissed.
        dismissLockView();
        hide();
    }

    @Override
    public void onError() {

    }

    @Override
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        // The value is only stored here and is read at the next onResume, so it must be set before
        // the dialog resumes.
        this.cryptoObject = cryptoObject;
    }


    @Override
    public void show(FragmentManager manager) {
        // The fixed tag lets the fragment manager look this dialog up by tag.
        show(manager, "fingerprint_dialog");
    }

    /**
     * cancelled is set before cancel() so the helper can treat the cancellation as its own.
     * Clearing the signal makes a second hide() skip the cancel.
     */
    public void hide() {
        // Stop listening for fingerprints before dismissing
        CancellationSignal cancellationSignal = fingerprintCallback.cancellationSignal;
        if (cancellationSignal != null) {
            fingerprintCallback.cancelled = true;
            cancellationSignal.cancel();
            fingerprintCallback.cancellationSignal = null;
        }
        // The dialog is dismissed even when no scan was running.
        this.dismiss();
    }

    private void dismissLockView() {
        // Without a parent, neither the lock manager nor any lock view hears of the unlock. A
        // parent that is not a ShowLockFragment makes the cast throw.
        if (getParentFragment() != null) {
            EventLockManager.INSTANCE.onUnlocked();
            ((ShowLockFragment) getParentFragment()).hideView();
        }
    }

    private void startListeningForFPEvents() {
        if (cryptoObject != null) {
            if (fingerprintCallback.fingerprintManager != null
                    && fingerprintCallback.fingerprintManager.isHardwareDetected()
                    && fingerprintCallback.fingerprintManager.hasEnrolledFingerprints()) {
                // A new signal is made for every scan, because a CancellationSignal stays
                // cancelled once cancel() has run.
                CancellationSignal cancellationSignal = new CancellationSignal();
                fingerprintCallback.cancellationSignal = cancellationSignal;
                // Resets the flag so that a cancellation from an earlier hide() does not carry
                // over to this scan.
                fingerprintCallback.cancelled = false;
                // Flags are 0, and a null handler makes the framework deliver callbacks on the
                // main looper.
                fingerprintCallback.fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0,
                        fingerprintCallback, null);
                // The fingerprint icon is shown only once a scan has actually started.
                fingerprintCallback.iconView.setImageResource(R.drawable.ic_fp_40px);
            }
        }
    }
}
