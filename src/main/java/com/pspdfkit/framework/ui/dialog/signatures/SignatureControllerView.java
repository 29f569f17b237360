/*
 * Shows three floating action buttons, each tinted with a theme color. Until a button is clicked,
 * only the selected one is visible. initialize creates the buttons and fills buttonColors,
 * onMeasure reserves room for all three in a row, and onLayout stacks them at one start position.
 * A click while collapsed slides the buttons apart; a click while expanded records the clicked
 * button, reports its color to the listener and fades the others. The expanded flag and
 * selectedButton are shared by onClick and setCurrentlySelectedColor.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pspdfkit.framework.UiUtils;
import com.tevapharm.tevameetings.R;

import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.CompletableSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import o.Completable;
import o.Disposable;
import o.ObjectHelper;
import o.ResourceTable;
import o.ViewCompat;

/**
 * Lets the user select one of three colors and show the selected color. Expands to reveal all possible selections when
 * clicked upon.
 */
public class SignatureControllerView extends ViewGroup implements View.OnClickListener {

    private static final int[] styleAttributes = ResourceTable.StyleableAttrs.ATTRIBUTES;
    /**
     * initialize reads the theme with this static value, not with the defStyleAttr passed to the
     * three-argument constructor.
     */
    private static final int defStyleAttr = 2130969650;
    private static final int defStyleRes = R.style.PSPDFKit_SignatureLayout;

    /**
     * Pixel sizes read in initialize; onMeasure, onLayout and the slide offsets in onClick are all
     * derived from them.
     */
    private int buttonGap;
    private int buttonSize;
    private int margin;

    /**
     * First color option, shown by default.
     */
    private FloatingActionButton firstButton;
    /**
     * Second color option.
     */
    private FloatingActionButton secondButton;
    /**
     * Third color option.
     */
    private FloatingActionButton thirdButton;

    /**
     * Currently selected button.
     */
    FloatingActionButton selectedButton;

    /**
     * Filled in initialize with exactly the three buttons; onClick looks up the clicked button's
     * color here, and setCurrentlySelectedColor searches it by value.
     */
    private Map<FloatingActionButton, Integer> buttonColors = new HashMap<>(3);

    /**
     * Whether all color options are currently revealed.
     */
    private boolean expanded = false;

    /**
     * Interface definition for a callback to be invoked upon selecting a color.
     */
    public interface OnColorSelectedListener {

        /**
         * Invoked when the color gets selected.
         *
         * @param color Selected color.
         */
        void onColorSelected(int color);
    }

    /**
     * Null until setListener is called and reset to null on detach, so a view reattached to a
     * window reports no selection until it is given a listener again.
     */
    OnColorSelectedListener listener;

    public SignatureControllerView(Context context) {
        super(context);
        initialize(context);
    }

    public SignatureControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SignatureControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        margin =(int) getResources().getDimension(2131165777);
        buttonGap = (int)getResources().getDimension(2131165773);
        buttonSize = (int)getResources().getDimension(2131165774);

        final TypedArray attrArray = context.getTheme().obtainStyledAttributes(null, styleAttributes, defStyleAttr,
            defStyleRes);
        // Colors come from the signature layout style; a missing attribute falls back to black,
        // red and blue respectively.
        final int primaryColor = attrArray.getColor(ResourceTable.StyleableAttrs.PRIMARY_COLOR, Color.BLACK);
        final int errorColor = attrArray.getColor(ResourceTable.StyleableAttrs.ERROR_COLOR, Color.RED);
        final int accentColor = attrArray.getColor(ResourceTable.StyleableAttrs.ACCENT_COLOR, Color.BLUE);
        attrArray.recycle();

        // First color option.
        firstButton = new FloatingActionButton(context);
        firstButton.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
        firstButton.setOnClickListener(this);
        buttonColors.put(firstButton, primaryColor);
        addView(firstButton);

        // Second color option.
        secondButton = new FloatingActionButton(context);
        secondButton.setBackgroundTintList(ColorStateList.valueOf(errorColor));
        secondButton.setOnClickListener(this);
        buttonColors.put(secondButton, errorColor);
        addView(secondButton);

        // Third color option.
        thirdButton = new FloatingActionButton(context);
        thirdButton.setBackgroundTintList(ColorStateList.valueOf(accentColor));
        thirdButton.setOnClickListener(this);
        buttonColors.put(thirdButton, accentColor);
        addView(thirdButton);

        // Select the first button and hide the other ones.
        selectedButton = firstButton;
        // The buttons are added in order, so the first would otherwise sit beneath the other two;
        // bringing it to the front and making the others transparent leaves only the first color
        // visible.
        selectedButton.bringToFront();
        secondButton.setAlpha(0);
        thirdButton.setAlpha(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int childSize = buttonSize;

        // Reserves a row for every button plus two gaps and a margin on each side: with buttonSize
        // 56, buttonGap 8 and margin 16, width is 56*3 + 16 + 32 = 216 and height is 56 + 32 = 88
        // before the measure specs constrain them.
        int width = childSize * getChildCount() + (buttonGap << 1) + (margin << 1);
        int height = childSize + (margin << 1);

        width = resolveSizeAndState(width, widthMeasureSpec, 0);
        height = resolveSizeAndState(height, heightMeasureSpec, 0);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int top = margin;

        int left = margin;
        // Mirror the button position on RTL locales.
        if (UiUtils.isRtl(getContext())) {
            // In RTL the start position is measured from the right edge: with measured width 216,
            // margin 16 and buttonSize 56, left becomes 144.
            left = getMeasuredWidth() - left - buttonSize;
        }

        final int right = left + buttonSize;
        final int bottom = top + buttonSize;

        // All three buttons get the same bounds and so lie on top of one another; the spread-out
        // row exists only through the slide offsets.
        firstButton.layout(left, top, right, bottom);
        secondButton.layout(left, top, right, bottom);
        thirdButton.layout(left, top, right, bottom);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
    }

