/*
 * Registry of Glide ResourceDecoder handlers grouped under string keys, where the keys list fixes
 * the order in which groups are searched. register appends a handler to its key's group, and
 * updateKeys moves chosen keys to the front. Lookups walk the keys in order and keep each entry
 * whose types fit the request, with every method locking on the instance.
 */
package app;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HandlerRegistry {
    /**
     * Search order for lookups; after updateKeys it may hold keys that have no group yet.
     */
    private final List<String> keys = new ArrayList<>();
    private final Map<String, List<Entry<?, ?>>> handlers = new HashMap<>();

    /** Puts the given keys first, followed by the previously known keys that are not among them. */
    public final void updateKeys(List<String> list) {
        synchronized (this) {
            // Copied first because the field is cleared next; for example keys [a, b, c] with list
            // [c, x] become [c, x, a, b].
            ArrayList<String> previousKeys = new ArrayList<>(this.keys);
            this.keys.clear();
            for (String key : list) {
                this.keys.add(key);
            }
            for (String key : previousKeys) {
                if (!list.contains(key)) {
                    this.keys.add(key);
                }
            }
        }
    }

    public final <T, R> List<ResourceDecoder<T, R>> findHandlers(Class<T> inputType, Class<R> outputType) {
        synchronized (this) {
            ArrayList result = new ArrayList<>();
            // Results follow key order, then registration order within a key, so handlers under
            // earlier keys come first.
            for (String key : this.keys) {
                List<Entry<?, ?>> list = this.handlers.get(key);
                if (list != null) {
                    for (Entry<?, ?> entry : list) {
                        if (entry.matches(inputType, outputType)) {
                            result.add(entry.handler);
                        }
                    }
                }
            }
            return result;
        }
    }

    public final <T, R> List<Class<R>> findOutputTypes(Class<T> inputType, Class<R> outputType) {
        synchronized (this) {
            ArrayList result = new ArrayList<>();
            for (String key : this.keys) {
                List<Entry<?, ?>> list = this.handlers.get(key);
                if (list != null) {
                    for (Entry<?, ?> entry : list) {
                        // Each output type is listed once, at the position of its first match.
                        if (entry.matches(inputType, outputType) && !result.contains(entry.outputType)) {
                            result.add(entry.outputType);
                        }
                    }
                }
            }
            return result;
        }
    }

    public final <T, R> void register(String key, ResourceDecoder<T, R> handler, Class<T> inputType, Class<R> outputType) {
        synchronized (this) {
            // A new key is appended after all existing keys, so its group is searched last until
            // updateKeys reorders it.
            getOrCreateEntries(key).add(new Entry<>(inputType, outputType, handler));
        }
    }

    private List<Entry<?, ?>> getOrCreateEntries(String key) {
        List<Entry<?, ?>> list;
        synchronized (this) {
            if (!this.keys.contains(key)) {
                this.keys.add(key);
            }
            list = this.handlers.get(key);
            if (list == null) {
                list = new ArrayList<>();
                this.handlers.put(key, list);
            }
        }
        return list;
    }

    static final class Entry<T, R> {
        private final Class<T> inputType;
        final Class<R> outputType;
        final ResourceDecoder<T, R> handler;

        public Entry(Class<T> inputType, Class<R> outputType, ResourceDecoder<T, R> handler) {
            this.inputType = inputType;
            this.outputType = outputType;
            this.handler = handler;
        }

        public final boolean matches(Class<?> requestedInput, Class<?> requestedOutput) {
            // The registered input must accept the requested input, and the registered output must
            // fit the requested output: an entry for Object to String matches a request for File
            // to CharSequence.
            return this.inputType.isAssignableFrom(requestedInput) && requestedOutput.isAssignableFrom(this.outputType);
        }
    }
}
