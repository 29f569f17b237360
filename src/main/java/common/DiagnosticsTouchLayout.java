/*
 * Opens a diagnostics screen after a hidden gesture: three two-finger lifts, each within 200 ms of
 * the last. The layout intercepts touches through its TouchListener, which counts taps in
 * tapCount, while ResetHandler clears the count once a 200 ms gap passes. On the third tap the
 * diagnostics fragment replaces the activity container. It does so directly once unlocked, or
 * after the sign-in dialog reports a matching password through onPasswordMatched.
 */
package common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.fragments.DiagnosticsFragment;
import com.prirero.android.ui.elements.DiagnosticSignInDialogFragment;
import com.tevapharm.tevameetings.R;

import java.util.Arrays;
import java.util.List;

public class DiagnosticsTouchLayout extends FrameLayout implements DiagnosticSignInDialogFragment.PasswordMatchListener {

    private TouchListener touchListener;

    /**
     * Set once the password was entered; it holds for the rest of the process.
     */
    protected static boolean diagnosticsUnlocked;

    /**
     * Message 0 on this handler resets tapCount, and it is rescheduled on every tap.
     */
    protected Handler resetHandler;

    /**
     * Counts qualifying taps since the last reset; the third tap, seen when this equals 2,
     * triggers the screen.
     */
    protected int tapCount;

    /**
     * Back stack entry names during which the gesture is ignored.
     */
    private List<String> ignoredFragments;

    public final class ResetHandler extends Handler {
        private DiagnosticsTouchLayout outer;

        protected ResetHandler() {
            this.outer = DiagnosticsTouchLayout.this;
        }

        @Override
        public final void handleMessage(Message msg) {
            this.outer.tapCount = 0;
        }
    }

    public final class TouchListener implements OnTouchListener {
        private DiagnosticsTouchLayout outer;

        protected TouchListener() {
            this.outer = DiagnosticsTouchLayout.this;
        }

        @Override
        public final boolean onTouch(View view, MotionEvent ev) {
            int action = ev.getAction();
            // Only ACTION_POINTER_UP with exactly two pointers counts as a tap. Every other event is left
            // for the children.
            if (action != MotionEvent.ACTION_POINTER_UP || ev.getPointerCount() != 2) {
                return false;
            }
            if ((view.getContext() instanceof PrireRoActivity)) {
                FragmentManager fragmentManager = ((PrireRoActivity) view.getContext()).getSupportFragmentManager();
                int backStackCount = fragmentManager.getBackStackEntryCount();
                if (backStackCount > 0) {
                    // If the top back stack entry has one of the ignored names, the gesture passes
                    // through to the children.
                    if (this.outer.ignoredFragments.contains(fragmentManager.getBackStackEntryAt(backStackCount - 1).getName())) {
                        return false;
                    }
                }
            }
            // Taps at 0, 150 and 300 ms give counts 1 and 2, and the third tap opens the screen. A
            // 250 ms gap lets the reset fire and the count starts over.
            if (this.outer.tapCount == 2) {
                // Casts the layout's own context, so this layout must sit in a PrireRoActivity.
                Fragment diagnosticsFragment = ((PrireRoActivity) this.outer.getContext()).getSupportFragmentManager().findFragmentByTag("diagnostics");
                boolean isDiagnosticsFragment = diagnosticsFragment != null && diagnosticsFragment.isVisible();
                if (isDiagnosticsFragment) {
                    // While diagnostics is already showing, the count is cleared and the event is
                    // left for the children.
                    this.outer.resetHandler.sendEmptyMessage(0);
                }
                if (isDiagnosticsFragment) {
                    return false;
                }
                if (DiagnosticsTouchLayout.diagnosticsUnlocked) {
                    this.outer.openDiagnostics();
                    return true;
                }
                FragmentManager fragmentManager = ((PrireRoActivity) this.outer.getContext()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Removing any earlier sign-in dialog in the same transaction keeps only one on
                // screen.
                Fragment previousDialog = fragmentManager.findFragmentByTag("diagnostic_sign_in_dialog");
                if (previousDialog != null) {
                    fragmentTransaction.remove(previousDialog);
                }
                // The layout is the dialog's PasswordMatchListener, so a correct password comes
                // back through onPasswordMatched.
                DiagnosticSignInDialogFragment.newInstance(this.outer).show(fragmentTransaction, "diagnostic_sign_in_dialog");
                return true;
            }
            // Each counted tap restarts the 200 ms window by dropping the pending reset and
            // posting a new one.
            this.outer.tapCount++;
            this.outer.resetHandler.removeMessages(0);
            this.outer.resetHandler.sendEmptyMessageDelayed(0, 200);
            return true;
        }
    }


    public DiagnosticsTouchLayout(Context context) {
        super(context);
        this.touchListener = new TouchListener();
        this.resetHandler = new ResetHandler();
        this.tapCount = 0;
        this.ignoredFragments = Arrays.asList("nav_document", "nav_slide");
    }

    public DiagnosticsTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchListener = new TouchListener();
        this.resetHandler = new ResetHandler();
        this.tapCount = 0;
        this.ignoredFragments = Arrays.asList("nav_document", "nav_slide");
    }

    public DiagnosticsTouchLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.touchListener = new TouchListener();
        this.resetHandler = new ResetHandler();
        this.tapCount = 0;
        this.ignoredFragments = Arrays.asList("nav_document", "nav_slide");
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Passes the root view, whose context is checked for PrireRoActivity. A consumed gesture is
        // intercepted here, so the children don't receive it.
        if (this.touchListener.onTouch(getRootView(), ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void openDiagnostics() {
        FragmentTransaction fragmentTransaction = ((PrireRoActivity) getContext()).getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(2130772000, 2130772003, 2130772003, 2130772001);
        fragmentTransaction.setTransition(4097);
        // replaces the container's content
        fragmentTransaction.replace(R.id.activity_container, new DiagnosticsFragment(), "diagnostics");
        // The back stack entry lets Back return from the diagnostics screen to the replaced
        // content.
        if (fragmentTransaction.isAddToBackStackAllowed()) {
            fragmentTransaction.addToBackStack("diagnostics");
            fragmentTransaction.commit();
            return;
        }
        throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
    }

    @Override
    public final void onPasswordMatched() {
        // Set before opening, so the next gesture goes straight to openDiagnostics without the
        // dialog.
        DiagnosticsTouchLayout.diagnosticsUnlocked = true;
        openDiagnostics();
    }
}
