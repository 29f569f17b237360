/*
 * Shows filter groups from a FiltersDocument passed in the arguments, lets the user pick children
 * under the choice mode held in the adapter's state, and hands the result back to the previous
 * screen. filterArgs builds the argument Bundle that getFiltersDoc and getFilteringFragmentId
 * later read. onCreateView builds the adapter and wires click listeners that edit selectedChoices,
 * a map from group position to a set of child positions. The toolbar's Done and Clear all items
 * both end in saveFiltersAndPopBack. It saves the views, sends a tracking event, writes the
 * selections into the document, stores the document in the previous back stack entry's
 * savedStateHandle under the FilterableNavFragment class name, and pops back.
 */
package com.prirero.android.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.navigation.fragment.NavHostFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.FiltersDocument
import com.tevapharm.tevameetings.R
import common.EventTracker
import common.FilterExpandableAdapter
import common.Logger
import o.FilterChange
import o.FilterViews
import o.ServiceLocator
import java.util.Arrays

class FilterFragment : CoreFragment() {

    companion object {

        private const val TAG = "FilterFragment"

        @JvmStatic
        fun filterArgs(fragId: String?, filtersDoc: FiltersDocument?): Bundle {
            val bundle = Bundle()
            bundle.putString("nav_fragment_under_filtering_id", fragId)

            filtersDoc?.let {
                bundle.putSerializable("doc_of_filters_with_choices", it)
            }

            return bundle
        }
    }

    private lateinit var filtersAdapter: FilterExpandableAdapter
    private var filtersDoc: FiltersDocument? = null
    internal lateinit var filterViews: FilterViews

    /**
     * Set on any child click and sent inside the FilterChange event; it stays false if the user
     * only presses Clear all or Done.
     */
    private var isAFilterModified: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hasToolbar = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        clearMenu()
        super.onCreateOptionsMenu(menu, inflater)
        inflateActionBar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflateFragmentView(inflater, container, R.layout.fragment_filters) as ViewGroup
        setHasOptionsMenu(true)

        filterViews = FilterViews(fragmentView)

        val contrastMode = filterViews.contrast
        val contrastModeAppearance = contrastMode.appearance

        // Background colors are overridden only for a non-default contrast appearance, with
        // Color.BLACK passed as the fallback argument to getColor.
        if (contrastModeAppearance != ContrastModeHelper.Appearance.Default) {
            filterViews.binding.root.findViewById<View>(R.id.filtersCL)
                .setBackgroundColor(contrastMode.getColor(ContrastModeColor.Background3, Color.BLACK))

            filterViews.binding.root.findViewById<View>(R.id.filters_list)
                .setBackgroundColor(contrastMode.getColor(ContrastModeColor.Background3, Color.BLACK))
        }

        filtersDoc = getFiltersDoc()
        // Without a document the method returns early and filtersAdapter stays uninitialized,
        // which is why the Clear all handler checks isInitialized before touching it.
        val doc = filtersDoc ?: return fragmentView

        filtersAdapter = FilterExpandableAdapter(activity, doc.availableFilters, doc.selectedFilterChoices)

        filterViews.binding.filtersList.setAdapter(filtersAdapter)
        filterViews.binding.filtersList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            when (filtersAdapter.state) {
                ListView.CHOICE_MODE_NONE ->
                    // No choice mode: drop every selection
                    filtersAdapter.selectedChoices.clear()

                ListView.CHOICE_MODE_SINGLE ->
                    // One child per group can be selected; several groups can each hold a selected child.
                    filtersAdapter.selectedChoices[groupPosition]?.let { selectedChildren ->
                        // Readjust the selected child to the current one for the given parent
                        if (!selectedChildren.contains(childPosition)) {
                            // For example, if group 1 holds {2}, pressing child 4 leaves {4},
                            // while pressing child 2 again keeps {2}, so tapping a selected
                            // single-choice child does not deselect it.
                            selectedChildren.clear()
                            selectedChildren.add(childPosition)
                        }
                    } ?: run {
                        // Creating one with new position
                        val childPositions = hashSetOf(childPosition)
                        // The first pick in a group that has no entry yet creates its set.
                        filtersAdapter.selectedChoices[groupPosition] = childPositions
                    }

                ListView.CHOICE_MODE_MULTIPLE ->
                    // Toggle the pressed child within its group.
                    filtersAdapter.selectedChoices[groupPosition]?.let { selectedChildren ->
                        if (selectedChildren.contains(childPosition)) {
                            // For example, {0, 3} becomes {0} when child 3 is pressed; a set
                            // emptied this way stays in the map instead of being removed.
                            selectedChildren.remove(childPosition)
                        } else {
                            selectedChildren.add(childPosition)
                        }
                    } ?: run {
                        val childPositions = hashSetOf(childPosition)
                        filtersAdapter.selectedChoices[groupPosition] = childPositions
                    }

                ListView.CHOICE_MODE_MULTIPLE_MODAL ->
                    throw RuntimeException("The choice mode CHOICE_MODE_MULTIPLE_MODAL has not implemented yet")

                // For example, with group 0 holding {1} and group 2 holding {0}, pressing child 3
                // of group 2 leaves only group 2 mapped to {3}.
                10001 -> {
                    // Only the pressed child stays selected across all groups
                    filtersAdapter.selectedChoices.clear()
                    val childPositions = hashSetOf(childPosition)
                    filtersAdapter.selectedChoices[groupPosition] = childPositions
                }
            }

