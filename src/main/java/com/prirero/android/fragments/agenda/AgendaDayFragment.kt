/*
 * Shows one day of an agenda as a paged, scrollable list inside a parent fragment that must
 * implement AgendaProvider. When the view is created it reads its day index, fetches that day's
 * first page from the parent, and passes it to a view model whose paging flow feeds a recycler
 * adapter with a load-state footer. A second coroutine watches the adapter's refresh state to
 * switch between a progress bar, the list and an empty state built from the parent's data. On the
 * first successful load it scrolls once to the current or next session. Update broadcasts make the
 * adapter refresh; the receiver is registered per view and unregistered in onDestroyView.
 */
package com.prirero.android.fragments.agenda

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.fasterxml.jackson.databind.node.NullNode
import com.tevapharm.tevameetings.R
import com.prirero.android.adapters.decoration.AgendaDividerDecoration
import com.prirero.android.adapters.decoration.findCurrentOrNextSessionId
import com.prirero.android.adapters.recyclerviews.AgendaDayRecyclerAdapter
import com.prirero.android.databinding.FragmentAgendaListBinding
import com.prirero.android.fragments.CoreFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import o.MainApplication
import o.BitmapUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.ServiceLocator
import common.ErrorReporter
import o.ImageLoader
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.ConcatAdapter
import app.NetworkStateAdapter
import kotlin.ranges.coerceAtLeast

class AgendaDayFragment : CoreFragment(R.layout.fragment_agenda_list) {

    // First page of rows, supplied by the parent AgendaProvider
    private lateinit var firstPage: Map<String, Any?>
    /**
     * Stays -1 until onViewCreated reads the real index, and is written to the saved state so it
     * survives recreation.
     */
    private var agendaDayIndex: Int = -1

    /**
     * Built lazily on first access, so firstPage must already be assigned; onViewCreated assigns
     * it before subscribe() reads viewModel.flow. The cast throws if the parent fragment is not an
     * AgendaProvider.
     */
    private val viewModel: AgendaDayViewModel by viewModels {
        AgendaDayViewModel
            .Factory(
                requireParentFragment() as AgendaProvider,
                firstPage
            )
    }

    private val contrastModeHelper = ServiceLocator.contrastModeHelper()
    private var _binding: FragmentAgendaListBinding? = null
    /**
     * Valid only between onViewCreated and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Lives on the fragment rather than the view, so it is kept across view recreation and reused
     * by the guard in onViewCreated.
     */
    lateinit var pagingAdapter: AgendaDayRecyclerAdapter
    private lateinit var adapterWithFooter: ConcatAdapter

    /**
     * Makes sure the automatic scroll happens only once per fragment instance; it is not reset
     * when the view is recreated.
     */
    private val listScrolled: AtomicBoolean = AtomicBoolean(false)

    override fun setTitle() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saved state wins over arguments. getInt returns 0 when the key is absent, and
        // arguments!! throws if the fragment has no arguments.
        agendaDayIndex = savedInstanceState?.getInt(KEY_AGENDA_DAY_INDEX) ?: arguments!!.getInt(KEY_AGENDA_DAY_INDEX)
        firstPage = (parentFragment as AgendaProvider).getFirstPage(agendaDayIndex)
        _binding = FragmentAgendaListBinding.bind(view)

        // The adapter and its footer wrapper are built only on the first view creation; later
        // views reattach the same adapters.
        if (!this::pagingAdapter.isInitialized) {
            pagingAdapter = AgendaDayRecyclerAdapter()
            adapterWithFooter = pagingAdapter.withLoadStateFooter(NetworkStateAdapter())
        }

        binding.recyclerView.adapter = adapterWithFooter
        binding.recyclerView.addItemDecoration(AgendaDividerDecoration(requireContext()))

        themeViews()

        // Register for agenda update broadcasts
        ServiceLocator.broadcaster().registerReceiver(updateReceiver, IntentFilter("queryUpdated"))
        ServiceLocator.broadcaster().registerReceiver(updateReceiver, IntentFilter("rowsUpdated"))
        ServiceLocator.broadcaster().registerReceiver(updateReceiver, IntentFilter("slotUpdated"))

