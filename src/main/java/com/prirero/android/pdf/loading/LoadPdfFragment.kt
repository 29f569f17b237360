/*
 * Shows a loading dialog that the user cannot close while a PDF file is prepared for a
 * DocumentNavDoc taken from the fragment arguments. The arguments feed a NavDocumentViewModel, and
 * the dialog observes that view model's file LiveData. When a non-null file arrives, it clears the
 * shared NavDocHolder's enabled flag and navigates to ShowPdfFragment with the file's Uri and the
 * holder's navDoc. It then dismisses itself. Arguments must come from newBundleWithNavDoc, because
 * the view model factory reads the same key.
 */
package com.prirero.android.pdf.loading

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.prirero.android.models.navdoc.DocumentNavDoc
import com.prirero.android.pdf.showpdf.ShowPdfFragment
import com.tevapharm.tevameetings.R
import java.io.File
import o.NavDocHolder
import o.NavDocumentViewModel

class LoadPdfFragment : DialogFragment() {

    companion object {
        //-------------  Static  ----------------//
        private const val NAV_DOG_ARG = "nav_doc_arg"

        @JvmStatic
        fun newBundleWithNavDoc(navDoc: DocumentNavDoc?): Bundle {
            // A null navDoc fails here, before any fragment exists.
            if (null == navDoc) throw RuntimeException("NavDocument is NULL!")

            return Bundle().apply {
                putSerializable(NAV_DOG_ARG, navDoc)
            }
        }
    }

    /*  ==========================  Override Methods  ========================== */
    //-------------  Fragment  ----------------//
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps are ignored, so the dialog closes only through dismiss()
        // in the file observer.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pdf_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //-------------  order's observers  ----------------//
        viewModel.fileLiveData.observe(viewLifecycleOwner, { file: File? ->
            file?.let {
                pdfHandler.enabled = false
                val bundle = ShowPdfFragment.newBundleWithPdfFileUriAndNavDoc(Uri.fromFile(file), pdfHandler.navDoc)
                findNavController().navigate(R.id.to_fragment_pdf, bundle, null, null)
            }

            // Runs on every emission, so a null file closes the dialog without navigating.
            dismiss()
        })
    }

    /*  ==========================  Fields  ==================================  */
    //-------------  Delegates Fields  ----------------//
    private val viewModel: NavDocumentViewModel by viewModels {
        // Runs lazily on first access in onViewCreated; the cast fails if the arguments were not
        // built by newBundleWithNavDoc.
        val navDoc = requireArguments().getSerializable(NAV_DOG_ARG) as DocumentNavDoc
        NavDocumentViewModel.Factory(navDoc)
    }

    //-------------  Plain Fields  ----------------//
    private val pdfHandler: NavDocHolder = NavDocHolder.getInstance()
}
