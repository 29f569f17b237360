package o;

/**
 * One parameter (name and value) added to a prirero function's params by
 * {@code PrireRoFunction.addParam(s)}.
 */
public final class ParamEntry<K, V> {
    public final K key;
    public final V value;

    public ParamEntry(K key, V value) {
        this.key = key;
        this.value = value;
    }
}
