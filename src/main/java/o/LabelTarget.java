package o;

/**
 * What LabelHolder.applyLabel applies a label to.
 */
public interface LabelTarget {
}
