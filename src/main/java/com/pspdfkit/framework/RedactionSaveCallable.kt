/*
 * Writes a redacted copy of a document to a content URI. It opens the URI for writing, adds a
 * redaction step to a processor task, and runs the task through a progress stream whose last
 * result becomes the returned completion. A missing file yields an error completion, while license
 * failures throw. A null output stream yields a null result.
 */
package com.pspdfkit.framework

import android.net.Uri

import com.pspdfkit.document.processor.PdfProcessorTask
import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException

import io.reactivex.BackpressureStrategy

import java.io.FileNotFoundException
import java.io.OutputStream
import java.util.concurrent.Callable

import shared.CompletionFromResult
import shared.Completions
import shared.HookFunction
import shared.Plugins
import shared.ProcessableDocument
import shared.ProcessingSources
import shared.ProcessorSaveOptions
import shared.ProgressResult
import shared.ProgressStream
import shared.SaveOptionsFactory

internal class RedactionSaveCallable(
    val fragment: PdfFragment2,
    val uri: Uri,
    val creationOptions: ProcessableDocument
) : Callable<Completions.Completion?> {

    override fun call(): Completions.Completion? {
        val outputStream: OutputStream? = try {
            fragment.requireContext().contentResolver.openOutputStream(uri, "w")
        } catch (e: FileNotFoundException) {
            // The open failure is returned rather than thrown, so callers receive it as an error
            // completion.
            return Completions.Completion.error(e)
        }
        val task = PdfProcessorTask.fromDocument(creationOptions)
        // A missing redaction license throws instead of returning an error completion.
        if (!FrameworkServices.getLicenseFeatures().hasRedaction()) {
            throw InvalidPSPDFKitLicenseException("Redacting requires Redaction License.")
        }
        task.processingSteps.add(PdfProcessorTask.ProcessingStep(PdfProcessorTask::performRedaction))
        var completion: Completions.Completion?
        if (outputStream != null) {
            val saveOptions: ProcessorSaveOptions? = SaveOptionsFactory.forTask(task)
            if (!FrameworkServices.getLicenseFeatures().canCreateDocuments()) {
                throw InvalidPSPDFKitLicenseException("Your current license does not allow creation of new PDF documents.")
            }
            if (outputStream == null) {
                throw IllegalArgumentException("Output stream must not be null!")
            }
            if (saveOptions == null) {
                throw IllegalArgumentException("Processor save options must not be null!")
            }
            // Only the last emission of the progress stream is kept. MISSING applies no buffering
            // or dropping to the progress events.
            val result: ProgressResult = ProgressStream.create(
                ProcessingSources.ProcessingSource(task, saveOptions, outputStream),
                BackpressureStrategy.MISSING
            ).lastOrError()
            completion = CompletionFromResult(result)
            // Lets a registered assembly hook wrap the resulting completion.
            val hook: HookFunction? = Plugins.Hooks.completionAssemblyHook
            if (hook != null) {
                // The hook's return value replaces the completion that is returned.
                completion = Plugins.Hooks.apply(hook, completion)
            }
        } else {
            completion = null
        }
        return completion
    }
}
