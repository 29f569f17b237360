/*
 * A no-argument callback that tells each playback registered with the given manager that its
 * playback changed.
 */
package com.pspdfkit.framework

import kotlin.jvm.internal.Lambda

internal class NotifyAllAction(private val manager: AnnotationPlaybackManager) : Lambda<Unit>(0), () -> Unit {

    override fun invoke() {
        val iterator = AnnotationPlaybackManager.getPlaybacks(manager).iterator()
        while (iterator.hasNext()) {
            iterator.next().onPlaybackChanged()
        }
    }
}
