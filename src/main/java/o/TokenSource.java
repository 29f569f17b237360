/*
 * Mutable ordered collection of TokenItem values supporting positional insert, rename, removal,
 * clearing and registration of TokenList.Listener observers.
 */
package o;

import java.util.List;

public interface TokenSource {
    boolean contains(TokenItem itemId);

    void insertItem(TokenItem item, int index);

    List<TokenItem> getItems();

    void remove(TokenItem item);

    void rename(TokenItem item, String name);

    void addListener(TokenList.Listener listener);

    void removeListener(TokenList.Listener listener);

    boolean isEmpty();

    void clear();
}
