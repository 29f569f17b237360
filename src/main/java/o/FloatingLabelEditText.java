/*
 * Extends a text field with a label drawn above the text and an underline drawn below it, both
 * painted in onDraw. init loads resources and padding, enlarges the padding to make room for both,
 * and installs two text watchers and a focus listener. Typing drives a lazily built 300 ms
 * animator that sets labelFraction, and focus drives a second one that sets hintFraction. Every
 * animation frame invalidates the view, so onDraw repaints with the new fractions. Color setters
 * store a value and request a redraw, and hasError switches the underline and label to errorColor
 * until the next edit.
 */
package o;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.pspdfkit.framework.ah;
import com.pspdfkit.framework.uf;

public class FloatingLabelEditText extends BaseEditText {
    /**
     * Padding as requested through XML or setPadding, before the extra room is added; onDraw
     * places the label relative to paddingTopBase.
     */
    private int paddingTopBase;
    /**
     * Listener supplied by callers once init has run; the internal focus listener runs the hint
     * animation first and then forwards to it.
     */
    private View.OnFocusChangeListener externalFocusListener;
    private int paddingBottomBase;
    private ValueAnimator hintAnimator;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    private int paddingLeft;
    /**
     * When true, onDraw paints the underline and label in errorColor with the thicker line; the
     * next text edit sets it back to false.
     */
    public boolean hasError;
    /**
     * 0 while the text is empty and 1 once it is not. It scales the label's alpha, so the label is
     * invisible at 0, and it slides the label up by hintPadding.
     */
    private float labelFraction;
    private int hintTextSize;
    private String hintText;
    private Paint underlinePaint = new Paint(1);
    private ValueAnimator labelAnimator;
    private int floatingHintColor;
    PdfEditTextListener pdfEditTextListener;
    private View.OnFocusChangeListener internalFocusListener;
    /**
     * Records whether the label is shown, so the watcher starts or reverses the label animator
     * only when the text switches between empty and non-empty, not on every keystroke.
     */
    boolean hasText;
    /**
     * Rises from 0 to 1 while the field has focus and falls back when focus is lost; onDraw uses
     * it to raise the label's alpha.
     */
    private float hintFraction;
    private TextPaint hintPaint = new TextPaint(1);
    private int hintPadding;
    private int extraPaddingBottom;
    private int paddingRight;
    private int extraPaddingTop;
    private int errorColor;
    private int normalColor;
    private ColorStateList hintColorStateList;
    private ColorStateList textColorStateList;

    public FloatingLabelEditText(Context context) {
        super(context);
        init(context, null, null);
    }

    public FloatingLabelEditText(Context context, String hint) {
        super(context);
        init(context, null, hint);
    }