            // Redraws the list so check states follow the map that was just changed.
            filtersAdapter.notifyDataSetChanged()

            Logger.debug(FilterExpandableAdapter.TAG, "List position updated: ${filtersAdapter.selectedChoices}")

            isAFilterModified = true
            // Returning false reports the click as unhandled, so the list's default handling still
            // runs.
            false // continue callbacks
        }

        // Group clicks are only logged; returning false lets the list expand or collapse the group
        // as usual.
        filterViews.binding.filtersList.setOnGroupClickListener { _, _, groupPosition, id ->
            Logger.debug(TAG,
                "$groupPosition : $groupPosition" +
                    " ids: ${Arrays.toString(filterViews.binding.filtersList.checkedItemIds)}" + '\n' +
                    " id: $id")

            false // continue callbacks
        }

        // Groups start expanded when the matching availableFilters entry is not collapsed, so the
        // adapter's groupCount must not exceed the size of availableFilters.
        for (i in 0 until filtersAdapter.groupCount) {
            if (!doc.availableFilters[i].isCollapsed) {
                filterViews.binding.filtersList.expandGroup(i)
            }
        }

        return fragmentView
    }

    private fun inflateActionBar() {
        // If inflateMenu returns null, no menu items are titled, wired or themed.
        val menu = inflateMenu(R.menu.menu_filtering_fragm) ?: return

        val doneMenuItem = menu.findItem(R.id.menu_done)
        doneMenuItem.title = ServiceLocator.translator().translate("general.done")
        doneMenuItem.setOnMenuItemClickListener {
            saveFiltersAndPopBack()
            return@setOnMenuItemClickListener true
        }

        val clearAllMenuItem = menu.findItem(R.id.menu_clear_all)
        clearAllMenuItem.title = ServiceLocator.translator().translate("filters.clear_all")
        clearAllMenuItem.setOnMenuItemClickListener {
            // Clear all empties the selections and then saves and leaves just as Done does, so the
            // previous screen receives a document with no choices.
            if (::filtersAdapter.isInitialized) {
                filtersAdapter.selectedChoices.clear()
                filtersAdapter.notifyDataSetChanged()
            }
            saveFiltersAndPopBack()
            true
        }

        Themer.applyMenu(menu, ContrastModeColor.Primary)
    }

    private fun saveFiltersAndPopBack() {
        filterViews.save()
        trackFilterEvent()

        val navController = NavHostFragment.findNavController(this)

        filtersDoc?.let {
            // Assigned before the document is handed back, so the previous entry receives the
            // current choices.
            it.selectedFilterChoices = filtersAdapter.selectedChoices

            // Hands the chosen filters back to the fragment under filtering
            navController.previousBackStackEntry?.savedStateHandle?.set(FilterableNavFragment::class.java.name, filtersDoc)
        }

        // The pop happens even with no document, in which case nothing is handed back.
        navController.popBackStack()
    }

    private fun trackFilterEvent() {
        val eventTracker = EventTracker.factory.create()
        val event = FilterChange(isAFilterModified)
        // The event is sent only when EventTracker allows it and, if an event is active, its user
        // has not set doNotTrack; with no active event the second check passes.
        if (EventTracker.shouldTrack(event) && !(ServiceLocator.eventRepository().hasActiveEvent() && ServiceLocator.eventRepository().activeEvent.user.doNotTrack)) {
            eventTracker.send(event)
        }
    }

    /**
     * @return null if no doc has been inserted in args
     */
    protected fun getFiltersDoc(): FiltersDocument? = arguments!!.getSerializable("doc_of_filters_with_choices") as FiltersDocument?

    protected fun getFilteringFragmentId(): String? = arguments!!.getString("nav_fragment_under_filtering_id")
}
