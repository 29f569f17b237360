/*
 * Handles an action that names an embedded file. executeAction checks the file name and the
 * fragment's document, then asks the document's embedded-files provider for that file
 * asynchronously. subscribeEmbeddedFile builds a single from the context and the file, subscribes
 * it on the scheduler from GlobalServices, and passes the result with the page index to an
 * EmbeddedFileSubscriber. The companion functions let other classes reach the private fragment and
 * this subscribe step.
 */
package com.pspdfkit.framework

import android.text.TextUtils
import com.pspdfkit.ui.PdfFragment
import io.reactivex.internal.functions.Functions
import io.reactivex.internal.operators.single.SingleSubscribeOn
import o.`MediaSessionCompat$Token`
import o._equals
import o.findCreatorBinding
import o.findPropertyDefaultValue
import o.forLeniency
import o.getPattern
import o.setInternalPageChangeListener
import o.setPageTransformer
import o.smoothScrollTo

internal class EmbeddedFileAction(private val fragment: PdfFragment) : ActionExecutor {
    override fun executeAction(action: setInternalPageChangeListener, actionNavigationHelper: setPageTransformer?): Boolean {
        val embeddedFileAction = action as smoothScrollTo
        // Returns false, starting no request, when the file name is null or empty or the fragment
        // has no document.
        if (TextUtils.isEmpty(embeddedFileAction.read) || fragment.document == null) {
            return false
        }
        fragment.document!!.embeddedFilesProvider.getEmbeddedFileWithFileNameAsync(embeddedFileAction.read!!, true).write(EmbeddedFileNameConsumer(this, embeddedFileAction), Functions.AudioAttributesCompatParcelizer, Functions.IconCompatParcelizer)
        // True only means the lookup has started; the file arrives later through the consumer.
        return true
    }

    private fun subscribeEmbeddedFile(embeddedFile: _equals, pageIndex: Int) {
        // requireContext throws if the fragment is not attached, so this step must run while it
        // is.
        val context = fragment.requireContext()
        CommonUtils.requireArgumentNotNull(context, "context")
        CommonUtils.requireArgumentNotNull(embeddedFile, "embeddedFile")
        getPattern.IconCompatParcelizer(context)
        val fileSingle = findCreatorBinding.AudioAttributesCompatParcelizer(forLeniency(context, embeddedFile))
        // Subscribes on the scheduler and hands the result to the subscriber.
        val scheduler = GlobalServices.getNgManager().scheduler
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null")
        val subscribeOnSingle = SingleSubscribeOn(fileSingle, scheduler)
        val assemblyHook = `MediaSessionCompat$Token`.`access$100`
        val single = if (assemblyHook != null) `MediaSessionCompat$Token`.IconCompatParcelizer(assemblyHook, subscribeOnSingle) else subscribeOnSingle
        single.RemoteActionCompatParcelizer(EmbeddedFileSubscriber(this, pageIndex), Functions.AudioAttributesCompatParcelizer)
    }

    companion object {
        @JvmStatic
        fun getFragment(embeddedFileAction: EmbeddedFileAction): PdfFragment {
            return embeddedFileAction.fragment
        }

        @JvmStatic
        fun subscribeEmbeddedFileOf(embeddedFileAction: EmbeddedFileAction, embeddedFile: _equals, i: Int) {
            embeddedFileAction.subscribeEmbeddedFile(embeddedFile, i)
        }
    }
}
