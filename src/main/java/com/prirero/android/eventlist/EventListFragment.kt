/*
 * Shows the user's installed events and pending invitations in a grid, with a current-event card,
 * filter buttons and an animated search bar. The fragment observes four LiveData streams from
 * EventListViewModel: the row list, the current event, action commands and errors. Actions posted
 * by the fragment itself (watermark toggles, pop, switch) come back through the same actions
 * observer in subscribe and are dispatched there. Tapping an invitation first asks the
 * legal-document repository for requirements, then either shows a policy dialog or goes straight
 * to the sync screen. The view binding exists only between onViewCreated and onDestroyView, and
 * the menu items exist only after onCreateOptionsMenu.
 */
package com.prirero.android.eventlist

import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.prirero.android.PrireRoActivity
import com.prirero.android.adapters.decoration.SpacingDecoration
import com.prirero.android.databinding.FragmentEventsBinding
import com.prirero.android.di.PictureInPictureActivities
import com.prirero.android.dialogs.RemoveInstalledEventDialog
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.data.EventListActionType
import com.prirero.android.eventlist.data.EventRowInfo
import com.prirero.android.eventlist.view.EventListFilterLayout
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.prirero.android.modules.watermark.WatermarkViewModel
import com.tevapharm.tevameetings.R
import o.AnalyticsEvent
import app.AnalyticsTracker
import common.Logger
import common.ViewUtils.DebouncedTextWatcher
import com.prirero.android.dialogs.ErrorDialog
import common.EventImageUrls
import app.EventListAction
import o.EventListAdapter
import o.EventsData
import o.EventListViewEvent
import com.prirero.android.eventlist.data.ExceptionInfo
import o.ImageLoader
import o.ServiceLocator
import o.AccountsDialog
import o.DeviceUtils
import o.MainApplication
import org.joda.time.format.DateTimeFormat

class EventListFragment : CoreFragment(R.layout.fragment_events) {

    /**
     * Scoped to this fragment, so the same view model instance survives configuration changes.
     */
    private val viewModel: EventListViewModel by viewModels()

    private var _binding: FragmentEventsBinding? = null
    /**
     * Throws when read outside onViewCreated..onDestroyView because _binding is null then;
     * VisibilityAnimatorListener also reads it at animation end.
     */
    val binding: FragmentEventsBinding get() = _binding!!

    private lateinit var adapter: EventListAdapter
    /**
     * Stays empty unless init finds a stored link; an empty value hides the legal menu item.
     */
    private var eventListLegalDocumentUrl = ""
    /**
     * Assigned in setToolbarMenu; reading these menu items before the options menu is created
     * throws, which is why updateLayout checks isInitialized.
     */
    internal lateinit var accountsButton: MenuItem
    internal lateinit var searchButton: MenuItem
    internal lateinit var legalButton: MenuItem
    /**
     * Internal so VisibilityAnimatorListener can hide the arrow once the search bar has finished
     * appearing.
     */
    internal lateinit var backButton: Drawable
    /**
     * Looked up in the activity's layout, not this fragment's, so it can be null; showWatermark
     * and hideWatermark use safe calls.
     */
    private var watermark: View? = null

    /**
     * Y position of the search layout while it is shown, captured in [initViews].
     */
    private var searchLayoutShownY = 0f

