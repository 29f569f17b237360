/*
 * Narrows a list adapter's rows in two stages, first by the user's selected filter choices and
 * then by free-text search against a rendered template. ModelFilter is an inner class, so it reads
 * the adapter's original rows and the adapter's searchTemplate field, and it writes its results
 * back into the adapter. Search text, selected filters and template must be set on the filter
 * before filter() is called, because performFiltering reads those fields and ignores the
 * constraint argument. Android's Filter runs performFiltering on a worker thread and
 * publishResults on the UI thread. The flags set in the first method carry the empty-result reason
 * to the listener report made in the second.
 */
package com.prirero.android.adapters.listviews;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Filter;

import com.prirero.android.models.FilterSettings;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.navdoc.SearchableAndFilterableNavDoc;
import com.prirero.android.patched.ArrayMap;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.utils.RenderValues;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import o.TemplateRenderer;

public class FilterableModelAdapter<ND extends SearchableAndFilterableNavDoc> extends
    BaseModelAdapter<ND> {

    protected static final String TAG = FilterableModelAdapter.class.getSimpleName();

    /**
     * Created lazily by getFilter and reused afterwards, so filter settings persist between runs.
     */
    protected ModelFilter modelFilter;

    /**
     * Shared with ModelFilter through setSearchTemplate; it is the template each row is rendered
     * with before search matching.
     */
    protected String searchTemplate;

    public FilterableModelAdapter(Context context, ND navDocument) {
        super(context, navDocument);
    }

    public FilterableModelAdapter(Context context, ND navDocument, List<BaseRowInfo> rows){
        super(context, navDocument, rows);
    }

    public FilterableModelAdapter(FilteringFinishedListener filteringFinishedListener, Context context, ND
            navDocument) {
        super(filteringFinishedListener, context, navDocument);
    }

    public FilterableModelAdapter(FilteringFinishedListener filteringFinishedListener, Context context, ND
            navDocument, List<BaseRowInfo> rows){
        super(filteringFinishedListener, context, navDocument, rows);
    }

    @Override
    public ModelFilter getFilter() {
        if (modelFilter == null) {
            modelFilter = new ModelFilter(getFilteringFinishedListener());
        }
        return modelFilter;
    }

    /**
     * Uses modelFilter directly, so getFilter must have run before this is called. The null passed
     * to filter() is never read; clearing searchText is what turns the search off.
     */
    public void resetSearch() {
        modelFilter.setSearchText(null);
        modelFilter.filter(null);
        notifyDataSetChanged();
    }

    /**
     * Class that performs in-listview searching and filtering of values
     */
    public class ModelFilter extends Filter {

        protected String searchText;
        /**
         * When null or without selected filters, the filter stage is skipped and only search
         * applies.
         */
        protected FiltersDocument selectedFilters;
        protected FilteringFinishedListener filteringFinishedListener;
        /**
         * Set on a worker thread during performFiltering and read and cleared in the UI-thread
         * report that follows.
         */
        protected boolean nothingAfterFiltering;
        protected boolean nothingAfterSearch;

        public ModelFilter(FilteringFinishedListener filteringFinishedListener) {
            this.filteringFinishedListener = filteringFinishedListener;
        }

        public void setSelectedFilters(
                FiltersDocument selectedFilters) {
            this.selectedFilters = selectedFilters;
        }

        public void setSearchTemplate(String searchTemplate) {
            FilterableModelAdapter.this.searchTemplate = searchTemplate;
        }

        public void setSearchText(String searchText) {
            this.searchText = searchText;
        }

        /**
         * Picks the report from the result count, checked in order. With 10 original rows, 10
         * results give ALL_MATCH_FILTERS and 3 give SOME_ROWS_MATCH. 0 results give
         * NOTHING_MATCH_FILTERS if the filter stage emptied the list, and NOTHING_MATCH_SEARCH
         * otherwise. With no original rows, 0 equals the size, so the report is ALL_MATCH_FILTERS.
         */
        protected void notifyOnFilteringFinishedListeners(int numberOfResults) {
            if (filteringFinishedListener != null) {
                FilteringFinishedListener.FilterResult filterReport;

                //All filters match
                if (numberOfResults == getOriginalValues().size()) {
                    filterReport = FilteringFinishedListener.FilterResult.ALL_MATCH_FILTERS;

                //Some rows match
                } else if (numberOfResults != 0) {
                    filterReport = FilteringFinishedListener.FilterResult.SOME_ROWS_MATCH;

                //Nothing match, but filters were applied
                } else if (nothingAfterFiltering) {
                    filterReport = FilteringFinishedListener.FilterResult.NOTHING_MATCH_FILTERS;

                //Nothing match, but searching by users input was done
                } else {
                    filterReport = FilteringFinishedListener.FilterResult.NOTHING_MATCH_SEARCH;
                }

                filteringFinishedListener.onFilteringFinished(filterReport);

                // Flags are reset after each report so the next run starts clean; this happens
                // only when a listener is present.
                nothingAfterFiltering = false;
                nothingAfterSearch = false;
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // Always starts from the full original rows, so each run replaces the previous result
            // instead of narrowing it further.
            List<BaseRowInfo> rowInfoList = getOriginalValues();

            if (selectedFilters != null && selectedFilters.hasSelectedFilters()) {
                rowInfoList = applyFilters(rowInfoList, selectedFilters, ((SearchableAndFilterableNavDoc)navDocument)
                        .getFilterSettings());
            }

            // Search runs on the rows that survived the filter stage, so both conditions must hold
            // for a row to remain.
            if (!TextUtils.isEmpty(searchText)) {
                rowInfoList = applySearch(rowInfoList, searchText, searchTemplate);
            }

            filterResults.values = rowInfoList;
            return filterResults;
        }

        public List<BaseRowInfo> applyFilters(List<BaseRowInfo> rowInfoList, FiltersDocument intermediateFiltersDoc, List<FilterSettings> filterSettings) {
            List<BaseRowInfo> res = filterValues(rowInfoList, intermediateFiltersDoc, filterSettings);
            if(res.isEmpty()) {
                nothingAfterFiltering = true;
            }
            return res;
        }

        protected List<BaseRowInfo> applySearch(List<BaseRowInfo> rowInfoList, String searchText, String searchTemplate) {
            List<BaseRowInfo> result = searchValues(rowInfoList, searchText, searchTemplate);
            if (result.isEmpty()) {
                nothingAfterSearch = true;
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            // The shown rows are cleared first, so a null result leaves the list empty and sends
            // no listener report.
            clear();
            if (filterResults.values != null) {
                List<BaseRowInfo> results = (List<BaseRowInfo>) filterResults.values;
                addAllToShow(results);
                notifyOnFilteringFinishedListeners(results.size());
            }
            notifyDataSetChanged();
        }

        /**
         * Renders the template with the row values and checks whether the lower-cased
         * result contains the constraint.
         */
        protected boolean match(RenderValues values, String constraint, String templateToRender) {
            String value = TemplateRenderer.render(templateToRender, values).toLowerCase();
            // The constraint must already be lower-case, which searchValues ensures, because only
            // the rendered text is lower-cased here.
            return value.contains(replaceSpecialCharacters(constraint));
        }

        /**
         * Turns '&' into "&amp;" unless it is already followed by "amp;". For example, "a&b"
         * becomes "a&amp;b" while "a&amp;b" stays as is, so it can match rendered text that
         * carries the entity.
         */
        private String replaceSpecialCharacters(String input) {
            // Regular expression used to intercept the '&' to '&amp'.
            String regex = "&(?!amp;)";
            return input.replaceAll(regex,"&amp;");
        }


        /**
         * A row value may hold several choices joined by '|'. For example, "red|blue" matches when
         * either "red" or "blue" is among the selected values.
         */
        protected boolean isInSelectedChoices(ArrayList<String> selectedFilterChoiceValues, String filterRowValue) {
            List<String> filterValues = filterRowValue.contains("|") ?
                    Arrays.asList(filterRowValue.split("\\|")) :
                    Collections.singletonList(filterRowValue);

            for (String filterValue : filterValues) {
                if (selectedFilterChoiceValues.contains(filterValue)) {
                    return true;
                }
            }

            return false;
        }

        protected List<BaseRowInfo> searchValues(List<BaseRowInfo> rowInfoList, String searchText, String searchTemplate) {
            List<BaseRowInfo> filterList = new ArrayList<BaseRowInfo>();
            // Lower-cased once here so that match can compare it against lower-cased rendered
            // text; matching rows keep their original order.
            searchText = searchText.toLowerCase();
            for (int i = 0; i < rowInfoList.size(); i++) {
                BaseRowInfo rowInfo = rowInfoList.get(i);
                if (match(rowInfo.renderValues, searchText, searchTemplate)) {
                    filterList.add(rowInfo);
                }
            }
            return filterList;
        }

        /**
         * Rows must match at least one selected choice of every filter that has selections, so
         * choices within one filter are ORed and filters are ANDed. The list is returned as is
         * when filters, selections or settings are null or empty.
         */
        protected  List<BaseRowInfo> filterValues(List<BaseRowInfo> rowInfoList, FiltersDocument selectedFilters,
                                                  List<FilterSettings> filtersSettings) {
            ArrayList<com.prirero.android.models.Filter> filters = selectedFilters.getAvailableFilters();
            ArrayMap<Integer, HashSet<Integer>> selectedFilterChoices = selectedFilters.getSelectedFilterChoices();

            if (filters == null || filters.isEmpty() || selectedFilterChoices == null || selectedFilterChoices
                    .isEmpty() || filtersSettings == null || filtersSettings.isEmpty()) {
                return rowInfoList;
            }

            // Works on a copy so the caller's list is not changed by the removals below.
            List<BaseRowInfo> filteredRows = new ArrayList<>(rowInfoList);

            // Map keys are filter positions, and each one indexes both the available filters and
            // filtersSettings, so those two lists must line up position by position.
            for (Integer filterIndex : selectedFilterChoices.keySet()) {
                int filterRowIndex = filterIndex;
                HashSet<Integer> selectedChoices = selectedFilterChoices.get(filterRowIndex);
                if (selectedChoices.isEmpty()) continue;

                com.prirero.android.models.Filter filter = filters.get(filterRowIndex);
                List<String> filterChoices = filter.getChoicesName();
                // Turns selected choice indexes into choice names. For example, choices [A, B, C,
                // D] with selection {1, 3} give [B, D].
                ArrayList<String> selectedChoiceValues = new ArrayList<>(selectedChoices.size());

                for (Integer selectedChoice : selectedChoices) {
                    selectedChoiceValues.add(filterChoices.get(selectedChoice));
                }

                FilterSettings filterSettings = filtersSettings.get(filterRowIndex);
                /*
                 * This is the main rule of filtering. Remove values, which aren't satisfy one or more conditions of filters
                 * and show the rest.
                 */
                Iterator<BaseRowInfo> rowInfoIterator = filteredRows.iterator();
                while (rowInfoIterator.hasNext()) {
                    BaseRowInfo rowInfo = rowInfoIterator.next();

                    ArrayList<String> filterRowValues = filterSettings.getRenderedFilterChoiceValuesForRow(rowInfo
                            .renderValues);
                    // Keeps only the row's rendered values that were selected. With selected [B,
                    // D], a row whose values are [B] stays and a row whose values are [C] is
                    // removed.
                    filterRowValues.retainAll(selectedChoiceValues);

                    if (filterRowValues.isEmpty()) {
                        rowInfoIterator.remove();
                    }
                }
            }

            return filteredRows;
        }
    }
}
