package o;

/**
 * A checkable option view; OptionClickListener and OptionCheckedListener forward its
 * button's clicks and checked changes to it.
 */
public interface CheckableOptionView {
    void handleClick();

    void handleCheckedChanged(boolean checked);

    static void handleClick(CheckableOptionView view) {
        view.handleClick();
    }

    static void handleCheckedChanged(CheckableOptionView view, boolean checked) {
        view.handleCheckedChanged(checked);
    }
}