    /**
     * Indicates if the action bar shows the back (home as up) icon.
     */
    private var showBackIcon: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No arguments or no key both fall back to true, the same default as eventListDirection()
        // without a flag.
        showBackIcon = arguments?.getBoolean(SHOW_BACK_ICON, true) ?: true
        init()
        // Without this, onCreateOptionsMenu is not called and the toolbar menu items are never
        // created.
        setHasOptionsMenu(true)
    }

    fun init() {
        // Read once per fragment creation; a link stored later is only picked up when the fragment
        // is created again.
        val storedEventListLegalDocumentLink =
            ServiceLocator.legalDocumentRepository().getStoredEventListLegalDocumentLink()
        if (!storedEventListLegalDocumentLink.isNullOrEmpty()) {
            eventListLegalDocumentUrl = storedEventListLegalDocumentLink
        }
    }

    // activeEvent is a lateinit property: reading it throws until an event has been set
    private fun hasActiveEvent(): Boolean =
        try {
            // The value itself is discarded; only whether the read throws matters.
            ServiceLocator.eventRepository().activeEvent
            true
        } catch (e: UninitializedPropertyAccessException) {
            false
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentEventsBinding.bind(view)
        watermark = requireActivity().findViewById(R.id.watermark)

        // initAdapter must run before subscribe: an observer added to LiveData that already holds
        // a list gets it right away, and refreshEventList uses adapter.
        initViews()
        initAdapter()
        initListeners()
        // Guarded because reading activeEvent throws while no event is set.
        if (hasActiveEvent()) {
            binding.currentEventImage.contentDescription = ServiceLocator.eventRepository().activeEvent.eventName
        }
        subscribe()
    }

    private fun initViews() {
        initToolbar()
        val localizer = ServiceLocator.translator()
        // Recorded before any animation moves the layout; animateSearch slides the bar back to
        // this Y when showing it.
        searchLayoutShownY = binding.searchLayout.y

        // ORs the flags into whatever the layout set: no extract UI, no fullscreen editor, and a
        // Done action key.
        binding.searchText.imeOptions =
            binding.searchText.imeOptions or (EditorInfo.IME_FLAG_NO_EXTRACT_UI or EditorInfo.IME_FLAG_NO_FULLSCREEN or EditorInfo.IME_ACTION_DONE)
        binding.searchText.hint = localizer.translate("eventslist.search.placeholder")
        updateCurrentEventWidth()

        // The pull gesture is turned off; the spinner is driven only by showRefreshingProgress and
        // hideRefreshingProgress.
        binding.eventListRefresh.isEnabled = false
        applyFabThemeColor()

        binding.currentEventLabel.text = localizer.translate("eventslist.sections.current_event")
        binding.noInstanceError.text = localizer.translate("eventslist.invitations.no_invite")
    }

    private fun initToolbar() {
        // The drawable is tinted white and kept in backButton so animateSearch can hide it while
        // searching.
        backButton = ResourcesCompat.getDrawable(
            resources,
            R.drawable.arrow_left,
            null
        )!!
        backButton.setTint(
            ContextCompat.getColor(requireContext(), R.color.colorWhite)
        )
        binding.eventsToolbar.navigationIcon = backButton
        binding.eventsToolbar.navigationContentDescription = "Back"
        (activity as? PrireRoActivity)?.setSupportActionBar(binding.eventsToolbar)

        // Only a PrireRoActivity host gets the toolbar as its action bar and the up flag; other
        // hosts get neither.
        if (activity is PrireRoActivity) {
            (activity as PrireRoActivity).supportActionBar?.setDisplayHomeAsUpEnabled(showBackIcon)
        }

        // Toolbar back clicks take the same path as the system back callback registered in
        // onActivityCreated: viewModel.onBackPressed.
        if (hasNavIcon) {
            // Handle back button clicks
            binding.eventsToolbar.setNavigationOnClickListener { viewModel.onBackPressed(this) }
        }
    }

    private fun subscribe() {
        // The spinner runs until the first list or error arrives; both observers below hide it.
        showRefreshingProgress()

        viewModel.eventList.observe(viewLifecycleOwner) { eventRowInfoList ->
            hideRefreshingProgress()

            // A null list sends the user to the landing screen; popping nav_graph inclusive clears
            // the back stack, so back does not return here.
            if (eventRowInfoList != null) {
                refreshEventList(eventRowInfoList)
            } else {
                // open landing instead
                findNavController().navigate(
                        R.id.to_fragment_landing,
                        null,
                            NavOptions.Builder()
                                    .setPopUpTo(R.id.nav_graph, true)
                                    .build()
                )
            }
        }

        viewModel.currentEvent.observe(viewLifecycleOwner) { prireRoEvent: PrireRoEvent? ->
            showCurrentEvent(prireRoEvent)
        }

        // Commands come from the view model and from this fragment (onResume, onPause, row
        // clicks); a null value or an unlisted type is ignored. The casts require SWITCH_EVENT to
        // carry a PrireRoEvent and UPDATE_LAYOUT a Boolean, otherwise a ClassCastException is
        // thrown.
        viewModel.actions.observe(viewLifecycleOwner) { actionData ->
            when (actionData?.type) {
                EventListActionType.POP_FRAGMENT -> popFragmentEventually()
                EventListActionType.SWITCH_EVENT -> switchEvent(actionData.arg as PrireRoEvent)
                EventListActionType.CLEAR_TOOLBAR_NAVIGATION -> clearToolbarNavigationIcon()
                EventListActionType.UPDATE_LAYOUT -> updateLayout(actionData.arg as Boolean)
                EventListActionType.HIDE_WATERMARK -> hideWatermark()
                EventListActionType.SHOW_WATERMARK -> showWatermark()
                else -> {
                    /* DO NOTHING */
                }
            }
        }

        // Errors also stop the spinner so it does not keep turning behind the dialog.
        viewModel.errors.observe(viewLifecycleOwner) { exceptionInfo: ExceptionInfo ->
            hideRefreshingProgress()
            showErrorDialog(exceptionInfo)
        }
    }

    /**
     * The add button's background tint and icon tint come from the theme's activation-screen
     * button settings; colorOrDefault falls back to gray dark for the background and white for the
     * icon.
     */
    private fun applyFabThemeColor() {
        val themeHelper = ThemeHelper.getInstance()
        val activationScreens = themeHelper.theme.activationScreens

        val backgroundColor = activationScreens
                .path("button")
                .path("background_color")
                .asText()
        val backgroundColorInt = themeHelper
                .colorOrDefault(
                        backgroundColor,
                        ContextCompat.getColor(requireContext(), R.color.colorGrayDark)
                )
        binding.eventListAdd.backgroundTintList = ColorStateList.valueOf(backgroundColorInt)

        val iconColor = activationScreens
                .path("button")
                .path("title")
                .path("font_color")
                .asText()
        val iconColorInt = themeHelper
                .colorOrDefault(
                        iconColor,
                        ContextCompat.getColor(requireContext(), android.R.color.white)
                )
        ImageViewCompat.setImageTintList(
                binding.eventListAdd,
                ColorStateList.valueOf(iconColorInt)
        )
    }

    /**
     * On tablets the current event card takes 70% of the row width.
     */
    private fun updateCurrentEventWidth() {
        if (MainApplication.instance.isTablet()) {
            // Posted so the width is read after llCurrentEvent is laid out, when its width is no
            // longer 0; a 1000px row gives a 700px card.
            binding.llCurrentEvent.post {
                val params = binding.currentEventCard.layoutParams
                params.width = (binding.llCurrentEvent.width * 0.7f).toInt()
                binding.currentEventCard.layoutParams = params
            }
        }
    }

    private fun initListeners() {
        // With no active event the tap does nothing; with one, popping returns to the screen
        // beneath the list.
        binding.currentEventCard.setOnClickListener {
            if (hasActiveEvent()) {
                findNavController().popBackStack()
            }
        }

        binding.currentEventCard.setOnLongClickListener {
            RemoveInstalledEventDialog(viewModel, ServiceLocator.eventRepository().activeEvent)
                .show(childFragmentManager, "remove_installed_event_dialog")
            return@setOnLongClickListener true
        }

        binding.filterControls.setListener(object : EventListFilterLayout.FilterListener {
            override fun onFilterSelected(type: EventListFilterLayout.FilterType?) {
                // Same two steps as search: set a field on the adapter, then apply the adapter's
                // filter().
                adapter.filterType = type
                adapter.applyFilter(adapter.filter())
            }
        })

        binding.eventListAdd.setOnClickListener {
            // Opens the landing screen without popping this one, so back returns to the list.
            findNavController().navigate(
                    R.id.to_fragment_landing,
                    null,
                    null,
                    null
            )
        }

        binding.searchText.addTextChangedListener(
                DebouncedTextWatcher(SEARCH_DEBOUNCE.toLong()) {
                    if (isResumed) {
                        search(it)
                    }
                }
        )

        // Closes the search bar if it is shown, otherwise leaves the screen.
        binding.searchBack.setOnClickListener {
            DeviceUtils.hideKeyboard(context, it)
            backPressedForSearch()
        }

        binding.searchClose.setOnClickListener {

            // With text present, the first tap only clears it, which fires the debounced watcher
            // with an empty query; a tap on an empty field hides the bar and restores the current
            // event card.
            when {
                TextUtils.isEmpty(binding.searchText.text.toString()) -> {
                    animateSearch(false)
                    showCurrentEvent()
                    DeviceUtils.hideKeyboard(context, binding.searchText)
                }

                else -> binding.searchText.setText(null)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tied to viewLifecycleOwner so the callback goes away with the view; while it is enabled
        // every system back press goes to viewModel.onBackPressed instead of default navigation.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        backPressed()
                    }
                })
    }

    private fun backPressed() {
        viewModel.onBackPressed(this)
    }

    private fun backPressedForSearch() {
        // The search bar's visibility decides between closing search (clearing the query too) and
        // popping the nav back stack.
        if (binding.searchLayout.visibility == View.VISIBLE) {
            animateSearch(false)
            showCurrentEvent()
            binding.searchText.setText(null)
        } else {
            findNavController().popBackStack()
        }
    }

    /**
     * Switches the active event.
     */
    fun switchEvent(event: PrireRoEvent) {
        // Passes no SyncParams, unlike installInvitation; popping nav_graph inclusive empties the
        // back stack, so the sync screen for the new event starts fresh.
        val direction = SyncFragment.syncFragmentDirections(event.actCode, null, null)

        findNavController().navigate(
                direction.actionId,
                direction.arguments,
                NavOptions.Builder()
                        .setPopUpTo(R.id.nav_graph, true)
                        .build(),
                null
        )
    }

    override fun onStart() {
        super.onStart()
        val analytics = AnalyticsTracker.Holder.getInstance()
        val params: AnalyticsEvent = EventListViewEvent()

        // The view event is sent only if isValid accepts it and the active user has not set
        // doNotTrack; with no active event, tracking is allowed. onStop runs the same check and
        // sends the event again.
        if (AnalyticsTracker.isValid(params)) {
            val doNotTrack = if (hasActiveEvent()) {
                ServiceLocator.eventRepository().activeEvent.user.doNotTrack
            } else false

            if (!doNotTrack) {
                analytics.notifyPayloads(params)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // setValue on the main thread reaches the actions observer right away, which hides the
        // watermark while the list is on screen.
        viewModel.actions.setValue(
                EventListAction(EventListActionType.HIDE_WATERMARK, null)
        )
        // Registers every PictureInPictureActivities value with the picture-in-picture manager
        // each time this screen resumes.
        ServiceLocator.pictureInPictureManager().setActivities(PictureInPictureActivities.values())
    }

    fun showLegalDocumentButtonIfNeeded(eventListLegalUrl: String) {
        // A non-empty URL shows the legal item and an empty one hides it.
        legalButton.isVisible = eventListLegalUrl.isNotEmpty()
    }

    override fun onPause() {
        super.onPause()
        // With no active event the watermark stays hidden; otherwise it comes back only when
        // WatermarkViewModel reports VISIBLE.
        if (!hasActiveEvent()) return
        val watermarkViewModel = WatermarkViewModel(EventListViewModel.activeEvent()!!)
        if (watermarkViewModel.watermarkState() == WatermarkViewModel.WatermarkState.VISIBLE) {
            viewModel.actions.setValue(
                    EventListAction(EventListActionType.SHOW_WATERMARK, null)
            )
        }
    }

    private fun popFragmentEventually() {
        activity?.apply {
            // Works on the activity's fragment manager, not the nav controller; with an empty back
            // stack nothing happens, the status bar included.
            if (supportFragmentManager.backStackEntryCount > 0) {
                if (this is PrireRoActivity)
                    this.updateStatusBarColor(
                            ThemeHelper.getInstance().theme.default
                    )
                supportFragmentManager.popBackStack()
            }
        }
    }

    private fun initAdapter() {
        adapter = EventListAdapter(object : EventListAdapter.EventActionListener {

            override fun onEventLongClick(
                view: View,
                eventRowInfo: EventRowInfo
            ) {
                // Only real event rows offer removal; long presses on other row types are ignored.
                if (eventRowInfo.type ==
                    EventRowInfo.Type.EVENT
                ) {
                    RemoveInstalledEventDialog(
                            viewModel,
                            eventRowInfo.event!!
                    ).show(
                                    childFragmentManager,
                                    "remove_installed_event_dialog"
                            )
                }
            }

            override fun onEventClick(
                view: View,
                eventRowInfo: EventRowInfo
            ) {
                DeviceUtils.hideKeyboard(view.context, view)

                when (eventRowInfo.type) {
                    EventRowInfo.Type.INVITATION -> {
                        // Invitation rows must carry an invitation; the !! throws otherwise.
                        installInvitationOrShowLegalRequirements(
                                eventRowInfo.invitation!!.actcode
                        )
                    }
                    EventRowInfo.Type.EVENT -> {
                        // If user already have this event - go into
                        if (hasActiveEvent() && EventListViewModel.activeEvent() == eventRowInfo.event) {
                            viewModel.actions.setValue(EventListAction(EventListActionType.POP_FRAGMENT, null))
                        }
                        // Otherwise switch events
                        else {
                            viewModel.actions.setValue(
                                    EventListAction(EventListActionType.SWITCH_EVENT, eventRowInfo.event)
                            )
                        }
                    }
                    else -> Logger.log(eventRowInfo.toString())
                }
            }

            // After the rows change the grid jumps to the top and the decorations are recomputed,
            // because rows may have moved to different positions.
            override fun onRowsChanged() {
                (binding.recyclerView.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(
                        0,
                        0
                )
                invalidateAdapterDecorations()
            }
        })
        setLayoutManager()

        // 16dp converted with the system density, e.g. 32px at density 2.0, used for both spacing
        // values.
        val dividerOffset =
            (16f * Resources.getSystem().displayMetrics.density).toInt()
        binding.recyclerView.addItemDecoration(
                SpacingDecoration(
                        dividerOffset,
                        dividerOffset,
                        true
                )
        )
        binding.recyclerView.adapter = adapter
    }

    /**
     * Marks non-production rows as testing, shows the testing filter only if any exist, then
     * rebuilds the adapter: categories, sort, drop a leading header, insert section headers, and
     * notify the whole data set.
     */
    private fun refreshEventList(checks: EventsData) {
        var testingEventsNum = 0
        // Copied into a mutable list because the marking, sort and header removal below change it
        // in place.
        val eventRowInfos = checks.eventsRowInfo.toMutableList()
        testingEventsNum += changeStatusToTestingForAllNonProductionEvents(eventRowInfos)

        showTestingFilterEventually(testingEventsNum)
        adapter.apply {
            EventListAdapter.buildCategories(checks.categories.toMutableList())
            // Rows are sorted before removeHeaderIfFirst and insertSectionHeaders, so headers follow
            // the sorted order. rows then starts as a full copy of allRows.
            eventRowInfos.sortWith(EventListAdapter.RowComparator())
            EventListAdapter.removeHeaderIfFirst(eventRowInfos)
            allRows.clear()
            allRows.addAll(insertSectionHeaders(eventRowInfos))
            rows.clear()
            rows.addAll(allRows)
            notifyDataSetChanged()
        }
    }

    private fun changeStatusToTestingForAllNonProductionEvents(eventRowInfos: List<EventRowInfo>): Int {
        // map is used only for its side effect: every non-production row is set to TESTING in
        // place and the number of such rows is returned. For three rows, one PRODUCTION and two
        // not, the result is 2, including rows that were TESTING already.
        return eventRowInfos
            .filter { it.selectedStage != EventRowInfo.StageStatus.PRODUCTION }
            .map { it.selectedStage = EventRowInfo.StageStatus.TESTING }
            .size
    }

    private fun showTestingFilterEventually(numOfTestingEvents: Int) {
        // The testing filter button is found by its tag; if it is not found, nothing changes.
        val view = binding.filterControls.findViewWithTag<View>(
            EventListFilterLayout.FilterType.TESTING
        )

        if (numOfTestingEvents > 0) {
            view?.visibility = View.VISIBLE
        } else {
            view?.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is inflated into the fragment's own toolbar, not into the menu passed in.
        setToolbarMenu()
    }

    private fun setToolbarMenu() {
        binding.eventsToolbar.inflateMenu(R.menu.menu_event_list)

        accountsButton =
            binding.eventsToolbar.menu.findItem(R.id.menu_accounts)
        accountsButton.setOnMenuItemClickListener {
            AccountsDialog(viewModel, requireContext()).show()
            true
        }

        searchButton = binding.eventsToolbar.menu.findItem(R.id.search)
        searchButton.setOnMenuItemClickListener {
            animateSearch(true)
            binding.searchText.requestFocus()
            DeviceUtils.showKeyboard(getContext(), binding.searchText)
            true
        }

        legalButton = binding.eventsToolbar.menu.findItem(R.id.legal_document)
        legalButton.setOnMenuItemClickListener {
            openPolicyLink(eventListLegalDocumentUrl)
            true
        }

        // The accounts item is visible only while the observed accounts list is non-empty.
        viewModel.accounts.observe(viewLifecycleOwner) {
            accountsButton.isVisible = it.isNotEmpty()

        }
        showLegalDocumentButtonIfNeeded(eventListLegalDocumentUrl)
    }

    fun openPolicyLink(legalDocumentUrl: String?) {
        // Opens the URL through PrireRoPolicyCreator as a LegalRequirement with an empty label; a
        // null URL becomes an empty link.
        val policyLinkEvent = PrireRoPolicyCreator(
                requireActivity(),
                EventListPolicyListener()
        )

        val policyLinkEventDeepLink = LegalRequirement().apply {
            linkLabel = ""
            link = legalDocumentUrl ?: ""
        }

        policyLinkEvent.openPolicyLink(policyLinkEventDeepLink)
    }

    fun setLayoutManager() {
        // Two columns on tablets, one on phones.
        val spanCount = if (
                MainApplication.instance.isTablet()
        ) 2 else 1

        binding.recyclerView.layoutManager = GridLayoutManager(activity, spanCount)
                .apply {
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        // Rows of view type 2 take a single span, all others the whole row
                        override fun getSpanSize(position: Int): Int =
                                when (adapter.getItemViewType(position)) {
                                    // With spanCount 2 two such rows sit side by side; with
                                    // spanCount 1 every row is full width either way.
                                    2 -> 1
                                    else -> spanCount
                                }
                    }
                }
    }

    fun search(query: String?) {
        // The query is stored on the adapter and the adapter's filter is applied again, as for the
        // filter buttons.
        adapter.searchQuery = query
        adapter.applyFilter(adapter.filter())
        // Scroll to top after the list is updated with all its items
        (binding.recyclerView.layoutManager as? GridLayoutManager)?.scrollToPositionWithOffset(0, 0)
    }

    fun installInvitationOrShowLegalRequirements(activationCode: String) {
        // The first three characters of the activation code form the short code; substring throws
        // if the code is shorter than three characters.
        val shortCode =
                activationCode.substring(0, 3)
        val brand =
                MainApplication.instance.getAppId()

        // Three outcomes: requirements found opens the policy dialog, a failed download logs and
        // shows a generic error, and no requirements installs the invitation directly.
        val callback = object : LegalRequirementsManager.LoadLegalRequirementsCallback {
            override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) {
                showPolicyDialog(activationCode, legalRequirements)
            }

            override fun onDownloadFailed(error: Throwable) {
                Logger.error(error.toString())
                ErrorDialog.show(
                        childFragmentManager,
                        1721,
                        "general.operation_failed",
                        null
                )
            }

            override fun onDownloadMissing() {
                installInvitation(activationCode)
            }
        }

        ServiceLocator.legalDocumentRepository().getLegalRequirementsForBrandAndShortCode(
                brand,
                shortCode,
                callback,
                "EventListFragment"
        )
    }

    fun invalidateAdapterDecorations() {
        binding.recyclerView.invalidateItemDecorations()
    }

    private fun showPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>) {
        // The dialog's callback is the only path from here to installInvitation, with the same
        // activation code.
        val dialog = EventPolicyDialog.newInstance {
            installInvitation(activationCode)
        }

        val bundle = Bundle()
        // The requirements list is passed to the dialog as a serializable ArrayList under
        // legal_requirements.
        bundle.putSerializable("legal_requirements", legalRequirements)
        dialog.arguments = bundle

        dialog.show(childFragmentManager, "event_policy_dialog")
    }

    fun installInvitation(activationCode: String) {
        // Marks the sync as an invitation opened from the event list; unlike switchEvent this
        // navigation keeps the back stack, so back returns here.
        val syncParams =
            SyncParams.isAnInvitation(true).openedFromEventList(true)
        val navDirection =
                SyncFragment.syncFragmentDirections(
                        activationCode,
                        syncParams,
                        null
                )

        findNavController().navigate(
                navDirection.actionId,
                navDirection.arguments,
                null,
                null
        )
    }

    fun onRemoveEventConfirm(event: PrireRoEvent) {
        // Removal goes through the view model; removeEventRow is the separate step that drops the
        // row from the adapter.
        viewModel.removeEvent(event)
    }

    fun onRemoveEventCancel() {
        // DO NOTHING
    }

    fun removeEventRow(eventToRemove: PrireRoEvent) {
        adapter.apply {
            // The row is rebuilt from the event and located with indexOf, so it is found only if
            // it equals the stored row; with no match nothing is removed. A match is removed from
            // allRows and then passed to the adapter's remove.
            val eventRowInfo = EventListAdapter.fromPrireRoEvent(eventToRemove)
            val index = allRows.indexOf(eventRowInfo)
            if (index >= 0) {
                allRows.removeAt(index)
                remove(eventRowInfo!!)
            }
        }
    }

    fun clearToolbarNavigationIcon() {
        binding.eventsToolbar.navigationIcon = null
    }

    /**
     * The default re-reads the view model's current event, so closing search can restore the card
     * with no argument.
     */
    private fun showCurrentEvent(prireRoEvent: PrireRoEvent? = viewModel.currentEvent.value) {
        if (prireRoEvent == null) {
            hideCurrentEvent()
            return
        }

        // fromPrireRoEvent can return null, in which case the card is hidden just as with no
        // event.
        val row = EventListAdapter.fromPrireRoEvent(prireRoEvent)
        if (row == null) {
            hideCurrentEvent()
            return
        }

        binding.llCurrentEvent.visibility = View.VISIBLE
        // The image URL is built from the event's node URL plus /api/v1/ and its eid.
        val url = EventImageUrls.forEvent(row.event!!.nodeUrl + "/api/v1/", row.event!!.eid)
        ImageLoader.load(url, binding.currentEventImage, placeholderId = R.drawable.event_placeholder)
        binding.currentEventTitle.text = row.title
        var dateFormatter = DateTimeFormat.shortDate()
        // !== compares by identity, so only the UNKNOWN_DATE_TIME instance itself counts as
        // unknown. When both dates are known they print as "start - end" in short date format, in
        // the row's timezone if one is set and in the default zone otherwise; else the text is
        // empty.
        val eventDate = if (row.startDate !== PrireRoEvent.UNKNOWN_DATE_TIME &&
                row.endDate !== PrireRoEvent.UNKNOWN_DATE_TIME
        ) {
            if (row.timezone != null) {
                dateFormatter = dateFormatter.withZone(row.timezone)
            }
            "${dateFormatter.print(row.startDate)} - ${dateFormatter.print(row.endDate)}"
        } else ""

        binding.currentEventDates.text = eventDate

        // A missing venue or a venue of another type throws inside the try, and any exception
        // leaves the location empty; a venue without a city gives null text.
        val eventLocation = try {
            val mapFromEn = row.event!!.eventDescription.get("venue") as LinkedHashMap<*, *>?
            mapFromEn!!["city"] as String?
        } catch (e: Exception) {
            Logger.error("Couldn't get venue location")
            ""
        }
        binding.currentEventLocation.text = eventLocation

        // Expanding the app bar reveals the card; hideCurrentEvent collapses it.
        binding.appBarLayout.setExpanded(true, true)
    }

    private fun hideCurrentEvent() {
        binding.llCurrentEvent.visibility = View.GONE
        binding.appBarLayout.setExpanded(false, true)
    }

    /**
     * Driven by UPDATE_LAYOUT actions: an empty list hides the card and the grid and shows the
     * no-invite message.
     */
    private fun updateLayout(isListEmpty: Boolean) {
        if (isListEmpty) {
            hideCurrentEvent()
            binding.recyclerView.visibility = View.GONE
            binding.noInstanceError.visibility = View.VISIBLE
            // The list may load before the toolbar's menu is made (onCreateOptionsMenu runs after start).
            if (::searchButton.isInitialized) searchButton.isVisible = false
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.noInstanceError.visibility = View.GONE
            if (::searchButton.isInitialized) searchButton.isVisible = true
        }
    }

    private fun animateSearch(show: Boolean) {
        // When showing, the bar starts transparent and one full height above the top, e.g. y =
        // -120 for a 120px bar, then fades in and slides to searchLayoutShownY. When hiding, it
        // fades out and slides to that same off-screen spot. Toolbar items are toggled here at the
        // start and again by VisibilityAnimatorListener at the end.
        binding.searchLayout.alpha = if (show) 0f else 1f

        if (show) {
            binding.searchLayout.y = (0 - binding.searchLayout.height).toFloat()
            binding.searchLayout.visibility = View.VISIBLE
        } else {
            searchButton.isVisible = true
            accountsButton.isVisible = true
            accountsButton.isVisible = true
        }

        // restart false changes only the drawable's visible flag without restarting any animation
        // it may have.
        backButton.setVisible(!show, false)
        searchButton.isVisible = !show
        accountsButton.isVisible = !show
        legalButton.isVisible = !show

        val finalY = if (show) searchLayoutShownY else 0f - binding.searchLayout.height
        binding.searchLayout.animate()
            .alpha(if (show) 1f else 0f)
            .y(finalY)
            .setDuration(SEARCH_ANIMATION_DURATION.toLong())
            .setInterpolator(AccelerateDecelerateInterpolator())
            .setListener(VisibilityAnimatorListener(show, this))
    }

    private fun showRefreshingProgress() {
        binding.eventListRefresh.isRefreshing = true
    }

    private fun hideRefreshingProgress() {
        binding.eventListRefresh.isRefreshing = false
    }

    private fun showErrorDialog(exceptionInfo: ExceptionInfo) {
        // The dialog takes its content from the exception's code and message key.
        ErrorDialog.show(
                childFragmentManager,
                exceptionInfo.code,
                exceptionInfo.messageKey,
                null
        )
    }

    private fun hideWatermark() {
        watermark?.visibility = View.GONE
    }

    private fun showWatermark() {
        watermark?.visibility = View.VISIBLE
    }

    override fun onStop() {
        super.onStop()
        val analytics = AnalyticsTracker.Holder.getInstance()
        val params: AnalyticsEvent = EventListViewEvent()

        if (AnalyticsTracker.isValid(params)) {
            // Same doNotTrack check as onStart, so a user who opted out sends neither event.
            val doNotTrack = if (hasActiveEvent()) {
                ServiceLocator.eventRepository().activeEvent.user.doNotTrack
            } else false

            if (!doNotTrack) {
                analytics.notifyPayloads(params)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? PrireRoActivity)
            ?.updateStatusBarColor(ThemeHelper.getInstance().theme.default)
        binding.currentEventCard.setOnClickListener(null)
        binding.currentEventCard.setOnLongClickListener(null)
        binding.filterControls.setListener(null)
        binding.eventListAdd.setOnClickListener(null)
        binding.searchBack.setOnClickListener(null)
        binding.searchClose.setOnClickListener(null)
        binding.searchText.addTextChangedListener(null)
        binding.eventsToolbar.setNavigationOnClickListener(null)

        _binding = null
    }

    companion object {
        /**
         * Argument key read in onCreate and written by bundleFor.
         */
        const val SHOW_BACK_ICON = "EventListFragment#showBackIcon"

        /**
         * Milliseconds of idle typing before search runs.
         */
        const val SEARCH_DEBOUNCE = 250

        /**
         * Milliseconds for the search bar's slide and fade.
         */
        const val SEARCH_ANIMATION_DURATION = 400

        const val HIDE_INNER_EVENTS = "hide_inner_events"
        const val NEW_ACCOUNT = "new_account"

        @JvmStatic
        fun eventListDirection(): NavDirections =
            EventListDirections(true)

        @JvmStatic
        fun eventListDirection(showBackIcon: Boolean): NavDirections =
            EventListDirections(showBackIcon)

        fun bundleFor(showBackIcon: Boolean): Bundle =
            bundleOf(
                "fullscreen" to true,
                "with_toolbar" to false,
                SHOW_BACK_ICON to showBackIcon
            )
    }
}
