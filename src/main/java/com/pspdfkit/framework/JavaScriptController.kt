/*
 * Routes JavaScript execution for a document to handlers, one per document provider. Nothing is
 * set up until ensureInitialized runs while JavaScript is enabled: it pushes the status to the
 * native document, creates the shared ScriptStore and builds one ProviderScriptHandler per native
 * provider. Every execute method calls ensureInitialized first and returns false when disabled.
 * Plain scripts go to the first handler, while annotation and form scripts are routed through
 * findHandlerFor. executeAllScripts runs all handlers on the document's scheduler.
 */
package com.pspdfkit.framework

import com.pspdfkit.annotations.actions.AnnotationTriggerEvent
import com.pspdfkit.framework.jni.NativeDocumentJavaScriptStatus
import com.pspdfkit.utils.PdfLog
import io.reactivex.internal.operators.completable.CompletableSubscribeOn
import o.`MediaSessionCompat$Token`
import o.`ThreadLocalBufferManager$ThreadLocalBufferManagerHolder`
import o.addOnPageChangeListener
import o.findEnumValue
import o.findPropertyDefaultValue
import o.forIgnoreUnknown
import o.recomputeScrollPosition
import o.setPageTransformer

class JavaScriptController(private val document: DocumentSource) : JavaScriptHandler {

    /**
     * Stays null until ensureInitialized first runs while enabled. Once created, it is shared by
     * every handler and never replaced, so it also marks the controller as initialized.
     */
    private var store: ScriptStore? = null
    /**
     * While JavaScript is enabled, this picks ENABLED_QUIET_MODE over ENABLED when
     * updateJavaScriptStatus pushes the status.
     */
    private var quietMode = false

    private val delegates = DelegateRegistry()

    /**
     * A list of all the handlers for each document provider. The index of a handler in this array
     * corresponds to the index of the `DocumentProvider` in the native document.
     */
    private val handlers = ArrayList<ProviderScriptHandler>()

    /** This is true unless `setEnabled(false)` is called. */
    fun isEnabled(): Boolean {
        return enabled
    }

    fun addDelegate(delegate: JavaScriptDelegate) {
        delegates.add(delegate)
    }

    fun clearDelegates() {
        delegates.clear()
    }

    var enabled = true
        set(enabled) {
            synchronized(this) {
                // Before initialization, every assignment is applied, even one of the current
                // value, so the native status always gets pushed; after initialization, only real
                // changes are applied. For example, setting false on a fresh controller pushes
                // DISABLED, and ensureInitialized then builds nothing.
                if (store == null || this.enabled != enabled) {
                    field = enabled
                    updateJavaScriptStatus()
                    // Disabling after initialization leaves the store and handlers in place; only
                    // the enabled check in each entry point stops execution.
                    ensureInitialized()
                }
            }
        }

    /**
     * Runs the handlers of all document providers on a background scheduler. Completes at once
     * if JavaScript is disabled.
     */
    fun executeAllScripts(): `ThreadLocalBufferManager$ThreadLocalBufferManagerHolder` {
        if (!ensureInitialized()) {
            return `ThreadLocalBufferManager$ThreadLocalBufferManagerHolder`.IconCompatParcelizer()
        }

        // The lambda that runs every handler in provider order is handed to the wrapper, not
        // called here.
        val runAll = `ThreadLocalBufferManager$ThreadLocalBufferManagerHolder`.write(findEnumValue {
            handlers.forEach { it.execute() }
        })
        // 5 is the normal scheduler priority.
        val scheduler = document.getScheduler(5)
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null")
        var didOpen: `ThreadLocalBufferManager$ThreadLocalBufferManagerHolder` =
            CompletableSubscribeOn(runAll, scheduler)
        // Apply the assembly hook, if one is installed.
        val onAssembly = `MediaSessionCompat$Token`.`MediaBrowserCompat$ItemReceiver`
        // When the hook is set, its return value replaces the wrapped completable and is cast back
        // to the holder type.
        if (onAssembly != null) {
            didOpen = `MediaSessionCompat$Token`.IconCompatParcelizer(onAssembly, didOpen)
                    as `ThreadLocalBufferManager$ThreadLocalBufferManagerHolder`
        }
        return didOpen
    }

    /**
     * Call this before executing any JavaScript to ensure that the `JavaScriptController` is
     * initialized. Initialization is done lazily.
     *
     * @return True if the `JavaScriptController` is enabled.
     */
    fun ensureInitialized(): Boolean {
        synchronized(this) {
            // This block runs at most once per controller: later calls find the store set and skip
            // it, so the handler list reflects the providers present at first use.
            if (enabled && store == null) {
                updateJavaScriptStatus()
                store = ScriptStore()

                val instance = document.nativeDocument
                for (provider in instance.documentProviders) {
                    handlers.add(ProviderScriptHandler(provider, store!!, delegates))
                }
            }

            return enabled
        }
    }

