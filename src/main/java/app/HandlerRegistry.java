package app;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handlers are grouped by key, and lookups walk keys in stored order, so key order sets priority.
 * All access synchronizes on this instance.
 */
public final class HandlerRegistry {
    private final List<String> keys = new ArrayList<>();
    private final Map<String, List<Entry<?, ?>>> handlers = new HashMap<>();

    /** Puts the given keys first, followed by the previously known keys that are not among them. */
    public final void updateKeys(List<String> list) {
        synchronized (this) {
            // The copy is taken before clearing so old keys can be re-appended. For example, keys
            // [a,b,c] with list [c,x] give [c,x,a,b].
            ArrayList<String> arrayList = new ArrayList<>(this.keys);
            this.keys.clear();
            for (String str : list) {
                this.keys.add(str);
            }
            for (String str2 : arrayList) {
                if (!list.contains(str2)) {
                    this.keys.add(str2);
                }
            }
        }
    }

    public final <T, R> List<ResourceDecoder<T, R>> findHandlers(Class<T> cls, Class<R> cls2) {
        synchronized (this) {
            ArrayList arrayList = new ArrayList<>();
            for (String str : this.keys) {
                // Keys without registered handlers are skipped.
                List<Entry<?, ?>> list = this.handlers.get(str);
                if (list != null) {
                    for (Entry<?, ?> entry : list) {
                        if (entry.matches(cls, cls2)) {
                            // Results follow key order, then registration order within a key.
                            arrayList.add(entry.handler);
                        }
                    }
                }
            }
            // A new list, empty when nothing matches.
            return arrayList;
        }
    }

    public final <T, R> List<Class<R>> findOutputTypes(Class<T> cls, Class<R> cls2) {
        synchronized (this) {
            ArrayList arrayList = new ArrayList<>();
            for (String str : this.keys) {
                List<Entry<?, ?>> list = this.handlers.get(str);
                if (list != null) {
                    for (Entry<?, ?> entry : list) {
                        // Each output type appears once, at the position of its first match.
                        if (entry.matches(cls, cls2) && !arrayList.contains(entry.outputType)) {
                            arrayList.add(entry.outputType);
                        }
                    }
                }
            }
            return arrayList;
        }
    }

    public final <T, R> void register(String str, ResourceDecoder<T, R> handler, Class<T> cls, Class<R> cls2) {
        synchronized (this) {
            getOrCreateEntries(str).add(new Entry<>(cls, cls2, handler));
        }
    }

    private List<Entry<?, ?>> getOrCreateEntries(String str) {
        List<Entry<?, ?>> list;
        synchronized (this) {
            // A new key is appended, so it ranks below existing keys until updateKeys reorders
            // them.
            if (!this.keys.contains(str)) {
                this.keys.add(str);
            }
            list = this.handlers.get(str);
            if (list == null) {
                list = new ArrayList<>();
                this.handlers.put(str, list);
            }
        }
        return list;
    }

    static final class Entry<T, R> {
        private final Class<T> inputType;
        final Class<R> outputType;
        final ResourceDecoder<T, R> handler;

        public Entry(Class<T> cls, Class<R> cls2, ResourceDecoder<T, R> handler) {
            this.inputType = cls;
            this.outputType = cls2;
            this.handler = handler;
        }

        public final boolean matches(Class<?> cls, Class<?> cls2) {
            // Matches when the entry accepts a supertype of the requested input and produces a
            // subtype of the requested output. For example, an Object-to-String entry matches
            // (Integer, CharSequence).
            return this.inputType.isAssignableFrom(cls) && cls2.isAssignableFrom(this.outputType);
        }
    }
}
