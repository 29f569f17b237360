package o;

/**
 * A list adapter that names the section of a position; the fast scroller's bubble shows it.
 */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
