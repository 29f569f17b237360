/*
 * Decides what the policy dialog shows and how it reacts to navigation, based on the fragment
 * arguments, network state and cached documents. On creation it reads the title, inline HTML and
 * base URL. policyViewCreated loads content online or offline, sets the title and shows the share
 * icon only if a cached PDF link matches the device language. Link taps are redirected to cached
 * HTML while offline, and PDF links open in custom tabs while online. The cachedLegalPdfLink field
 * is set when the view is created and read later by the share action.
 */
package com.prirero.android.legalrequirements.policy

import android.os.Bundle
import android.os.Environment

import com.prirero.android.legalrequirements.CachedLegalDocumentsStoreManager
import com.prirero.android.legalrequirements.data.CachedLegalDocumentData
import com.prirero.android.legalrequirements.data.CachedLegalPdfLink

import java.io.File
import java.util.Locale

import o.DeviceUtils
import o.Injection
import o.MainApplication
import o.NetworkUtils
import o.ServiceLocator

/**
 * The store manager can be injected. It defaults to the shared one from Injection.
 */
class PolicyPresenterImpl(val view: PolicyContract.PolicyView,
                          bundleArgs: Bundle?,
                          private val cachedStoreManager: CachedLegalDocumentsStoreManager = Injection.cachedStoreManager)
  : PolicyContract.PolicyPresenter {

  private var title = ""
  private var text = ""
  private var baseUrl = ""

  private var cachedLegalPdfLink: CachedLegalPdfLink? = null

  init {
    // Missing arguments, or missing keys, leave all three values as empty strings.
    bundleArgs?.let {
      title = bundleArgs.getString(TITLE_POLICY_ARG, "")
      text = bundleArgs.getString(TEXT_POLICY_ARG, "")
      baseUrl = bundleArgs.getString(BASE_URL_POLICY_ARG, "")
    }
  }

  private fun isDeviceOffline() = !NetworkUtils.isConnected()

  override fun policyViewCreated() {
    loadBaseUrl()
    view.showToolbarTitle(title)
    hideOrShowPdfSharingMenuItem()
  }

  fun loadBaseUrl() {
    // Online always loads baseUrl directly, even if inline text exists. Offline prefers the inline
    // text and falls back to cached HTML only when the text is empty.
    if (isDeviceOffline()) {
      if (text.isEmpty()) {
        openCachedLegalDocument(baseUrl)
      } else {
        view.loadUrlWithData(baseUrl, text)
      }
    } else {
      view.loadUrl(baseUrl)
    }
  }

  fun hideOrShowPdfSharingMenuItem() {
    // PDF links are looked up per branding, and the chosen link is kept for shareCachedPdfFile.
    initCachedLegalPdfEventually(cachedStoreManager.getPdfLinks(getBrandingName()))
    if (cachedLegalPdfLink != null) {
      view.showPdfSharingIcon()
    } else {
      view.hidePdfSharingIcon()
    }
  }

  fun initCachedLegalPdfEventually(cachedLegalPdfArray: Array<CachedLegalPdfLink>) {
    val systemDefaultLanguage = getSystemDefaultLanguage()
    // Requires an exact language match, so for example system "de" with only "en" links gives null
    // and hides the icon.
    cachedLegalPdfLink = cachedLegalPdfArray.find { it.language == systemDefaultLanguage }
  }

  fun getBrandingName() = MainApplication.instance.getBranding()

  override fun onOverrideUrlLoading(url: String): Boolean {
    if (isDeviceOffline()) {
      // Offline, the WebView load is cancelled and replaced by the cached copy of the tapped URL,
      // or by the alert if no copy exists.
      openCachedLegalDocument(url)
      return true
    } else if (isPdfLink(url)) {
      view.loadUrlInCustomTabs(url)
    }
    return false
  }

  fun openCachedLegalDocument(baseUrl: String?) {
    // The second component is the list of cached language variants, and an empty list means
    // nothing is cached for this URL.
    cachedStoreManager.getHtmlDocument(baseUrl!!).component2().let {
      if (it.isNotEmpty()) {
        val htmlContentDependingFromDeviceLanguage = getHtmlContentDependingFromDeviceLanguage(getSystemDefaultLanguage(), it)
        view.loadUrlWithData(baseUrl, htmlContentDependingFromDeviceLanguage)
      } else {

        val translator = ServiceLocator.translator()
        view.showOfflineAlertDialog(
            translator.translate(ALERT_DIALOG_TITLE_I18N_KEY),
            translator.translate(ALERT_DIALOG_MESSAGE_I18N_KEY),
            translator.translate(ALERT_DIALOG_OK_I18N_KEY))
      }
    }
  }

  fun getHtmlContentDependingFromDeviceLanguage(selectedLanguage: String, cachedLegalDocumentDataList: List<CachedLegalDocumentData>): String {
    // Tries the system language first, then US English. For example, system "de" with entries "en"
    // and "fr" yields the "en" content. If neither matches, the first cached entry is used.
    var result = cachedLegalDocumentDataList.filter { it.language == selectedLanguage }
    if(result.isEmpty()){
      result = cachedLegalDocumentDataList.filter { it.language == Locale.US.language }
    }
    // first() would throw on an empty list, but openCachedLegalDocument only calls this after
    // checking that the list is non-empty.
    return (result.firstOrNull() ?: cachedLegalDocumentDataList.first()).htmlContent
  }

  /**
   * The match is a case-sensitive suffix test, so "doc.PDF" or "doc.pdf?x=1" do not count as PDF
   * links.
   */
  fun isPdfLink(url: String) = url.endsWith(PDF_FILE_EXT)

  override fun shareMenuItemClicked() = shareCachedPdfFile()

  fun shareCachedPdfFile() {
    cachedLegalPdfLink?.let {
      val pdfFileName = ServiceLocator.legalDocumentRepository().generatePdfName(it)
      val pdfFile = File(getCacheDir(), pdfFileName)
      // If no link was selected or the file is absent, the click does nothing.
      if (pdfFile.exists()) {
        view.sharePdfFile(pdfFile)
      }
    }
  }

  fun getCacheDir() : File {
    val context = MainApplication.instance.applicationContext
    // The external cache is used while external storage is mounted, and the internal cache
    // otherwise.
    return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
      context.externalCacheDir
    } else {
      context.cacheDir
    }
  }

  fun getSystemDefaultLanguage(): String {
    // The raw value is compared directly against the language fields of the cached documents and
    // PDF links.
    return DeviceUtils.getRawLanguage()
  }

  companion object {
    const val PDF_FILE_EXT = ".pdf"

    //-----Arguments---
    const val TITLE_POLICY_ARG = "title_policy_arg"
    const val TEXT_POLICY_ARG = "text_policy_arg"
    const val BASE_URL_POLICY_ARG = "url_policy_arg"

    //------Alert dialog i18n keys---------
    const val ALERT_DIALOG_TITLE_I18N_KEY = "general.legal_document_load_error.title"
    const val ALERT_DIALOG_MESSAGE_I18N_KEY = "general.legal_document_load_error.body"
    const val ALERT_DIALOG_OK_I18N_KEY = "general.ok"
  }
}
