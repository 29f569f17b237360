/*
 * Runs a document action off the main thread on the document's scheduler and applies its result
 * there, then hands each emission to AnnotationVisibilityConsumer on the main thread.
 * executeAction returns true as soon as the chain is subscribed, before the work finishes, and
 * false only when the view has no document.
 */
package com.pspdfkit.framework

import com.pspdfkit.framework.views.document.DocumentView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import shared.Action
import shared.ActionContextTransformer
import shared.DocumentAction

class DocumentActionExecutor(private val documentView: DocumentView) : ActionExecutor {

    override fun executeAction(
        action: Action,
        contextTransformer: ActionContextTransformer?
    ): Boolean {
        // Any Action that is not a DocumentAction fails here with ClassCastException.
        val configuredAction = action as DocumentAction
        val document = documentView.getDocument()
        if (document == null) {
            return false
        }
        Observable.defer { DocumentAction.execute(configuredAction, document) }
            .subscribeOn((document as DocumentSource).getScheduler(5))
            .doOnNext { DocumentAction.applyResult(configuredAction, it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(AnnotationVisibilityConsumer(this, configuredAction), ErrorConsumer)
        return true
    }

    fun getDocumentView(): DocumentView {
        return documentView
    }
}