    @Override
    public void onClick(View v) {
        if (v == firstButton || v == secondButton || v == thirdButton) {
            // When expanded, a click picks the clicked button, and the listener receives its color
            // before the fades begin.
            if (expanded) {
                selectedButton = (FloatingActionButton)v;
                if (listener != null) {
                    listener.onColorSelected(buttonColors.get(v));
                }
                // expanded flips at once, before any animation finishes, so a second click during
                // an animation takes the other branch.
                expanded = false;
                // A button gets fadeIn true only if it is now selectedButton, so exactly one of
                // the three is passed true.
                final Completable firstFade = buildFadeAnimation(firstButton, selectedButton == firstButton);
                final Completable secondFade = buildFadeAnimation(secondButton, selectedButton == secondButton);
                ObjectHelper.requireNonNull(secondFade, "other is null");
                final Completable firstTwoFades = Completable.write(firstFade, secondFade);
                final Completable thirdFade = buildFadeAnimation(thirdButton, selectedButton == thirdButton);
                ObjectHelper.requireNonNull(thirdFade, "other is null");
                Completable.write(firstTwoFades, thirdFade).C_();
            } else {
                expanded = true;
                // Offsets step by buttonSize + buttonGap: with 56 and 8 the buttons go to 0, 64
                // and 128, and the last one ends at 16 + 128 + 56 = 200, inside the 216 width that
                // onMeasure requests.
                final Completable firstSlide = buildSlideAnimation(firstButton, 0);
                final Completable secondSlide = buildSlideAnimation(secondButton, buttonSize + buttonGap);
                ObjectHelper.requireNonNull(secondSlide, "other is null");
                final Completable firstTwoSlides = Completable.write(firstSlide, secondSlide);
                final Completable thirdSlide = buildSlideAnimation(thirdButton, (buttonSize + buttonGap) << 1);
                ObjectHelper.requireNonNull(thirdSlide, "other is null");
                Completable.write(firstTwoSlides, thirdSlide).C_();
            }
        }
        // Runs for every click, expanded or not, so the button just clicked is drawn above the
        // other two.
        v.bringToFront();
    }

    /**
     * Selects the button whose color equals the given value without notifying the listener. If no
     * button has that color, the selection is unchanged; if several do, the last one met in
     * HashMap order wins.
     */
    public void setCurrentlySelectedColor(int color) {
        Set<Map.Entry<FloatingActionButton, Integer>> colorSet = buttonColors.entrySet();

        for (Map.Entry<FloatingActionButton, Integer> colorEntry : colorSet) {
            // getValue() unboxes the Integer, so this compares color values rather than
            // references.
            if (colorEntry.getValue() == color) {
                selectedButton = colorEntry.getKey();
                selectedButton.bringToFront();
            }
        }
        // While expanded, every button stays visible and only the drawing order changes; while
        // collapsed, alpha leaves just the selected button showing.
        if (!expanded) {
            for (FloatingActionButton fab : buttonColors.keySet()) {
                fab.setAlpha(fab == selectedButton ? 1 : 0);
            }
        }
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Moves a button by the given offset and fades it in to reveal the possible selections. The offset is negated on
     * RTL locales.
     */
    private Completable buildSlideAnimation(final FloatingActionButton fab, final int offset) {
        // The direction is captured when the Completable is built, not when the animation later
        // runs.
        final boolean isRtl = UiUtils.isRtl(getContext());
        final CompletableSubject subject = CompletableSubject.create();
        return subject.RemoteActionCompatParcelizer(disposable-> runSlideAnimation(fab, isRtl, offset, subject, disposable), Functions.emptyConsumer(),
                Functions.EMPTY_ACTION, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION);
    }

    private static void runSlideAnimation(FloatingActionButton fab, boolean isRtl, int offset, CompletableSubject subject,
                                          Disposable disposable) throws Exception {
        // subject::onComplete is passed to the animation chain, so the Completable returned by
        // buildSlideAnimation completes through that callback.
        ViewCompat.IconCompatParcelizer(fab)
                .read(isRtl ? (float) -offset : offset)
                .RemoteActionCompatParcelizer(1.0F)
                .RemoteActionCompatParcelizer(300L)
                .write(new AccelerateDecelerateInterpolator())
                .read(subject::onComplete);
    }

    /**
     * Fades the views in or out to reveal the selected color.
     */
    private Completable buildFadeAnimation(final FloatingActionButton fab, final boolean fadeIn) {
        final CompletableSubject subject = CompletableSubject.create();
        return subject.RemoteActionCompatParcelizer(disposable-> runFadeAnimation(fab, fadeIn, subject, disposable), Functions.emptyConsumer(),
                Functions.EMPTY_ACTION, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION);
    }

    private static void runFadeAnimation(FloatingActionButton fab, boolean fadeIn, CompletableSubject subject,
                                         Disposable disposable) throws Exception {
        // Where the slide passes its offset, the fade always passes 0.0F; where the slide always
        // passes 1.0F, the fade passes 1.0F or 0.0F depending on fadeIn.
        ViewCompat.IconCompatParcelizer(fab)
                .read(0.0F)
                .RemoteActionCompatParcelizer(fadeIn ? 1.0F : 0.0F)
                .RemoteActionCompatParcelizer(300L)
                .write(new AccelerateDecelerateInterpolator())
                .read(subject::onComplete);
    }
}
