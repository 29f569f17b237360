/*
 * Tells a template engine how to walk and read values. Iterables and iterators become iterators,
 * the self and context names resolve to the context object, and other names resolve through map
 * lookup when the context is a Map. A null return from either method means the value can't be
 * handled.
 */
package o;

import java.util.Iterator;
import java.util.Map;

public abstract class ObjectAccessor implements TemplateEngine.ValueCollector {

    private static final TemplateEngine.ValueFetcher mapGetter = new TemplateEngine.ValueFetcher() {
        @Override
        public final Object fetch(Object ctx, String name) throws Exception {
            Map map = (Map) ctx;
            // containsKey separates a key mapped to null, which returns null, from a missing key,
            // which returns the NOT_FOUND marker.
            return map.containsKey(name) ? map.get(name) : TemplateKeys.NOT_FOUND;
        }
    };

    private static final TemplateEngine.ValueFetcher identityGetter = new TemplateEngine.ValueFetcher() {
        @Override
        public final Object fetch(Object ctx, String name) throws Exception {
            return ctx;
        }
    };

    @Override
    public Iterator<?> toIterator(Object value) {
        if (value instanceof Iterable) {
            return ((Iterable) value).iterator();
        } else {
            return value instanceof Iterator ? (Iterator)value : null;
        }
    }

    @Override
    public TemplateEngine.ValueFetcher createFetcher(Object ctx, String name) {
        // The special self names resolve to the context object itself
        if (name != TemplateKeys.SELF_NAME && name != TemplateKeys.CONTEXT_NAME) {
            // The names above are compared by reference, so only the exact constant strings pick
            // the identity getter; an equal string built elsewhere falls to map lookup.
            return ctx instanceof Map ? mapGetter : null;
        } else {
            return identityGetter;
        }
    }
}
