/*
 * Shows a dialog that asks the user to unlock with a fingerprint, with cancel and master-password
 * buttons that both close it. onCreate builds a presenter that takes this dialog as its view.
 * onCreateView translates the labels and wraps the system fingerprint service in a callback that
 * holds the icon and hint views. setCryptoObject must run before onResume for sensor listening to
 * start. onResume then starts authentication with a fresh cancellation signal, hide cancels that
 * signal before dismissing, and onAuthenticated passes a successful read to the presenter.
 */
package com.prirero.android.lock.app.fingerprint;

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

import com.tevapharm.tevameetings.R;

import common.AppLockManager;
import o.FingerprintCallback;
import o.FingerprintContract;
import o.FingerprintPresenter;
import o.MainApplication;
import o.ServiceLocator;
import o.TranslationLookup;

public class FingerprintDialog extends DialogFragment implements FingerprintContract.FingerprintView, FingerprintCallback.Listener {
    /**
     * These four constants are translation keys, not display text, and trHelper resolves them when
     * the views are built.
     */
    private static final String TITLE_TEXT = "app_lock.label.unlock_event";
    private static final String HINT_TEXT = "app_lock.label.touch_sensor";
    private static final String BUTTON_TEXT = "app_lock.label.enter_master_password";
    private static final String NO_FINGERPRINT_REGISTERED_TEXT = "app_lock.error.fingerprint_setup_android";
    private final TranslationLookup trHelper = ServiceLocator.translator();

    private FingerprintContract.Presenter userActionListener;

    /**
     * Stays null until setCryptoObject is called, and while it is null onResume starts no
     * authentication.
     */
    private FingerprintManager.CryptoObject cryptoObject;
    /**
     * Created in onCreateView, and onResume, hide and showNoFingerprintAlertIfNecessary all
     * dereference it, so they need the view to exist first.
     */
    private FingerprintCallback fingerprintCallback;

    public static FingerprintDialog newInstance() {
        return new FingerprintDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);

        // The presenter gets this dialog as its view and receives onUseFingerprint from here.
        userActionListener = new FingerprintPresenter(AppLockManager.getInstance(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(trHelper.translate(TITLE_TEXT));
        // Back presses and outside taps do not close the dialog, so it closes only through hide,
        // which also stops the sensor.
        setCancelable(false);

        View v = inflater.inflate(R.layout.dialog_fingerprint, container, false);
        TextView hintTextView = v.findViewById(R.id.fingerprintHint);
        hintTextView.setText(trHelper.translate(HINT_TEXT));

        Button cancelButton = v.findViewById(R.id.cancel);
        cancelButton.setText(trHelper.translate("general.cancel"));
        cancelButton.setOnClickListener((view) -> hide());

        Button masterPasswordButton = v.findViewById(R.id.use_master_button);
        masterPasswordButton.setText(trHelper.translate(BUTTON_TEXT));
        // Like the cancel button, the master-password button only calls hide here.
        masterPasswordButton.setOnClickListener((view) -> hide());

        final FingerprintCallback.FingerprintHolder managerHolder = new FingerprintCallback.FingerprintHolder((FingerprintManager) MainApplication.instance.getSystemService(Context.FINGERPRINT_SERVICE));
        final ImageView fingerprintIcon = v.findViewById(R.id.fingerprintIcon);

        // The callback receives this dialog as its listener, so onAuthenticated and onError are
        // the routes back from it.
        fingerprintCallback = new FingerprintCallback(managerHolder.fingerprintManager, fingerprintIcon, hintTextView, this, (byte) 0);

        showNoFingerprintAlertIfNecessary(v);
        return v;
    }

    private void showNoFingerprintAlertIfNecessary(View v) {
        FingerprintCallback fingerprintCallback = this.fingerprintCallback;
        // Fingerprint auth is only usable with sensor hardware and at least one enrolled finger
        if (!(fingerprintCallback.fingerprintManager.isHardwareDetected()
                && fingerprintCallback.fingerprintManager.hasEnrolledFingerprints())) {
            TextView noFingerprintAlertTextView = v.findViewById(R.id.noFingerprintAlertTextView);

            String noFingerprintRegisteredAlertText = trHelper.translate(NO_FINGERPRINT_REGISTERED_TEXT);

            noFingerprintAlertTextView.setText(noFingerprintRegisteredAlertText);
            noFingerprintAlertTextView.setVisibility(View.VISIBLE);
        } else {
            // The alert is hidden explicitly because a device with hardware and an enrolled finger
            // needs no warning.
            v.findViewById(R.id.noFingerprintAlertTextView).setVisibility(View.GONE);
        }
    }

    @Override
    public Fragment getParentView() {
        return getParentFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        FingerprintManager.CryptoObject cryptoObject = this.cryptoObject;
        // No crypto object means no listening, and the same hardware-and-enrollment test as the
        // alert also guards the call.
        if (cryptoObject != null) {
            FingerprintCallback fingerprintCallback = this.fingerprintCallback;
            if (fingerprintCallback.fingerprintManager.isHardwareDetected()
                    && fingerprintCallback.fingerprintManager.hasEnrolledFingerprints()) {
                // Start listening for the fingerprint sensor
                CancellationSignal cancellationSignal = new CancellationSignal();
                // Keeping the signal on the callback lets hide cancel this exact request, and
                // resetting ignoreErrors keeps errors from this new session from being suppressed.
                fingerprintCallback.cancellationSignal = cancellationSignal;
                fingerprintCallback.ignoreErrors = false;
                fingerprintCallback.fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, fingerprintCallback, null);
                // The icon is read through a reference that can return null, so it is checked
                // before the drawable is set.
                if (fingerprintCallback.iconRef.get() != null) {
                    fingerprintCallback.iconRef.get().setImageResource(R.drawable.ic_fp_40px);
                }
            }
        }
    }

    @Override
    public void onError() {
    }

    @Override
    public void onAuthenticated() {
        // Fingerprint success is not handled here but passed to the presenter.
        userActionListener.onUseFingerprint();
    }

    @Override
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        // The object is only read in onResume, so setting it after the dialog has resumed has no
        // effect until the next resume.
        this.cryptoObject = cryptoObject;
    }

    public void show(FragmentManager manager) {
        // Uses a fixed tag, so every instance shown through this method shares it.
        show(manager, "fingerprint_dialog");
    }

    @Override
    public void hide() {
        FingerprintCallback fingerprintCallback = this.fingerprintCallback;
        // Stop listening for the fingerprint sensor
        CancellationSignal cancellationSignal = fingerprintCallback.cancellationSignal;
        // The signal is null if listening never started or hide already ran, so repeated hides
        // cancel only once. ignoreErrors is set before cancel so the error that the platform
        // reports for the cancellation is marked as ignorable.
        if (cancellationSignal != null) {
            fingerprintCallback.ignoreErrors = true;
            cancellationSignal.cancel();
            fingerprintCallback.cancellationSignal = null;
        }
        // Dismisses whether or not listening was active.
        dismiss();
    }
}
