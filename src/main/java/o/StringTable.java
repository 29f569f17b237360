/*
 * Declares lookups between int indexes and strings in both directions, plus a membership test.
 */
package o;

public interface StringTable {
    String valueAt(int index);

    int indexOf(String name);

    boolean contains(String name);
}
