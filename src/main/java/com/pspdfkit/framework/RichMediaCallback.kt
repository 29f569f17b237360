/*
 * Passes a rich media action to the media player of the annotation's page, which is read as
 * integer property 1 with a default of Int.MIN_VALUE.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.actions.RichMediaExecuteAction
import external.PageAnnotation
import external.ValueConsumer

internal class RichMediaCallback<T : Any>(private val executor: RichMediaActionExecutor, private val richMediaExecuteAction: RichMediaExecuteAction) : ValueConsumer<PageAnnotation> {
    override fun accept(annotation: PageAnnotation) {
        val pageLayout = RichMediaActionExecutor.getDocumentView(executor).getPageLayout(annotation.properties.getInteger(1, Int.MIN_VALUE))
        // Skipped silently when the page has no layout or player.
        pageLayout?.mediaPlayer?.onRichMediaAction(richMediaExecuteAction)
    }
}
