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
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.tevapharm.tevameetings.R
import o.DrawableHelper
import o.DrawableLoader
import o.EventSession
import o.EventTracker
import o.LicenseAdapter
import o.LicenseComponent
import o.LicenseItem
import o.ListDividerDecoration
import o.OpenSourceContract
import o.OpenSourcePresenterImpl
import o.OpenSourceTrackingEvent
import o.MainApplication
import o.TrackingEvent

class OpenSourceDialog : DialogFragment(), OpenSourceContract.OpenSourceView {

    private val prireRoApplication = MainApplication.instance
    private lateinit var toolbar: Toolbar
    private lateinit var recyclerView: RecyclerView
    private lateinit var policyWebView: WebView
    lateinit var presenter: OpenSourceContract.OpenSourcePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFullScreenDialog()
    }

    private fun setFullScreenDialog() {
        // Must run before the dialog is built, because onCreateDialog passes the resulting theme
        // to BackAwareDialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_PrireRo_Fullscreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BackAwareDialog(this, requireActivity(), theme)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_fossdialog, container, false)

        recyclerView = rootView.findViewById(R.id.policiesList)
        policyWebView = rootView.findViewById(R.id.policyWebView)
        initAnimations()
        initToolbar(rootView)

        // Created before onViewCreated calls presenter.onViewCreated. A back press reaching
        // BackAwareDialog before this point would hit an uninitialized lateinit.
        presenter = OpenSourcePresenterImpl(prireRoApplication, this)
        return rootView
    }

    private fun initAnimations() {
        // The dialog already exists here, since onCreateDialog runs before onCreateView, so its
        // window can be styled.
        val window = dialog?.window
        val attributes = window?.attributes
        attributes?.windowAnimations = R.style.DialogAnimation
    }

    private fun initToolbar(rootView: View) {
        toolbar = rootView.findViewById(R.id.toolbar)
        val drawable = DrawableLoader.loadDrawable(requireContext(), R.drawable.close)
        toolbar.navigationIcon = drawable
        themeToolbar(drawable)
    }

    private fun themeToolbar(closeDrawable: Drawable?) {
        val node = ThemeHelper.getInstance().themeConfig.getDefault()
        Themer.applyTheme("navigation_bar", toolbar, node)
        val titleFontColor = node.path("navigation_bar")
            .path("title")
            .path("font_color")
            .asText()
        val fontColor = ThemeHelper.getInstance().getColor(titleFontColor, Color.WHITE)
        // Throws if the close drawable failed to load. The icon and the title share the configured
        // navigation bar title colour.
        DrawableHelper.Tinter.tint(closeDrawable!!, fontColor)
        toolbar.setTitleTextColor(fontColor)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListeners()
        presenter.onViewCreated()
    }

    private fun initListeners() {
        toolbar.setNavigationOnClickListener { presenter.onBackClicked() }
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
        val eventTracker = EventTracker.getInstance()
        val trackingEvent: TrackingEvent = OpenSourceTrackingEvent()

        // Tracks unless an active event exists and its user has doNotTrack set. The initialized
        // check comes first so activeEvent is never read before it exists.
        if (EventTracker.isEnabled(trackingEvent) && (!EventSession.getInstance().isActiveEventInitialized || !EventSession.getInstance().activeEvent.user.doNotTrack)) {
            eventTracker.track(trackingEvent)
        }
    }

    private fun trackEventStop() {
        val eventTracker = EventTracker.getInstance()
        val trackingEvent: TrackingEvent = OpenSourceTrackingEvent()

        // Same event and guard as on start, so each visible session is tracked twice.
        if (EventTracker.isEnabled(trackingEvent) && (!EventSession.getInstance().isActiveEventInitialized || !EventSession.getInstance().activeEvent.user.doNotTrack)) {
            eventTracker.track(trackingEvent)
        }
    }

    override fun dismissView() {
        dismiss()
    }

    override fun initAdapter(componentLicenses: List<LicenseComponent>) {
        val adapter = LicenseAdapter(componentLicenses, object : LicenseAdapter.OnItemClickListener {
            override fun onItemClick(item: LicenseItem) {
                presenter.onItemClicked(item)
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(ListDividerDecoration(recyclerView.context, RecyclerView.VERTICAL))
        recyclerView.adapter = adapter
    }

    override fun displayToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun displayFossList() {
        recyclerView.visibility = View.VISIBLE
    }

    override fun hideFossList() {
        // INVISIBLE keeps the list's layout space, while the detail view below is hidden with
        // GONE.
        recyclerView.visibility = View.INVISIBLE
    }

    override fun displayFossDetail(htmlContent: String) {
        policyWebView.visibility = View.VISIBLE
        policyWebView.loadData(
            htmlContent,
            "text/html; charset=utf-8",
            "utf-8"
        )
    }

    override fun hideFossDetail() {
        policyWebView.visibility = View.GONE
    }

    /**
     * Back is routed to the presenter without calling super, so the dialog only closes when the
     * presenter calls dismissView.
     */
    class BackAwareDialog(private val fragment: OpenSourceDialog, context: Context, theme: Int) : Dialog(context, theme) {
        override fun onBackPressed() {
            fragment.presenter.onBackPressed()
        }
    }
}
