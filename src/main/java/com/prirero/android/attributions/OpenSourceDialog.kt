/*
 * Shows a full-screen dialog listing open-source component licenses, with a LicensePresenter
 * driving it through the LicenseListContract.LicenseView methods it implements. onCreateView
 * inflates the layout and creates the presenter, and onViewCreated wires the close button and
 * starts it. The view methods fill the list, set the title, switch between the list and a WebView
 * holding one license's HTML, and dismiss the dialog. Back presses reach the presenter through
 * BackAwareDialog, and onStart and onStop toggle one timed analytics event around each visible
 * period.
 */
package com.prirero.android.attributions

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import app.AnalyticsTracker
import com.tevapharm.tevameetings.R
import o.AnalyticsEvent
import o.Component
import o.LicenseListContract
import o.LicensePresenter
import o.MainApplication
import o.OpenSourceInfoNavEvent
import o.ServiceLocator
import o.SourceAdapter

class OpenSourceDialog : DialogFragment(), LicenseListContract.LicenseView {

    /**
     * Read when the fragment is constructed and passed to the presenter as its first argument.
     */
    private val prireRoApplication = MainApplication.instance
    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var policyWebView: WebView
    /**
     * Set in onCreateView; BackAwareDialog and the toolbar listener read it, so touching it before
     * the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: LicenseListContract.Presenter
    // One event per dialog, so the stop toggles the timer the start began.
    private val trackingEvent: AnalyticsEvent = OpenSourceInfoNavEvent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, because onCreateDialog reads the theme it
        // sets.
        setFullScreenDialog()
    }

    private fun setFullScreenDialog() {
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    /**
     * Passing the theme from setStyle applies the full-screen style; the subclass reroutes back
     * presses to the presenter.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BackAwareDialog(this, requireActivity(), theme)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_fossdialog, container, false)

        recyclerView = rootView.findViewById(R.id.policiesList)
        policyWebView = rootView.findViewById(R.id.policyWebView)
        initAnimations()
        initToolbar(rootView)

        presenter = LicensePresenter(prireRoApplication, this)
        return rootView
    }

    private fun initAnimations() {
        // DialogFragment builds the dialog before onCreateView, so it exists here; if the dialog
        // or window is null, the chain leaves animations unset.
        val window = dialog?.window
        val attributes = window?.attributes
        attributes?.windowAnimations = R.style.DialogAnimation
    }

    private fun initToolbar(rootView: View) {
        toolbar = rootView.findViewById(R.id.toolbar)
        val drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.close)
        toolbar.navigationIcon = drawable
        themeToolbar(drawable)
    }

    private fun themeToolbar(closeDrawable: Drawable?) {
        // Reads navigation_bar.title.font_color from the default theme node, and colorOrDefault
        // then picks the tint with Color.WHITE as its fallback.
        val node = ThemeHelper.getInstance().theme.getDefault()
        Themer.applyToolbar("navigation_bar", toolbar, node)
        val titleFontColor = node.path("navigation_bar")
            .path("title")
            .path("font_color")
            .asText()
        val fontColor = ThemeHelper.getInstance().colorOrDefault(titleFontColor, Color.WHITE)
        // The !! throws if the close drawable could not be loaded; the same color tints the icon
        // and the title so they match.
        DrawableCompat.setTint(closeDrawable!!, fontColor)
        toolbar.setTitleTextColor(fontColor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        // The presenter was created in onCreateView, so it exists by the time start is called.
        presenter.start()
    }

    private fun initListeners() {
        // Closing is handed to the presenter; the dialog itself only dismisses in dismissView.
        toolbar.setNavigationOnClickListener { presenter.onClose() }
    }

    override fun onStart() {
        super.onStart()
        trackEventStart()
    }

    override fun onStop() {
        super.onStop()
        trackEventStop()
    }

    private fun trackEventStart() {
        val eventTracker = AnalyticsTracker.Holder.getInstance()

        // Times the visit unless an active event exists and its user has doNotTrack set. The
        // active-event check comes first so activeEvent is never read before it exists.
        if (AnalyticsTracker.isValid(trackingEvent) && (!ServiceLocator.eventRepository().hasActiveEvent() || !ServiceLocator.eventRepository().activeEvent.user.doNotTrack)) {
            eventTracker.toggleTimedEvent(trackingEvent)
        }
    }

    private fun trackEventStop() {
        val eventTracker = AnalyticsTracker.Holder.getInstance()

        // Same event and guard as on start: this second toggle tracks each visible session once,
        // with its duration.
        if (AnalyticsTracker.isValid(trackingEvent) && (!ServiceLocator.eventRepository().hasActiveEvent() || !ServiceLocator.eventRepository().activeEvent.user.doNotTrack)) {
            eventTracker.toggleTimedEvent(trackingEvent)
        }
    }

    override fun dismissView() {
        dismiss()
    }

    override fun initAdapter(componentLicenses: List<Component>) {
        // Row taps go to presenter.onComponentSelected, which decides what happens next.
        val adapter = SourceAdapter(componentLicenses, object : SourceAdapter.OnSourceClick {
            override fun onSourceClick(source: Component) {
                presenter.onComponentSelected(source)
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, RecyclerView.VERTICAL))
        recyclerView.adapter = adapter
    }

    override fun displayToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun displayFossList() {
        recyclerView.visibility = View.VISIBLE
    }

    override fun hideFossList() {
        // INVISIBLE keeps the list's layout space while it is hidden, unlike hideFossDetail, which
        // uses GONE.
        recyclerView.visibility = View.INVISIBLE
    }

    override fun displayFossDetail(htmlContent: String) {
        policyWebView.visibility = View.VISIBLE
        // With a null base URL and a null history URL, the HTML string is rendered as UTF-8
        // text/html.
        policyWebView.loadDataWithBaseURL(
            null,
            htmlContent,
            "text/html",
            "utf-8",
            null
        )
    }

    override fun hideFossDetail() {
        policyWebView.visibility = View.GONE
    }

    /**
     * onBackPressed is overridden without calling super, so Back never closes the dialog by itself
     * and the presenter decides what it does.
     */
    class BackAwareDialog(private val fragment: OpenSourceDialog, context: Context, theme: Int) : Dialog(context, theme) {
        override fun onBackPressed() {
            fragment.presenter.onBackPressed()
        }
    }
}
