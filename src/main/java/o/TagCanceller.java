/*
 * A single-method interface that returns a Canceller for a given string tag.
 */
package o;

public interface TagCanceller {
    Canceller withTag(String str);
}