    fun removeDelegate(delegate: JavaScriptDelegate) {
        delegates.remove(delegate)
    }

    override fun executeScript(script: String): Boolean {
        if (!ensureInitialized()) {
            return false
        }

        // A document with no providers has no handlers, so the script reports false.
        getFirstHandler()?.let {
            return it.handleActionName(script)
        } ?: run {
            return false
        }
    }

    fun executeFormScript(script: String, formEvent: setPageTransformer?): Boolean {
        if (!ensureInitialized()) {
            return false
        }

        // The widget annotation takes precedence over the form element. When both are missing, the
        // warning is logged and false is returned; a failed handler lookup also gives false.
        if (formEvent != null) {
            val widgetAnnotation = formEvent.IconCompatParcelizer
            val formElement = formEvent.read
            var success = false

            if (widgetAnnotation != null) {
                val handler = findHandlerFor(widgetAnnotation)
                if (handler != null) {
                    success = handler.handleActionName(script)
                }
            } else if (formElement != null) {
                val widget = formElement.write
                val handler = findHandlerFor(widget as recomputeScrollPosition)
                if (handler != null) {
                    success = handler.handleActionName(script)
                }
            } else {
                PdfLog.w(
                    "PSPDFKit.JavaScript",
                    "Trying to execute a JavaScript action on something that is not a form element is not supported yet."
                )
            }
            return success
        } else {
            // Without a form event, the script runs on the first handler.
            getFirstHandler()?.let {
                return it.handleActionName(script)
            } ?: run {
                return false
            }
        }
    }

    override fun executeAnnotationScript(annotation: addOnPageChangeListener): Boolean {
        if (!ensureInitialized()) {
            return false
        }
        // The handler is looked up by the annotation's provider; an annotation not attached to the
        // document yields false after findHandlerFor logs an error.
        val handler = findHandlerFor(annotation as recomputeScrollPosition)
        return if (handler != null) {
            handler.handleActionTarget(annotation)
        } else false
    }

    override fun executeFormAction(
        formElement: forIgnoreUnknown,
        annotationTriggerEvent: AnnotationTriggerEvent
    ): Boolean {
        if (!ensureInitialized()) {
            return false
        }
        // The handler is chosen from the form element's write value, and it then handles the
        // trigger event for that element.
        val pdfFormElement =
            findHandlerFor(formElement.write as recomputeScrollPosition)
        return if (pdfFormElement != null) {
            pdfFormElement.handleTriggerEvent(formElement, annotationTriggerEvent)
        } else false
    }

    private fun getFirstHandler(): ProviderScriptHandler? {
        return if (handlers.isEmpty()) null else handlers[0]
    }

    private fun updateJavaScriptStatus() {
        val currentInstance = document.nativeDocument
        currentInstance.setJavascriptStatus(
            if (enabled) {
                if (quietMode)
                    NativeDocumentJavaScriptStatus.ENABLED_QUIET_MODE
                else
                    NativeDocumentJavaScriptStatus.ENABLED
            } else {
                NativeDocumentJavaScriptStatus.DISABLED
            }
        )
    }

    /**
     * Find the ProviderScriptHandler for that annotation.
     *
     * @return ActionHandler or null if no handler was found for that annotation.
     */
    private fun findHandlerFor(annotation: recomputeScrollPosition): ActionHandler? {
        // Property 1 falls back to Integer.MIN_VALUE when unset. That value fails the >= 0 test
        // below, so an unset value is logged as detached, just like a missing annotation or native
        // annotation.
        val documentProviderIndex = annotation.write.getOrDefault(
            1, Integer.MIN_VALUE
        ) as Int

        val ann = annotation.AudioAttributesImplBaseParcelizer
        val pspdfkitAnnotation = annotation.RemoteActionCompatParcelizer
        if (pspdfkitAnnotation != null && ann.nativeAnnotation != null && documentProviderIndex >= 0) {
            val providerIndex = document.getDocumentProviderIndex(documentProviderIndex)
            // The mapped index must address a handler that was built; an out-of-range index
            // returns null without logging.
            if (providerIndex in 0 until handlers.size) {
                return handlers[providerIndex]
            }
        } else {
            PdfLog.e(
                "PSPDFKit.JavaScript",
                "Error executing javascript action for annotation %s. Annotation was not attached to document.",
                annotation
            )
        }
        return null
    }
}
