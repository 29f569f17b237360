/*
 * Shows the result of a signature check inside a themed frame. The constructor inflates the
 * layout, finds the content container, throbber and summary, and inserts a title view at index 0
 * of the container. Callers move from the loading throbber to the content with showPendingState or
 * showContent, then fill the title with setStatus and the body text with setSummary. The positive
 * button passes this view back through OnConfirmListener, so the caller decides what confirming
 * does.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pspdfkit.framework.fd;
import com.pspdfkit.framework.uf;
import com.pspdfkit.signatures.ValidationStatus;
import com.tevapharm.tevameetings.R;

import lib.ResourceColors;
import lib.ThemedContext;

public class SignatureInfoView extends FrameLayout {
    /**
     * Attribute and style passed with the context into c.b, whose result is used to build the
     * ThemedContext handed to the superclass.
     */
    public static final int defStyleAttr = 2130969645;
    public static final int defStyleRes = R.style.PSPDFKit_SharingDialog;
    private final ViewGroup contentContainer;
    private final View rootView;
    private final TextView summaryView;
    private final View throbber;
    private final fd titleView;

    public interface OnConfirmListener {
        void onConfirm(SignatureInfoView signatureInfoView);
    }

    public SignatureInfoView(Context context, OnConfirmListener confirmListener) {
        // The wrapper is applied before super, so getContext() later returns the themed context,
        // while the inflater on the next line and the title view use the raw context argument.
        super(new ThemedContext(context, com.pspdfkit.framework.c.b(context, defStyleAttr, defStyleRes)));
        this.rootView = LayoutInflater.from(context).inflate(2131624305, this, true);
        this.contentContainer = (ViewGroup) this.rootView.findViewById(R.id.pspdf__signature_info_content);
        this.throbber = this.rootView.findViewById(R.id.pspdf__signature_info_throbber);
        this.summaryView = (TextView) this.rootView.findViewById(R.id.pspdf__signature_info_summary);
        this.titleView = new fd(context, null);
        // Index 0 puts the title ahead of every child the inflated layout already placed in the
        // container.
        this.contentContainer.addView(this.titleView, 0);
        // The listener is captured by the click lambda, not stored in a field, and it is only
        // called on a click.
        this.rootView.findViewById(R.id.pspdf__positive_button).setOnClickListener(view -> onPositiveButtonClicked(confirmListener, view));
    }

    private void onPositiveButtonClicked(OnConfirmListener confirmListener, View view) {
        confirmListener.onConfirm(this);
    }

    private void hideThrobber() {
        // Visibility 4 is View.INVISIBLE, so the throbber keeps its layout space after it fades
        // out.
        this.throbber.setVisibility(4);
    }

    private void hideThrobberDelayed() {
        this.throbber.setVisibility(4);
    }

    /**
     * Fades the throbber out and the content in with a pending title, hiding the summary with GONE
     * (8) so only the title shows until showContent runs.
     */
    public void showPendingState() {
        this.throbber.animate().alpha(0.0f).withEndAction(() -> hideThrobberDelayed());
        this.titleView.setTitleColor(ResourceColors.getColor(getContext(), 2131099947));
        this.titleView.setTitleTextColor(-1);
        this.titleView.setTitle(2132017507);
        this.contentContainer.setVisibility(0);
        // Alpha is reset to 0 before animating, so the fade-in starts from transparent even if the
        // container was already visible.
        this.contentContainer.setAlpha(0.0f);
        this.summaryView.setVisibility(8);
        this.contentContainer.animate().alpha(1.0f);
    }

    /**
     * Picks the title background, text color and text by the status ordinal. Each of the first
     * three ordinals builds its text from a resource string via uf.d with a fixed symbol prefix.
     * Any other ordinal returns without touching the title, and reordering the enum would change
     * which branch runs.
     */
    public void setStatus(ValidationStatus status) {
        String resultString;
        switch (status.ordinal()) {
            case 0:
                this.titleView.setTitleColor(ResourceColors.getColor(getContext(), 2131099946));
                this.titleView.setTitleTextColor(-1);
                resultString = uf.d(getContext(), 2132017531);
                this.titleView.setTitle(String.format("\u2714 %s", new Object[]{resultString}));
                return;
            case 1:
                this.titleView.setTitleColor(ResourceColors.getColor(getContext(), 2131099948));
                this.titleView.setTitleTextColor(-16777216);
                this.titleView.setTitle(String.format("%s %s", new Object[]{"\u26a0\ufe0e", uf.d(getContext(), 2132017532)}));
                return;
            case 2:
                this.titleView.setTitleColor(ResourceColors.getColor(getContext(), 2131099947));
                this.titleView.setTitleTextColor(-1);
                resultString = uf.d(getContext(), 2132017519);
                this.titleView.setTitle(String.format("\u2718 %s", new Object[]{resultString}));
                return;
            default:
                return;
        }
    }

    public void setSummary(CharSequence summary) {
        this.summaryView.setText(summary);
    }

    /**
     * Same fades as showPendingState but leaves the title and the summary visibility as they are,
     * so a summary hidden earlier stays hidden.
     */
    public void showContent() {
        this.throbber.animate().alpha(0.0f).withEndAction(() -> hideThrobber());
        this.contentContainer.setVisibility(0);
        this.contentContainer.setAlpha(0.0f);
        this.contentContainer.animate().alpha(1.0f);
    }
}
