package com.prirero.android.legalrequirements.policy

import java.io.File

/**
 * The policy screen: a WebView that shows a legal document online, or its cached copy offline.
 */
interface PolicyContract {

    interface PolicyView {
        fun loadUrl(baseUrl: String)

        fun loadUrlWithData(baseUrl: String, data: String)

        fun loadUrlInCustomTabs(url: String)

        fun showToolbarTitle(title: String)

        fun showOfflineAlertDialog(title: String, message: String, buttonLabel: String)

        /**
         * @return true when the WebView went back one page
         */
        fun showPreviousWebPageIfPossible(): Boolean

        fun showPdfSharingIcon()

        fun hidePdfSharingIcon()

        fun sharePdfFile(pdfFile: File)
    }

    interface PolicyPresenter {
        fun policyViewCreated()

        /**
         * @return true when the presenter handled the URL and the WebView must not load it
         */
        fun onOverrideUrlLoading(url: String): Boolean

        fun shareMenuItemClicked()
    }
}
