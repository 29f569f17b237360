package com.pspdfkit.framework

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.pspdfkit.exceptions.InvalidPSPDFKitLicenseException
import com.pspdfkit.ui.PdfUiFragment

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import o.JacksonAnnotationValue
import o.`access$001`
import o.canWriteObjectId
import o.construct
import o.enable
import o.setMinHeight

/**
 * Headless fragment to retain the redaction state over orientation changes.
 */
class RedactionProcessorFragment : Fragment() {

    /** The loaded document to operate on. The "in memory" representation to be exact.  */
    private var document: InternalDocument? = null

    /**
     * The target to which the file will be saved. Will be null in case where a redaction will happen in-place on the
     * [document].
     */
    private var targetUri: Uri? = null

    /**
     * Reference to the [InternalPdfUi] which hosts this fragment.
     * Will be null until it is retrieved during [onStart].
     */
    private var pdfUi: InternalPdfUi? = null

    /** Publisher for any UI state which this fragment depends on. */
    private val stateSubject: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    /** Helper holding the progress dialog shown while the redaction runs. */
    private val dialogHelper = canWriteObjectId()

    companion object RedactionLauncher {

        /** Fragment tag used by the fragment. */
        private const val FRAGMENT_TAG = "RedactionProcessorFragment"

        /**
         * Starts an asynchronous redaction in [RedactionProcessorFragment].
         *
         * @param activity The activity hosting the document.
         * @param document The loaded document to operate on. The "in memory" representation.
         * @param targetUri  The target to which the file will be saved.
         */
        fun redact(activity: `access$001`, document: InternalDocument, targetUri: Uri) {
            addFragment(activity, document, targetUri)
        }

        /**
         * Starts an asynchronous in-place redaction of a document in [RedactionProcessorFragment].
         *
         * @param activity The activity hosting the document.
         * @param document The loaded document to operate on. The "in memory" representation.
         */
        fun redactDocument(activity: `access$001`, document: InternalDocument) {
            addFragment(activity, document, null)
        }

        private fun addFragment(activity: `access$001`, document: InternalDocument, targetUri: Uri?) {
            val fragmentManager = activity.supportFragmentManager
            // Only one fragment per tag is allowed. While one is attached, a second call returns
            // silently and its document and target are dropped.
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) != null) {
                // In case we have an ongoing redaction, do not start another one.
                return
            }

            val fragment = RedactionProcessorFragment()
            // These fields are set before the transaction so that onCreate finds them.
            fragment.document = document
            fragment.targetUri = targetUri
            // Add the headless fragment without a container view.
            val transaction = setMinHeight(fragmentManager)
            transaction.IconCompatParcelizer(0, fragment, FRAGMENT_TAG, 1)
            transaction.read()
        }
    }

    /**
     * Because the instance is retained, onCreate runs once per fragment, so a rotation does not
     * start a second redaction.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keep the fragment during orientation-changes.
        retainInstance = true

        val currentDocument = document
        // The fields are never written to a Bundle. A fragment restored by the framework therefore
        // has no document and removes itself.
        if (currentDocument == null) {
            resetState(true)
            return
        }
        val uri = targetUri
        // A null target means in-place redaction.
        if (uri == null) {
            val saveOptions: JacksonAnnotationValue = currentDocument.getDefaultDocumentSaveOptions(false).apply {
                // The license check throws from onCreate before any save starts.
                if (!InternalModules.getLicenseInfo().hasRedactionLicense()) {
                    throw InvalidPSPDFKitLicenseException("Redacting requires Redaction License.")
                }
                read = true
            }
            currentDocument.saveAsync(saveOptions)
                .flatMap(SavedDocumentMapper(this, currentDocument))
                .flatMap(CompletedSaveMapper.INSTANCE)
                .subscribeOn(Schedulers.write())
                .subscribe(InPlaceRedactionConsumer(this), InPlaceRedactionErrorConsumer(this))
        } else {
            Completable.AudioAttributesCompatParcelizer(RedactionSaveCallable(this, uri, currentDocument))
                .subscribeOn(Schedulers.write())
                .subscribe(MediaUriRunnable(this, currentDocument, uri), RedactionErrorHandler(this))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keep the progress dialog during orientation-changes.
        val context = requireContext()
        // A dialog still showing from an earlier view is dismissed before the helper gets the
        // current context.
        val dialog = dialogHelper.RemoteActionCompatParcelizer
        if (dialog != null && dialog.isShowing) {
            dialogHelper.RemoteActionCompatParcelizer.dismiss()
        }
        dialogHelper.IconCompatParcelizer(context, 2132017670)
        // No layout is supplied, so the fragment stays headless.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // This cast throws ClassCastException unless the host is a FragmentActivity.
        val activity = context as FragmentActivity
        if (activity is enable) {

            // In case the presenting activity itself is the UI.
            pdfUi = activity as InternalPdfUi
            stateSubject.onNext(true)
        }

        // first throws NoSuchElementException when the activity hosts no PdfUiFragment.
        if (pdfUi == null) {
            // Use the first PdfUiFragment hosted by the activity.
            pdfUi =
                activity.supportFragmentManager.fragments
                    .first { it is PdfUiFragment } as InternalPdfUi

            // Signal that the UI is available.
            stateSubject.onNext(true)
        }
        // The document is cleared once the work has finished, so a retained fragment started again
        // only removes itself.
        if (document == null) {
            resetState(true)
        }
    }

    /**
     * Emitting false holds any pending waits until the next onStart emits true.
     */
    override fun onStop() {
        super.onStop()

        // Signal that the UI is no longer available.
        stateSubject.onNext(false)

        pdfUi = null
    }

    /** Waits until the UI is available, then continues with the given document on the main thread. */
    private fun redactInPlace(currentDocument: InternalDocument) {
        // BehaviorSubject replays its latest value. If the UI is already available, this continues
        // at once; otherwise it waits for the next true and takes only that one.
        stateSubject.filter { it }.firstElement()
            .subscribeOn(Schedulers.AudioAttributesCompatParcelizer())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                DocumentReadyConsumer(this, currentDocument),
                DocumentReadyErrorConsumer(this),
                DocumentReadyCompleteAction(this)
            )
    }

    /** Waits until the UI is available, then continues with the given result and target on the main thread. */
    private fun subscribeWhenReady(result: construct, uri: Uri) {
        stateSubject.filter { it }.firstElement()
            .subscribeOn(Schedulers.AudioAttributesCompatParcelizer())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                TargetReadyConsumer(this, uri, result),
                TargetReadyErrorConsumer(this),
                TargetReadyCompleteAction(this)
            )
    }

    /**
     * Clearing both fields lets a later onStart detect that the work has finished.
     */
    private fun resetState(resetProgress: Boolean = true) {
        document = null
        targetUri = null

        // Remove this fragment from the FragmentManager.
        fragmentManager?.let { setMinHeight(it).IconCompatParcelizer(this)?.read() }

        // With resetProgress false, the progress dialog is left as it is.
        if (resetProgress) {
            // Dismiss the progress dialog if it is showing.
            val dialog = dialogHelper.RemoteActionCompatParcelizer
            if (dialog != null && dialog.isShowing) {
                dialogHelper.RemoteActionCompatParcelizer.dismiss()
            }
        }
    }

    /** Waits until the UI is available, then continues on the main thread. */
    private fun waitForReady() {
        stateSubject
            .filter { it }
            .firstElement()
            .subscribeOn(Schedulers.AudioAttributesCompatParcelizer())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ReadyStateConsumer(this), ReadyStateErrorConsumer(this), ReadyStateCompleteAction(this))
    }
}