    public FloatingLabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, null);
    }

    public FloatingLabelEditText(Context context, AttributeSet attrs, String hint) {
        super(context, attrs);
        init(context, attrs, hint);
    }

    public FloatingLabelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, null);
    }

    public FloatingLabelEditText(Context context, AttributeSet attrs, int defStyleAttr, String hint) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, hint);
    }

    private void updateHintState() {
        // Runs once from init. If the field already holds text, the label is shown at once, with
        // labelFraction 1 and hasText true and no animation; setSelection puts the cursor at the
        // end of that text.
        if (!TextUtils.isEmpty(getText())) {
            setHintTextColor(hintColorStateList);
            setText(getText());
            setSelection(getText().length());
            labelFraction = 1.0f;
            hasText = true;
        } else {
            setHintTextColor(hintColorStateList);
        }
        setTextColor(textColorStateList);
    }

    private void init(Context context, AttributeSet attrs, String hint) {
        // When isInEditMode() is true, init stops here, leaving the extra padding at 0 and
        // installing no listeners.
        if (isInEditMode()) {
            return;
        }
        initResources(hint);
        readPaddingAttributes(context, attrs);
        // Reserve room above the text for the floating label and below it for the underline.
        extraPaddingTop = hintTextSize + hintPadding;
        extraPaddingBottom = hintPadding * 2;
        // For example, hintTextSize 12 and hintPadding 8 give 20 extra pixels on top and 16 below
        // the caller's padding.
        super.setPadding(paddingLeft, paddingTopBase + extraPaddingTop, paddingRight, paddingBottomBase + extraPaddingBottom);
        updateHintState();
        addTextChangedListener(new ah() {
            @Override
            public final void afterTextChanged(Editable s) {
                // An edit clears the error flag so the next draw uses the normal colors;
                // pdfEditTextListener.onTextChanged is called only on that clearing edit.
                if (hasError) {
                    hasError = false;
                    postInvalidate();
                    if (pdfEditTextListener != null) {
                        pdfEditTextListener.onTextChanged();
                    }
                }
                if (pdfEditTextListener != null) {
                    PdfEditTextListener listener = pdfEditTextListener;
                }
                postInvalidate();
            }
        });
        addTextChangedListener(new ah() {
            @Override
            public final void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    if (hasText) {
                        hasText = false;
                        // reverse() runs the label animation back towards 0, fading the label out
                        // when the field is emptied.
                        getLabelAnimator().reverse();
                    }
                } else if (!hasText) {
                    hasText = true;
                    getLabelAnimator().start();
                }
            }
        });
        // Focus gain plays the hint animation forwards and focus loss plays it in reverse, before
        // any caller's listener is notified.
        internalFocusListener = (v, hasFocus) -> {
            if (hasFocus) {
                getHintAnimator().start();
            } else {
                getHintAnimator().reverse();
            }

            if (externalFocusListener != null) {
                externalFocusListener.onFocusChange(v, hasFocus);
            }
        };
        // Registered through super because the override below, seeing internalFocusListener set,
        // would only store it as the external listener and never attach it to the view.
        super.setOnFocusChangeListener(internalFocusListener);
    }

    /**
     * Created on first use and then reused, so start() and reverse() act on the same instance and
     * move labelFraction in either direction.
     */
    final ValueAnimator getLabelAnimator() {
        if (labelAnimator == null) {
            labelAnimator = ValueAnimator.ofFloat(0f, 1f);
            labelAnimator.setDuration(300);
            labelAnimator.addUpdateListener(valueAnimator -> {
                labelFraction = (Float) valueAnimator.getAnimatedValue();
                invalidate();
            });
        }
        return labelAnimator;
    }

    private void updateHintColors(int color) {
        // The enabled state and EMPTY_STATE_SET map to the same color, so the hint looks the same
        // whether or not the view is enabled.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                EMPTY_STATE_SET // any other state
        };
        int[] colors = new int[]{
                color,
                color
        };
        hintColorStateList = new ColorStateList(states, colors);
    }

    private ValueAnimator getHintAnimator() {
        if (hintAnimator == null) {
            hintAnimator = ValueAnimator.ofFloat(0f, 1f);
            hintAnimator.setDuration(300);
            hintAnimator.addUpdateListener(valueAnimator -> {
                hintFraction = (Float) valueAnimator.getAnimatedValue();
                invalidate();
            });
        }
        return hintAnimator;
    }

    private void setNormalColor(int color) {
        // normalColor drives the underline in onDraw; textColorStateList, which holds one color
        // for every state, is applied to the text in updateHintState.
        this.normalColor = color;
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled}, // enabled
                EMPTY_STATE_SET // any other state
        };
        int[] colors = new int[]{
                color,
                color,
        };
        textColorStateList = new ColorStateList(states, colors);
    }

    private void initResources(String hint) {
        // Clears the background, then loads sizes and colors by resource id; a null hint becomes
        // the empty string, which onDraw treats as having no label.
        ViewBackgroundHelper.setBackground((View) this, (Drawable) null);
        hintPadding = getResources().getDimensionPixelSize(2131165757);
        errorColor = ColorResolver.getColor(getContext(), 2131099933);
        floatingHintColor = ColorResolver.getColor(getContext(), 2131099938);
        hintText = hint != null ? hint : "";
        hintTextSize = getResources().getDimensionPixelSize(2131165758);
        setNormalColor(ColorResolver.getColor(getContext(), 2131099925));
        updateHintColors(ColorResolver.getColor(getContext(), 2131099934));
        if (!isInEditMode()) {
            hintPaint.setTypeface(Typeface.DEFAULT);
            setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener sees every pre-IME key event but cannot change whether it counts as
        // handled; the superclass result is returned.
        boolean eventHandled = super.onKeyPreIme(keyCode, event);
        if (pdfEditTextListener != null) {
            pdfEditTextListener.onKeyPreIme(event);
        }
        return eventHandled;
    }

    public void setErrorColor(int color) {
        this.errorColor = color;
        postInvalidate();
    }

    public void setFloatingHintColor(int color) {
        this.floatingHintColor = color;
        postInvalidate();
    }

    public void setHintColor(int hintColor) {
        // Unlike errorColor and floatingHintColor, which onDraw reads directly, the hint color
        // lives in a color list, so it must be reapplied here.
        updateHintColors(hintColor);
        setHintTextColor(hintColorStateList);
        postInvalidate();
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
        // While init has not installed the internal listener, as in edit mode, listeners go
        // straight to the view. After that they are stored and called from the internal listener,
        // so the focus animation keeps working.
        if (internalFocusListener == null) {
            super.setOnFocusChangeListener(l);
        } else {
            externalFocusListener = l;
        }
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        paddingTopBase = top;
        paddingBottomBase = bottom;
        paddingLeft = left;
        paddingRight = right;
        // Stores the requested values as the base and applies them plus the extra room, e.g. top 4
        // with extraPaddingTop 20 becomes 24.
        super.setPadding(left, top + extraPaddingTop, right, bottom + extraPaddingBottom);
    }

    public void setPdfEditTextListener(PdfEditTextListener pdfEditTextListener) {
        this.pdfEditTextListener = pdfEditTextListener;
    }

    public void setPrimaryColor(int color) {
        setNormalColor(color);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Adding the scroll offsets keeps the line fixed in the visible area while the text
        // scrolls; it sits hintPadding below the padded content, e.g. height 100, bottom padding
        // 20 and hintPadding 8 give y 88.
        int lineY = getScrollY() + getHeight() - getPaddingBottom() + hintPadding;
        int lineHeight;
        // The error state comes before focus: errors and focused enabled fields get the line
        // height from uf.a(context, 2), and other states get uf.a(context, 1).
        if (hasError) {
            underlinePaint.setColor(errorColor);
            lineHeight = uf.a(getContext(), 2);
        } else if (isEnabled() && hasFocus()) {
            underlinePaint.setColor(normalColor);
            lineHeight = uf.a(getContext(), 2);
        } else {
            underlinePaint.setColor(normalColor);
            lineHeight = uf.a(getContext(), 1);
        }
        canvas.drawRect(getScrollX(), lineY, getScrollX() + getWidth(), lineY + lineHeight, underlinePaint);
        if (!TextUtils.isEmpty(hintText)) {
            hintPaint.setTextSize(hintTextSize);
            if (hasError) {
                hintPaint.setColor((Integer) argbEvaluator.evaluate(hintFraction * (float) (isEnabled() ? 1 : 0), errorColor, errorColor));
            } else {
                hintPaint.setColor((Integer) argbEvaluator.evaluate(hintFraction * (float) (isEnabled() ? 1 : 0), floatingHintColor, floatingHintColor));
            }
            // With labelFraction 1, a focused enabled field gets (0.74 + 0.26) * 255 = 255, while
            // an unfocused or disabled one gets 0.26 * 255, truncated to 66.
            hintPaint.setAlpha((int) ((hintFraction * 0.74f * (float) (isEnabled() ? 1 : 0) + 0.26f) * (labelFraction * 255.0f)));
            // With paddingTopBase 4, hintTextSize 12 and hintPadding 8, the baseline moves from 24
            // at labelFraction 0 to 16 at 1.
            canvas.drawText(hintText,
                    getScrollX(),
                    (int) (paddingTopBase + hintTextSize + hintPadding - (float) hintPadding * labelFraction + (float) getScrollY()),
                    hintPaint);
        }
        // Called last, so the text is drawn over the underline and the label.
        super.onDraw(canvas);
    }

    private void readPaddingAttributes(Context context, AttributeSet attrs) {
        int[] attributeIds = new int[]{
                android.R.attr.padding,
                android.R.attr.paddingLeft,
                android.R.attr.paddingTop,
                android.R.attr.paddingRight,
                android.R.attr.paddingBottom
        };
        // Index 0 to 4 below follows the order of attributeIds; each side falls back to
        // android:padding, and that falls back to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, attributeIds);
        int padding = a.getDimensionPixelSize(0, 0);
        paddingLeft = a.getDimensionPixelSize(1, padding);
        paddingTopBase = a.getDimensionPixelSize(2, padding);
        paddingRight = a.getDimensionPixelSize(3, padding);
        paddingBottomBase = a.getDimensionPixelSize(4, padding);
        // recycle returns the TypedArray for reuse, so a must not be read after this point.
        a.recycle();
    }

    /**
     * onKeyPreIme receives each pre-IME key event, and onTextChanged fires only when an edit
     * clears the error flag.
     */
    public interface PdfEditTextListener {
        void onKeyPreIme(KeyEvent event);

        void onTextChanged();
    }
}
