/*
 * Adds filtering to scrollable nav screens. The filter menu item opens the filter screen through
 * the Navigation component, passing the nav doc's id and the current FiltersDocument, and the
 * chosen document comes back through the current back stack entry's SavedStateHandle under
 * FILTERS_KEY. loadAndBuildFiltersChoices builds a FiltersDocument from the nav doc's filter
 * settings when none exists, updates the menu icon and applies the document to navView.
 * filtersDocument is the state shared by the observer, the menu and the builder.
 */
package com.prirero.android.fragments;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.Filter;
import com.prirero.android.models.FilterSettings;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.navdoc.SearchableAndFilterableNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.utils.RenderValues;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import o.TemplateRenderer;
import shared.FilterableNavView;

public abstract class FilterableNavFragment<
			ND extends SearchableAndFilterableNavDoc,
			V extends FilterableNavView<?, ?>>
	extends ScrollableNavFragment<ND, V>
{
	/**
	 * Key of the SavedStateHandle entry that carries the chosen FiltersDocument back; whatever
	 * writes the result must use the same key.
	 */
	public static final String FILTERS_KEY = "com.prirero.android.fragments.FilterableNavFragment";

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		getSavedFilters();
	}

	private void getSavedFilters() {
		NavController navController = NavHostFragment.findNavController(this);
		NavBackStackEntry dest = navController.getCurrentBackStackEntry();
		if (dest != null) {
			// The observer only stores the document; it is applied later by
			// loadAndBuildFiltersChoices. Tying it to the view's lifecycle removes it when the
			// view is destroyed.
			dest.getSavedStateHandle().getLiveData(FILTERS_KEY)
					.observe(getViewLifecycleOwner(), doc -> filtersDocument = (FiltersDocument) doc);
		}
	}

	protected FiltersDocument filtersDocument;
	protected boolean filterMenuClicked;
	protected MenuItem filtersMenuItem;

	@Override
	public boolean providesOptionsMenu() {
		return true;
	}

	protected boolean shouldAddFilterMenu() {
		// All four must hold; for example, an empty filter settings list or a missing id hides the
		// filter item.
		return navDoc != null
				&& navDoc.getFilterSettings() != null
				&& navDoc.getFilterSettings().size() > 0
				&& navDoc.getId() != null;
	}

	protected boolean shouldDisplaySearch() {
		return navDoc != null && navDoc.isSearchable();
	}

	protected final void addFiltersMenu(MenuItem menuFilter) {
		if (menuFilter == null) return;
		// Kept even when hidden, so loadAndBuildFiltersChoices can update its icon later.
		filtersMenuItem = menuFilter;

		if (!shouldAddFilterMenu()) {
			menuFilter.setVisible(false);
			return;
		}
		// With no document yet the icon is left as is; loadAndBuildFiltersChoices sets it once the
		// document exists.
		if (filtersDocument != null) {
			menuFilter.setIcon(filtersDocument.hasSelectedFilters()
					? R.drawable.ic_filter_selected
					: R.drawable.ic_filter_unselected);
			Themer.applyMenuItem(menuFilter, ContrastModeColor.Primary);
		}
		menuFilter.setOnMenuItemClickListener(item -> {
			filterMenuClicked = true;
			showFilterFragmentEventually();
			return true;
		});
	}

	private void showFilterFragmentEventually() {
		Bundle args = FilterFragment.filterArgs(navDoc.getId(), filtersDocument);
		// Asks the filter screen not to open full screen.
		args.putBoolean("fullscreen", false);
		NavController navController = NavHostFragment.findNavController(this);
		navController.navigate(R.id.to_fragment_filter, args,null, null);
	}

	/**
	 * Builds the filters document from the nav doc's filter settings if there is none yet, and applies it
	 * to the view. When `showOnlySelected` is set, nothing is applied unless some filter is selected.
	 */
	protected void loadAndBuildFiltersChoices(boolean showOnlySelected, @Nullable List<? extends BaseRowInfo> rows) {
		// Without an id or filter settings nothing is built or applied, and the menu icon is left
		// alone.
		if (navDoc.getId() == null || navDoc.getFilterSettings() == null) return;
		if (filtersDocument == null) {
			ArrayList<Filter> filters = renderedFilters(navDoc.getFilterSettings(), rows);
			filtersDocument = new FiltersDocument();
			// The id is generated from the nav doc.
			filtersDocument.setId(FiltersDocument.generateFilterId(navDoc));
			filtersDocument.setAvailableFilters(filters);
		}

		MenuItem filterMenuItem = filtersMenuItem;
		if (filterMenuItem != null) {
			filterMenuItem.setIcon(filtersDocument.hasSelectedFilters() ? R.drawable.ic_filter_selected : R.drawable.ic_filter_unselected);
			Themer.applyMenuItem(filtersMenuItem, ContrastModeColor.Primary);
		}
		// For example, with showOnlySelected true and no filter selected, the icon is updated but
		// the view keeps its unfiltered state.
		boolean dontCare = showOnlySelected && !filtersDocument.hasSelectedFilters();
		if (dontCare) {
			return;
		}
		if (navView != null) {
			if (filtersDocument.hasSelectedFilters()) {
				// The "applying filters" message is shown only when some filter is selected.
				navView.showMessage(getTrHelper().translate("filters.applying_filters"), Toast.LENGTH_SHORT);
			}
			navView.applyFilters(filtersDocument);
		}
	}

	protected ArrayList<Filter> renderedFilters(List<FilterSettings> filterSettings, @Nullable List<? extends BaseRowInfo> rows) {
		// Titles are rendered against an empty RenderValues, not against any row's values.
		RenderValues renders = new RenderValues();
		ArrayList<Filter> filters = new ArrayList<>(filterSettings.size());
		for (FilterSettings rawFilter : filterSettings) {
			// Reset filters are not shown.
			if (rawFilter.isReset()) continue;
			Filter filter = new Filter();
			filter.setTitle(TemplateRenderer.render(rawFilter.getTitleTemplate(), renders));
			filter.setCollapsed(rawFilter.isCollapsed());

			ArrayList<String> choices = new ArrayList<>();
			if (rawFilter.getPredefinedValues().isEmpty()) {
				// Without predefined values, the choices are collected from the rows.
				if (rows != null) {
					for (BaseRowInfo row : rows) {
						List<String> rowChoices = rawFilter.getRenderedFilterChoiceValuesForRow(row.renderValues);
						// we don't want dupes
						rowChoices.removeAll(choices);
						choices.addAll(rowChoices);
					}
				}
			}
			else {
				choices.addAll(rawFilter.getPredefinedValues());
			}
			// sort choices naturally ignoring case
			Collections.sort(choices, String.CASE_INSENSITIVE_ORDER);
			filter.setChoicesName(choices);
			filters.add(filter);
		}
		return filters;
	}
}
