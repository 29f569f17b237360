/*
 * Drives the fingerprint prompt's icon and status text. Errors, help messages and failed reads
 * show a warning icon and message, and resetRunnable restores the normal prompt 1600 ms later. A
 * hard error also calls listener.onError after the same delay unless cancelled is set. Success
 * drops any pending reset and calls listener.onAuthenticated.
 */
package o;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

public class FingerprintAuthCallback extends FingerprintManager.AuthenticationCallback {

    /**
     * The same delay is used both for restoring the prompt and for reporting a hard error to the
     * listener.
     */
    private static final long ERROR_TIMEOUT_MS = 1600L;

    private final TextView statusView;
    private final Listener listener;
    private TranslationLookup strings = ServiceLocator.translator();

    public final ImageView iconView;
    public final FingerprintManager fingerprintManager;
    public CancellationSignal cancellationSignal;
    /**
     * Read only in onAuthenticationError; when true, hard errors neither update the UI nor reach
     * the listener.
     */
    public boolean cancelled;

    public interface Listener {
        void onError();

        void onAuthenticated();
    }

    public static final class FingerprintManagerWrapper {
        public final FingerprintManager fingerprintManager;

        public FingerprintManagerWrapper(final FingerprintManager fingerprintManager) {
            this.fingerprintManager = fingerprintManager;
        }
    }

    public FingerprintAuthCallback(FingerprintManager fingerprintManager, ImageView iconView, TextView statusView, Listener listener,
            byte marker) {
        // The byte argument is ignored; construction only delegates to the private constructor.
        this(fingerprintManager, iconView, statusView, listener);
    }

    private FingerprintAuthCallback(FingerprintManager fingerprintManager, ImageView iconView, TextView statusView, Listener listener) {
        this.fingerprintManager = fingerprintManager;
        this.iconView = iconView;
        this.statusView = statusView;
        this.listener = listener;
    }

    @Override
    public void onAuthenticationError(int errMsgId,
                                      final CharSequence errString) {
        if (!cancelled) {
            showError(errString);
            iconView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    listener.onError();
                }
            }, ERROR_TIMEOUT_MS);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, final CharSequence helpString) {
        // Help messages use the same warning display and reset timer as errors.
        showError(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(strings.translate("event_lock.error.fingerprint_not_recognized"));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Removes a pending reset so the prompt text is not restored after a successful read.
        statusView.removeCallbacks(resetRunnable);
        listener.onAuthenticated();
    }

    private void showError(final CharSequence error) {
        iconView.setImageResource(R.drawable.ic_fingerprint_error);
        statusView.setText(error);
        statusView.setTextColor(statusView.getResources().getColor(R.color.warning_color,
                null));
        // Removing before posting restarts the window on repeated errors instead of stacking
        // resets, e.g. errors at 0 ms and 1000 ms give one reset at 2600 ms.
        statusView.removeCallbacks(resetRunnable);
        statusView.postDelayed(resetRunnable, ERROR_TIMEOUT_MS);
    }

    private Runnable resetRunnable = new Runnable() {
        @Override
        public final void run() {
            // Restores the faded text colour, the translated touch-sensor prompt and the normal
            // fingerprint icon.
            statusView.setTextColor(statusView.getResources().getColor(
                    R.color.faded_content_color_dark, null));
            statusView.setText(strings.translate("event_lock.label.touch_sensor"));
            iconView.setImageResource(R.drawable.ic_fp_40px);
        }
    };
}
