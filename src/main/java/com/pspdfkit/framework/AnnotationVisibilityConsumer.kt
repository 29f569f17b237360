/*
 * Applies one visibility setting to a list of annotations. For each annotation, INVISIBLE and
 * NOVIEW are removed from its flags, and HIDDEN is added or removed according to options.write.
 * The flags are then written back, and the executor's document view is told of the change.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.AnnotationFlags
import o.`ViewPager$PageTransformer`
import o.findKeySerializer
import o.recomputeScrollPosition

internal class AnnotationVisibilityConsumer<T>(
    private val executor: DocumentActionExecutor,
    private val options: `ViewPager$PageTransformer`
) : findKeySerializer<List<recomputeScrollPosition>> {

    override fun accept(t: List<recomputeScrollPosition>) {
        for (annotation in t) {
            val flags = annotation.AudioAttributesImplApi26Parcelizer()

            // Clear the flags that hide the annotation; HIDDEN is then set as requested.
            flags.remove(AnnotationFlags.INVISIBLE)
            flags.remove(AnnotationFlags.NOVIEW)
            if (options.write) {
                flags.add(AnnotationFlags.HIDDEN)
            } else {
                flags.remove(AnnotationFlags.HIDDEN)
            }

            CommonUtils.checkNotNull(flags, "flags")
            // Property 16 holds the annotation flags.
            annotation.write.set(16, flags)

            // The view is notified for each annotation after its flags are stored, so it redraws
            // with the new state.
            DocumentActionExecutor.getDocumentView(executor).notifyAnnotationChanged(annotation)
        }
    }
}
