/*
 * Shows a legal document full-screen in a WebView and acts as the view half of a presenter pair.
 * onCreateView inflates the layout, builds the presenter from the fragment arguments and wires the
 * toolbar, WebView and listeners. onViewCreated then asks the presenter to load content, and the
 * presenter calls back into the load, title, share-icon and alert methods. Link taps inside the
 * WebView and share-menu clicks are passed to the presenter to decide. Back presses step back
 * through WebView history and dismiss the dialog only when there is no earlier page.
 */
package com.prirero.android.legalrequirements.policy

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment

import com.prirero.android.fragments.AlertDialogFragment
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.tevapharm.tevameetings.R

import java.io.File

import o.FileUtils

class PolicyDialog : DialogFragment(), PolicyContract.PolicyView {

  private lateinit var toolbar: Toolbar
  private lateinit var webView: WebView
  private lateinit var shareMenuItem: MenuItem
  private lateinit var presenter: PolicyContract.PolicyPresenter

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle must run here, before onCreateDialog, because the dialog built there reads the
    // resulting `theme`.
    setFullScreenDialogStyle()
  }

  private fun setFullScreenDialogStyle() {
    setStyle(
        STYLE_NORMAL,
        android.R.style.Theme_Black_NoTitleBar_Fullscreen
    )
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.view_policy, container, false)
    // The presenter must exist before initListeners and onViewCreated, because both of them call
    // into it.
    presenter = PolicyPresenterImpl(this, arguments)
    initToolbar(view)
    initWebView(view)
    initListeners()
    view.requestFocus()
    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    themeToolbar()
    // Triggers the presenter's callbacks, so toolbar, webView and shareMenuItem must already be
    // initialised by onCreateView.
    presenter.policyViewCreated()
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    // The callback is enabled from the start and tied to the view lifecycle, so it is removed when
    // the view is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
      if (!showPreviousWebPageIfPossible()) {
        dismiss()
      }
    }
  }


  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    // Uses the full-screen theme set in onCreate.
    return object : Dialog(requireContext(), theme) {
      // Back presses reach the dialog, not the activity; forward them to the activity's dispatcher
      override fun onBackPressed() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
      }
    }
  }

  override fun onResume() {
    super.onResume()
    view?.requestApplyInsets()
  }

  private fun initToolbar(view: View) {
    toolbar = view.findViewById(R.id.toolbar) as Toolbar
    val closeIcon = ContextCompat.getDrawable(requireContext(), R.drawable.close)
    // The tint requires a non-null drawable because tintToolbarButton unwraps it with !!.
    tintToolbarButton(toolbar, closeIcon)
    toolbar.navigationIcon = closeIcon
    toolbar.inflateMenu(R.menu.menu_policy)
    // The share item's visibility is decided later by the presenter.
    shareMenuItem = toolbar.menu.findItem(R.id.policy_menu_share)
  }

  private fun themeToolbar() {
    val defaultTheme = ThemeHelper.getInstance().theme.default
    Themer.applyToolbar("navigation_bar", toolbar, defaultTheme)
  }

  private fun tintToolbarButton(toolbar: Toolbar, buttonDrawable: Drawable?) {
    val colorAttrs = intArrayOf(R.attr.colorOnBackground)
    val ta = toolbar.context.obtainStyledAttributes(colorAttrs)
    // Index 0 refers to the only requested attribute, and white is used if the theme does not
    // define it; the typed array must be recycled after reading.
    val color = ta.getColor(0, Color.WHITE)
    ta.recycle()

    DrawableCompat.setTint(
        DrawableCompat.wrap(buttonDrawable!!),
        color
    )
  }

  private fun initWebView(view: View) {
    webView = view.findViewById(R.id.webview) as WebView
    // JavaScript is enabled so that scripts on the loaded policy pages can run.
    webView.settings.javaScriptEnabled = true
    webView.webViewClient = initWebViewClient()
  }

  fun initListeners() {
    toolbar.setNavigationOnClickListener { dismiss() }
    shareMenuItem.setOnMenuItemClickListener {
      presenter.shareMenuItemClicked()
      true
    }
  }

  private fun initWebViewClient(): WebViewClient {
    return object : WebViewClient() {
      override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        // Returning true stops the WebView from loading the URL itself, so the presenter decides
        // both whether to redirect and whether to cancel.
        return presenter.onOverrideUrlLoading(url)
      }
    }
  }

  override fun loadUrlInCustomTabs(url: String) {
    val customTabsIntentBuilder = CustomTabsIntent.Builder()

    val color = Color.parseColor(PRIRERO_POLICY_LINK_COLOR)
    // OR-ing with 0xFF shl 24 (0xFF000000) forces full opacity, so even a colour string without
    // alpha yields an opaque toolbar.
    customTabsIntentBuilder.setToolbarColor(0xFF.shl(24) or color)

    val customTabsIntent = customTabsIntentBuilder.build()
    customTabsIntent.intent.data = Uri.parse(url)
    // The tab is started from the activity, so any result is delivered to the activity rather than
    // to this fragment.
    requireActivity().startActivityForResult(customTabsIntent.intent, 27083)
  }

  override fun showOfflineAlertDialog(title: String, message: String, buttonLabel: String) {
    val alertDialogFragment = AlertDialogFragment()
    with(alertDialogFragment) {
      setTitle(title)
      setMessage(message)
      setSingleButton(buttonLabel)
    }
    // Using the child fragment manager ties the alert's lifecycle to this dialog.
    alertDialogFragment.show(childFragmentManager, "NoInternetConnection")
  }

  /**
   * Returns true when it consumed the back press by moving back one page; false tells the caller
   * to dismiss.
   */
  override fun showPreviousWebPageIfPossible(): Boolean {
    return if (webView.canGoBack()) {
      webView.goBack()
      true
    } else
      false
  }

  override fun loadUrlWithData(baseUrl: String, data: String) {
    // Relative links in the inline HTML resolve against baseUrl, which is also the URL later
    // reported to shouldOverrideUrlLoading.
    webView.loadDataWithBaseURL(baseUrl, data, MIME_TYPE, ENCODING, HISTORY_URL_EMPTY)
  }

  override fun loadUrl(baseUrl: String) {
    webView.loadUrl(baseUrl)
  }

  override fun showToolbarTitle(title: String) {
    toolbar.title = title
  }

  override fun showPdfSharingIcon() {
    shareMenuItem.isVisible = true
  }

  override fun hidePdfSharingIcon() {
    shareMenuItem.isVisible = false
  }

  override fun sharePdfFile(pdfFile: File) {
    Intent(Intent.ACTION_SEND).also {
      it.type = "application/pdf"
      it.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(pdfFile))
      // The read-URI grant lets the receiving app open the content URI; assigning flags replaces
      // any flags set before.
      it.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
    }.also {
      val chooser = Intent.createChooser(it, "Share PDF file")
      startActivity(chooser)
    }
  }

  companion object {
    const val HISTORY_URL_EMPTY = ""
    const val MIME_TYPE = "text/html; charset=utf-8"
    const val ENCODING = "utf-8"

    const val PRIRERO_POLICY_LINK_COLOR = "#fb4f15"
  }

}
