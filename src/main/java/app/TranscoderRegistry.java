/*
 * Keeps transcoders in an ordered list keyed by source and target class, and every access holds
 * the instance lock. getTranscoder returns the unit transcoder when the source class already is
 * the target type. Otherwise it returns the first registered entry whose data class accepts the
 * given source and whose resource class is a subtype of the requested one, and it throws if there
 * is none. findTranscodeClasses applies the same test but gathers classes rather than transcoders.
 */
package app;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

import java.util.ArrayList;
import java.util.List;

public final class TranscoderRegistry {

    static final class Entry<Z, R> {
        final Class<Z> dataClass;
        final Class<R> resourceClass;
        final ResourceTranscoder<Z, R> transcoder;

        Entry(Class<Z> dataClass, Class<R> resourceClass, ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }
    }

    private final List<Entry<?, ?>> transcoders = new ArrayList<>();

    public final <Z, R> void register(Class<Z> dataClass, Class<R> resourceClass,
                                      ResourceTranscoder<Z, R> transcoder) {
        synchronized (this) {
            // Entries are appended, so the earliest registration wins whenever several entries
            // match in getTranscoder.
            transcoders.add(new Entry<>(dataClass, resourceClass, transcoder));
        }
    }

    @SuppressWarnings("unchecked")
    public final <Z, R> ResourceTranscoder<Z, R> getTranscoder(Class<Z> dataClass, Class<R> resourceClass) {
        synchronized (this) {
            // If resourceClass is Object, any dataClass passes this test, and the data is returned
            // as it is with no registered transcoder.
            if (resourceClass.isAssignableFrom(dataClass))
                return (ResourceTranscoder<Z, R>) UnitTranscoder.get();

            for (Entry<?, ?> entry : transcoders) {
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass)) {
                    return (ResourceTranscoder<Z, R>) entry.transcoder;
                }
            }
            throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass + " to "
                    + resourceClass);
        }
    }

    public final <Z, R> List<Class<R>> findTranscodeClasses(Class<Z> dataClass, Class<R> resourceClass) {
        synchronized (this) {
            List<Class<R>> result = new ArrayList<>();
            if (resourceClass.isAssignableFrom(dataClass)) {
                result.add(resourceClass);
                return result;
            }

            for (Entry<?, ?> entry : transcoders) {
                if (entry.dataClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(entry.resourceClass)) {
                    // Each match adds the requested class rather than the entry's class, so two
                    // matching entries give a list holding it twice, and an empty list means
                    // nothing matched.
                    result.add(resourceClass);
                }
            }
            return result;
        }
    }
}
