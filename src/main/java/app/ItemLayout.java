package app;

/**
 * The layout of one item view type; a ViewTypeHolder holds one.
 */
public interface ItemLayout {
}
