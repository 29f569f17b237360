package o;

/**
 * What {@link BaseActionBar.Source#open()} returns: a reader over the source's contents.
 */
public interface SourceReader {
}
