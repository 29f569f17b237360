package o;

/**
 * Target of a TargetClickListener click.
 */
public interface ClickHandlerTarget {
    void handleClick();
}
