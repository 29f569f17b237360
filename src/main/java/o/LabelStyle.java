package o;

/**
 * The style LabelHolder.applyLabel applies a label with.
 */
public interface LabelStyle {
}
