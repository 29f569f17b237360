package o;

/**
 * A form field told of its view's focus changes by a FocusChangeListener.
 */
public interface FocusableField {
    void onFieldFocusChanged(boolean hasFocus);

    static void onFieldFocusChanged(FocusableField field, boolean hasFocus) {
        field.onFieldFocusChanged(hasFocus);
    }
}
