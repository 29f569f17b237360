/*
 * Drives a fingerprint prompt's icon and label as FingerprintManager reports authentication
 * events, and passes success or a final error on to a Listener. Help and failure messages show a
 * warning icon and warning-coloured text, and a shared reset runnable restores the white
 * touch-sensor prompt 1600 ms later. Each new message cancels any pending reset before posting its
 * own, so only the latest one runs. Views are held weakly, so UI steps are skipped once either
 * view has been collected.
 */
package o;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.widget.ImageView;
import android.widget.TextView;

import com.tevapharm.tevameetings.R;

import java.lang.ref.WeakReference;

public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {
    public final WeakReference<ImageView> iconRef;
    public CancellationSignal cancellationSignal;
    public final FingerprintManager fingerprintManager;
    private final Listener listener;
    private final TranslationLookup messages;
    private final Runnable resetRunnable;
    private WeakReference<TextView> textRef;
    /**
     * When true, onAuthenticationError returns at once, so no message is shown and the listener's
     * onError is never called.
     */
    public boolean ignoreErrors;

    public FingerprintCallback(FingerprintManager fingerprintManager, ImageView icon, TextView text, Listener listener,
            byte unused) {
        this(fingerprintManager, icon, text, listener);
    }

    private FingerprintCallback(FingerprintManager fingerprintManager, ImageView icon, TextView text, Listener listener) {
        // The runnable is built before the fields it reads are assigned, but it only reads them
        // when run, after construction has finished.
        this.resetRunnable = new Runnable() {
            @Override
            public final void run() {
                if ((FingerprintCallback.this.textRef.get() != null) && (FingerprintCallback.this.iconRef.get() != null)) {
                    FingerprintCallback.this.textRef.get().setTextColor(((TextView) FingerprintCallback.this.textRef.get()).getResources().getColor(R.color.white, null));
                    FingerprintCallback.this.textRef.get().setText(FingerprintCallback.this.messages.translate("app_lock.label.touch_sensor"));
                    FingerprintCallback.this.iconRef.get().setImageResource(R.drawable.ic_fp_40px);
                }
            }
        };

        this.messages = ServiceLocator.translator();
        this.fingerprintManager = fingerprintManager;
        this.iconRef = new WeakReference<>(icon);
        this.textRef = new WeakReference<>(text);
        this.listener = listener;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (ignoreErrors) {
            return;
        }
        if (this.iconRef.get() == null) {
            return;
        }
        showMessage(errString);

        // The error text is shown first; onError fires 1600 ms later through the icon view, the
        // same delay the message stays up before the reset.
        iconRef.get().postDelayed(new Runnable() {
            @Override
            public final void run() {
                FingerprintCallback.this.listener.onError();
            }
        }, 1600L);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showMessage(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showMessage(this.messages.translate("app_lock.error.fingerprint_not_recognized"));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        if (this.textRef.get() == null) {
            return;
        }
        // Drops any pending reset so the prompt text is not restored after success; if the text
        // view is gone, the listener is not told of success either.
        this.textRef.get().removeCallbacks(this.resetRunnable);
        listener.onAuthenticated();
    }

    private void showMessage(CharSequence messageId) {
        if ((this.textRef.get() != null) && (this.iconRef.get() != null)) {
            this.iconRef.get().setImageResource(R.drawable.ic_fingerprint_error);
            this.textRef.get().setText(messageId);
            this.textRef.get().setTextColor(this.textRef.get().getResources().getColor(R.color.warning, null));

            // Cancelling before posting keeps a single reset pending, so two failures 1 s apart
            // reset 1600 ms after the second, not 600 ms after it.
            this.textRef.get().removeCallbacks(this.resetRunnable);
            this.textRef.get().postDelayed(this.resetRunnable, 1600L);
        }
    }

    public interface Listener {
        void onAuthenticated();

        void onError();
    }

    public static final class FingerprintHolder {
        public final FingerprintManager fingerprintManager;

        public FingerprintHolder(FingerprintManager fingerprintManager) {
            this.fingerprintManager = fingerprintManager;
        }
    }
}
