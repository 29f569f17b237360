/*
 * Contract for a map that holds several values per key, with put, lookup and removal done per
 * key-value entry.
 */
package o;

import java.util.Collection;
import java.util.Map;

public interface MultiValueMap<K, V> {
    Map<K, Collection<V>> asMap();

    void clear();

    boolean containsEntry(Object key, Object value);

    Collection<Map.Entry<K, V>> entries();

    Collection<V> get(K key);

    boolean isEmpty();

    boolean put(K key, V value);

    boolean removeEntry(Object key, Object value);

    int size();

    Collection<V> values();
}