        subscribe()
    }

    /**
     * Both collectors run in the view lifecycle scope, so they are cancelled when the view is
     * destroyed. collectLatest cancels a pending submitData when newer paging data arrives.
     */
    private fun subscribe() {
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.flow.collectLatest { pagingData ->
                pagingAdapter.submitData(pagingData)
            }
        }

        // The refresh state alone drives the UI: Loading shows the spinner, Error shows the empty
        // state, and NotLoading shows the list.
        viewLifecycleOwner.lifecycleScope.launch {
            pagingAdapter.loadStateFlow.collectLatest { loadStates ->
                when (loadStates.refresh) {
                    is LoadState.Loading -> {
                        binding.progressBar.visibility = View.VISIBLE
                        hideNoData()
                    }
                    is LoadState.Error -> {
                        binding.progressBar.visibility = View.GONE
                        showNoData()
                    }
                    is LoadState.NotLoading -> {

                        // Scroll once to the current or next session
                        if (!listScrolled.getAndSet(true)) {
                            val nextOrCurrentSession = pagingAdapter.findCurrentOrNextSessionId()
                            // Stays 0 when no item matches, so the list then scrolls to the top.
                            var currentOrNextSessionIndex = 0

                            pagingAdapter.snapshot()
                                .items
                                .forEachIndexed { index, item ->
                                    if (item.id == nextOrCurrentSession) {
                                        // Keeps the largest matching index, so if the id appears
                                        // more than once the last occurrence wins; for example,
                                        // matches at 3 and 7 give 7.
                                        currentOrNextSessionIndex = currentOrNextSessionIndex.coerceAtLeast(index)
                                    }
                                }

                            // Skips the scroll when the fragment is no longer attached to a
                            // context.
                            context?.let {
                                binding.recyclerView.scrollToPosition(currentOrNextSessionIndex)
                                // Scrolls back up by 16dp, converted with the system density, so
                                // the target row does not sit flush with the top; at a density of
                                // 2.75 that is 44 px.
                                binding.recyclerView.scrollBy(0, -(Resources.getSystem().displayMetrics.density * 16).toInt())
                            }
                        }

                        binding.progressBar.visibility = View.GONE
                        hideNoData()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // When resuming adjust the agenda item list bottom padding to accommodate the filter chips
        when (parentFragment) {
            is AgendaNavFragment -> {
                val isFilterChipVisible = (parentFragment as AgendaNavFragment).isFilterChipVisible()
                // 80dp leaves room for the filter chips and 8dp is used otherwise; at a density of
                // 3.0 this gives 240 or 24 px of bottom padding.
                val dpBottomPadding = when (isFilterChipVisible) {
                    true -> 80
                    false -> 8
                }
                binding.recyclerView.setPadding(0,0,0, (dpBottomPadding * Resources.getSystem().displayMetrics.density).toInt())
            }
            else -> { }
        }
    }

    private fun themeViews() {
        val themeModuleObjectNode = navThemeDirectives

        binding.noDataDescription.setTypeface(Typeface.DEFAULT, Typeface.BOLD)

        Themer.applyRecyclerView("list", binding.recyclerView, themeModuleObjectNode, ContrastModeColor.Background3)
        Themer.applyProgressBar("navigation_bar", binding.progressBar, themeModuleObjectNode)
    }

    private fun showNoData() {
        // Returns without changing any view when there is no parent; getEmptyStateData()!! throws
        // if the parent returns null.
        val agendaParent = (parentFragment as AgendaProvider?) ?: return
        val emptyStateData = agendaParent.getEmptyStateData()!!

        emptyStateData.icon?.let { icon ->

            val imagePath = try {
                // A relative icon path, with no scheme and no leading slash, is prefixed with the
                // active event's nodeUrl; "img/empty.png" becomes nodeUrl + "/img/empty.png". Any
                // exception here is reported and ends showNoData early, leaving the label and list
                // visibility unchanged.
                if (!icon.contains("://") && icon[0] != '/') {
                    "${ServiceLocator.eventRepository().activeEvent.nodeUrl}/${emptyStateData.icon}"
                } else {
                    emptyStateData.icon!!
                }
            } catch (e: Exception) {
                ErrorReporter.report(e)
                return
            }

            ImageLoader.load(
                imagePath as String,
                binding.noDataImage,
                object : ImageLoader.LoadListener() {
                    // Image callbacks can arrive after the view is destroyed, so they read
                    // _binding and do nothing when it is null.
                    override fun onLoadingFailed(exception: Exception?) {
                        _binding?.noDataImage?.visibility = View.GONE
                    }

                    override fun onLoadingComplete(drawable: Drawable?) {
                        val binding = _binding ?: return
                        binding.noDataImage.visibility = View.VISIBLE
                        binding.noDataImage.setImageBitmap(
                            BitmapUtils.drawableToBitmap(drawable)
                        )
                        // Only non-default contrast appearances tint the icon, using the
                        // Foreground2 colour.
                        if (contrastModeHelper.appearance != ContrastModeHelper.Appearance.Default) {
                            ImageViewCompat.setImageTintList(binding.noDataImage, ColorStateList.valueOf(contrastModeHelper.getColor(
                                ContrastModeColor.Foreground2)))
                        }
                    }
                }
            )
        } ?: run {
            binding.noDataImage.visibility = View.GONE
        }

        emptyStateData.label?.let {
            // An empty label hides the description. A non-empty label is translated and rendered
            // as legacy-mode HTML.
            when (it.isEmpty()) {
                true -> {
                    binding.noDataDescription.visibility = View.GONE
                }
                else -> {
                    Themer.applyTextView("", binding.noDataDescription, NullNode.instance, ContrastModeColor.Foreground1)
                    binding.noDataDescription.visibility = View.VISIBLE
                    val emptyStateHtml = ServiceLocator.translator().translate(agendaParent.getEmptyStateData()!!.label)
                    binding.noDataDescription.text = HtmlCompat.fromHtml(emptyStateHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
            }
        } ?: kotlin.run {
            binding.noDataDescription.visibility = View.GONE
        }

        // The list stays hidden while the empty state is shown; hideNoData makes it visible again.
        binding.recyclerView.visibility = View.GONE
    }

    private fun hideNoData() {
        binding.recyclerView.visibility = View.VISIBLE
        binding.noDataImage.visibility = View.GONE
        binding.noDataDescription.visibility = View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_AGENDA_DAY_INDEX, agendaDayIndex)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Unregister the update receiver
        LocalBroadcastManager.getInstance(MainApplication.instance as Context).unregisterReceiver(updateReceiver)

        // Detaching clears the old recycler view's link to the adapter, which outlives the view.
        binding.recyclerView.adapter = null
        _binding = null
    }

    private val updateReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action ?: return
            // The extra is only consulted for "rowsUpdated", which refreshes only when data is
            // present; the other two actions always refresh.
            val data = intent.getSerializableExtra("data") as HashMap<String?, Any?>?

            when (action) {
                "queryUpdated" -> {
                    pagingAdapter.refresh()
                }
                "rowsUpdated" -> {
                    data?.let {
                        pagingAdapter.refresh()
                    }
                }
                "slotUpdated" -> {
                    pagingAdapter.refresh()
                }
            }
        }
    }

    companion object {
        /**
         * The same key is used for the creation arguments and for the saved instance state.
         */
        const val KEY_AGENDA_DAY_INDEX = "AgendaDayFragment#AgendaDayIndex"

        @JvmStatic
        fun newInstance(dayIndex: Int) = AgendaDayFragment().apply {
            arguments = bundleOf(
                KEY_AGENDA_DAY_INDEX to dayIndex,
                "with_toolbar" to false
            )
        }
    }
}
