/*
 * Shows a list of sessions in an expandable list and narrows it by search text and selected
 * filters, which arrive as local broadcasts or as values given to newInstance. newInstance stores
 * the rows and any pending search and filter values on the fragment, and onCreateView builds the
 * adapter and then replays them; search and filter calls made while the adapter is null do
 * nothing. Both hand the actual filtering to SearchHandler, and onFilteringFinished hides the
 * progress bar and shows or hides the no-results placeholder for the result. Group and child taps
 * go through runClickEvents to the navigation document's event specs.
 */
package com.prirero.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.adapters.listviews.FilterableModelAdapter;
import com.prirero.android.adapters.listviews.FilteringFinishedListener;
import com.prirero.android.adapters.listviews.SessionsModelAdapter;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.models.navdoc.SessionsNavDoc;
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;
import com.prirero.android.utils.RenderValues;
import com.tevapharm.tevameetings.R;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import common.Logger;
import o.MainApplication;

public class SessionsListFragment extends CoreFragment implements FilteringFinishedListener {

    /**
     * Actions of the local broadcasts this fragment listens for; a sender must use these exact
     * strings for its intent to reach mSearchReceiver or mFilterReceiver.
     */
    public static String FILTER_RECEIVER = "filter-receiver";
    public static String SEARCH_RECEIVER = "search-receiver";

    private SessionsViewHolder sessionsListViewHolder;
    /**
     * Rows to display, set only through newInstance; when null, onCreateView returns no view and
     * the adapter is never built.
     */
    protected List<BaseRowInfo> sessionsData;

    protected SessionsModelAdapter sessionsModelAdapter;
    /**
     * searchTemplate, searchText and filtersDocument hold the values passed to newInstance until
     * onCreateView applies them; search and filter later overwrite searchText and filtersDocument
     * with the latest values.
     */
    protected String searchTemplate;
    protected SearchHandler searchHandler;
    protected String searchText;
    protected FiltersDocument filtersDocument;

    public List<BaseRowInfo> getSessionsData() {
        return this.sessionsData;
    }

    public SessionsNavDoc getNavDoc() {
        // The navigation document is the only value newInstance puts in the arguments bundle,
        // under "nav_doc"; the other values it sets are plain fields.
        return (SessionsNavDoc) getArguments().getSerializable("nav_doc");
    }

    public static SessionsListFragment newInstance(SessionsNavDoc navigationDoc, List<BaseRowInfo> sessionsData, String searchText, FiltersDocument filtersDocument) {
        SessionsListFragment fragment = new SessionsListFragment();

        Bundle args = new Bundle();
        args.putSerializable("nav_doc", navigationDoc);
        fragment.setArguments(args);

        fragment.searchTemplate = navigationDoc.getSearchTemplate();

        fragment.searchText = searchText;
        fragment.filtersDocument = filtersDocument;
        fragment.sessionsData = sessionsData;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate runs, so the value is in place for any use the base
        // class's onCreate makes of it.
        hasToolbar = false;
        super.onCreate(savedInstanceState);

        // Registered in onCreate rather than with the view, so both receivers stay active while
        // the view is torn down and recreated, until onDestroy.
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).registerReceiver((mSearchReceiver),
                new IntentFilter(SEARCH_RECEIVER)
        );
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).registerReceiver((mFilterReceiver),
                new IntentFilter(FILTER_RECEIVER)
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers registered in onCreate are unregistered here.
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).unregisterReceiver(mSearchReceiver);
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).unregisterReceiver(mFilterReceiver);
    }

    private BroadcastReceiver mSearchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "search" extra is passed on as is, even when the intent has none and it is null.
            String searchText = intent.getStringExtra("search");
            search(searchText);
        }
    };

    private BroadcastReceiver mFilterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sender must put a Serializable FiltersDocument under the "filter" key, or this
            // cast fails.
            FiltersDocument filtersDoc = (FiltersDocument) intent.getSerializableExtra("filter");
            filter(filtersDoc);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // If a holder exists from an earlier call, its root view is returned unchanged, so the
        // adapter, listeners and current filter state are not rebuilt.
        if (sessionsListViewHolder != null) {
            return sessionsListViewHolder.rootView;
        }

        // With no rows there is nothing to show; the adapter stays null, so later search and
        // filter calls also return at once.
        if (getSessionsData() == null) {
            return null;
        }

        FrameLayout rootView = (FrameLayout) inflater.inflate(R.layout.fragment_sessions_list, container, false);
        sessionsListViewHolder = new SessionsViewHolder(rootView);

        searchHandler = new SearchHandler();

        // The fragment passes itself as the first argument; it implements
        // FilteringFinishedListener, the callback that onFilteringFinished answers.
        sessionsModelAdapter = new SessionsModelAdapter(this, getActivity(), getNavDoc() ,getSessionsData());
        sessionsListViewHolder.listView.setAdapter((ExpandableListAdapter) sessionsModelAdapter);

        // The template is set before the stored search text and filters are replayed, so the first
        // filtering pass already uses it. When both text and filters are stored, filter removes
        // the delayed search message and posts its own at once, so one pass runs after both have
        // been stored on the adapter's filter.
        if (searchTemplate != null) {
            setSearchTemplate(searchTemplate);
        }

        if (searchText != null) {
            search(searchText);
        }

        if (filtersDocument != null) {
            filter(filtersDocument);
        }

        // Captured as finals for the anonymous listeners below.
        final Context context = sessionsListViewHolder.listView.getContext();
        final SessionsListFragment self = this;

        sessionsListViewHolder.listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                RenderValues rv = sessionsModelAdapter.getGroup(groupPosition).renderValues;
                // Returning true consumes the tap, so ExpandableListView skips its default expand
                // or collapse; Master sessions return false and expand normally.
                return self.runClickEvents(rv, context);
            }
        });

        sessionsListViewHolder.listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                RenderValues rv = sessionsModelAdapter.getChild(groupPosition, childPosition).renderValues;
                return self.runClickEvents(rv, context);
            }
        });

        final int count = sessionsModelAdapter.getGroupCount();
        new RenderValues();

        // Applies each group's stored expanded flag; Boolean.TRUE.equals treats a null flag as
        // collapsed.
        for (int position = 0; position < count; position++) {
            if (Boolean.TRUE.equals(sessionsModelAdapter.getGroup(position).expanded)) {
                sessionsListViewHolder.listView.expandGroup(position);
            } else {
                sessionsListViewHolder.listView.collapseGroup(position);
            }
        }
        sessionsModelAdapter.notifyDataSetChanged();

        themeViews();
        return sessionsListViewHolder.rootView;
    }

    /**
     * Applies the navigation document's theme directives to the list and progress bar; it relies
     * on the view holder, so it runs last in onCreateView.
     */
    protected void themeViews() {
        final JsonNode navThemeDirectives = getNavThemeDirectives();
        Themer.applyListView("list", sessionsListViewHolder.listView, navThemeDirectives);
        Themer.applyProgressBar("navigation_bar", sessionsListViewHolder.progressBar, navThemeDirectives);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Master sessions return false so the list performs its default action; any other type runs
     * the navigation document's event specs and reports the tap consumed. Any exception, from
     * typing the session or from executeEvents, is logged and the tap reported as not consumed.
     */
    protected boolean runClickEvents(RenderValues renderValues, final Context context) {
        boolean consumed = false;

        try {
            final SessionsNavFragment.SessionType sessionType = SessionsNavFragment.SessionType.fromSessionData(renderValues);
            if (sessionType == SessionsNavFragment.SessionType.Master) {
                consumed = false;
            } else {
                executeEvents(getNavDoc().getNavEventSpecs(), renderValues);
                consumed = true;
            }
        } catch (Exception e) {
            Logger.error(TAG, "Unable to process event specs", e);
        }
        return consumed;
    }

    @Override
    public void onFilteringFinished(FilterResult result) {
        // hideProgressBar returns without change when the bar is not visible, such as after a
        // filter call, which never shows it.
        hideProgressBar();

        switch (result) {
            case NOTHING_MATCH_FILTERS:
                showNothingMatchPlaceholder(FilterResult.NOTHING_MATCH_FILTERS);
                break;
            case NOTHING_MATCH_SEARCH:
                showNothingMatchPlaceholder(FilterResult.NOTHING_MATCH_SEARCH);
                break;
            // Every other result hides the placeholder.
            default:
                hideNothingMatchPlaceholder();
                break;
        }
    }

    public void showNothingMatchPlaceholder(final FilterResult resultCode) {
        // Texts and the button action are set before the views become visible, so they match this
        // result code.
        setNothingMatchData(resultCode);

        sessionsListViewHolder.titleView.setVisibility(View.VISIBLE);
        sessionsListViewHolder.descriptionView.setVisibility(View.VISIBLE);
        sessionsListViewHolder.buttonView.setVisibility(View.VISIBLE);
    }

    public void hideNothingMatchPlaceholder() {
        sessionsListViewHolder.titleView.setVisibility(View.GONE);
        sessionsListViewHolder.descriptionView.setVisibility(View.GONE);
        sessionsListViewHolder.buttonView.setVisibility(View.GONE);
    }

    protected void setNothingMatchData(final FilterResult filterResult) {
        // These stay empty for a result code other than the two cases below unless the navigation
        // document's placeholder supplies the text.
        String title = "", description = "", button = "";

        switch (filterResult) {
            case NOTHING_MATCH_FILTERS:
                title = getTrHelper().translate("list_nav.noresults.title");
                description = getTrHelper().translate("list_nav.noresults.subtitle");
                button = getTrHelper().translate("list_nav.noresults.button");
                break;

            case NOTHING_MATCH_SEARCH:
                title = getTrHelper().translate("list_nav.nosearchresults.title");
                description = getTrHelper().translate("list_nav.nosearchresults.subtitle");
                button = getTrHelper().translate("list_nav.nosearchresults.button");
                break;
        }

        // Title, description and button caption are each overridden separately: a placeholder that
        // gives only a title yields that title with the translated description and button caption.
        NoDataPlaceholder noDataPlaceholder = getNavDoc().getNothingMatchPlaceholder();
        if (noDataPlaceholder != null && noDataPlaceholder.getTitle() != null) {
            title = noDataPlaceholder.getTitle();
        }
        sessionsListViewHolder.titleView.setText(title);


        if (noDataPlaceholder != null && noDataPlaceholder.getDescription() != null) {
            description = noDataPlaceholder.getDescription();
        }
        sessionsListViewHolder.descriptionView.setText(description);

        if (noDataPlaceholder != null && noDataPlaceholder.getButtonCaption() != null) {
            button = noDataPlaceholder.getButtonCaption();
        }
        sessionsListViewHolder.buttonView.setText(button);

        // The listener is replaced on each call, so the latest result code decides the action.
        // Each broadcast action is the navigation document's id plus a suffix, so only receivers
        // registered for this document's id get it.
        sessionsListViewHolder.buttonView.setOnClickListener(view -> {
            Context context = MainApplication.getInstance();

            hideNothingMatchPlaceholder();

            if (filterResult == FilterResult.NOTHING_MATCH_FILTERS) {
                Intent intent = new Intent(getNavDoc().getId() + "doc_of_filters_with_choices");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

            if (filterResult == FilterResult.NOTHING_MATCH_SEARCH) {
                Intent intent = new Intent(getNavDoc().getId() + "clear_search_broadcast");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    /**
     * Unlike search and filter, the value is not stored in a field, so a call before the adapter
     * exists has no effect.
     */
    public void setSearchTemplate(String searchTemplate) {
        if (sessionsModelAdapter == null) {
            return;
        }
        FilterableModelAdapter filter = sessionsModelAdapter;
        filter.getFilter().setSearchTemplate(searchTemplate);
    }

    /**
     * Debounces typing: each call stores the text on the filter, drops any pending message with
     * what 0 and posts a new one 500 ms later. Calls at 0 ms and 300 ms give one filtering pass at
     * about 800 ms with the second text.
     */
    public void search(String text) {
        if (sessionsModelAdapter == null) {
            return;
        }

        searchText = text;
        showProgressBar();

        FilterableModelAdapter adapter = sessionsModelAdapter;
        adapter.getFilter().setSearchText(searchText);
        searchHandler.removeMessages(0);
        searchHandler.sendMessageDelayed(
                searchHandler.obtainMessage(0, text),
                500
        );
    }

    /**
     * Shows no progress bar and posts with no delay and a null text; as it removes the same what 0
     * message, it also cancels a search still waiting out its 500 ms.
     */
    public void filter(FiltersDocument filtersDocument) {
        if (sessionsModelAdapter == null) {
            return;
        }

        this.filtersDocument = filtersDocument;

        FilterableModelAdapter adapter = sessionsModelAdapter;
        adapter.getFilter().setSelectedFilters(this.filtersDocument);

        searchHandler.removeMessages(0);
        searchHandler.sendMessageDelayed(
                searchHandler.obtainMessage(0, null),
                0
        );
    }


    /**
     * Created in onCreateView with the no-argument Handler constructor, so it runs on the looper
     * of the thread that builds the view. msg.obj is the search text, or null when posted by
     * filter.
     */
    class SearchHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (sessionsModelAdapter != null) {
                final CharSequence text = (CharSequence) msg.obj;
                FilterableModelAdapter filter = sessionsModelAdapter;
                filter.getFilter().filter(text);
            }
        }
    }

    /**
     * Holds the views found by id in the inflated layout; a view missing from the layout is null,
     * which showProgressBar and hideProgressBar check only for the progress bar.
     */
    public static class SessionsViewHolder {
        protected final View rootView;
        protected final ExpandableListView listView;
        private final TextView titleView;
        private final TextView descriptionView;
        private final Button buttonView;
        private final LinearLayout placeholderLayout;
        private final ProgressBar progressBar;

        public SessionsViewHolder(View rootView) {
            this.rootView = rootView;
            listView = rootView.findViewById(R.id.list);
            titleView = rootView.findViewById(R.id.no_data_title);
            descriptionView = rootView.findViewById(R.id.no_data_description);
            buttonView = rootView.findViewById(R.id.no_data_button);
            placeholderLayout = rootView.findViewById(R.id.no_data_placeholder_layout);
            progressBar = rootView.findViewById(R.id.loading_progressBar);
        }
    }

    private void showProgressBar() {
        // Acts only when the bar is GONE, so repeated search calls during one debounce window do
        // not toggle views again; the list and placeholder layout are hidden while loading.
        if (sessionsListViewHolder.progressBar == null || sessionsListViewHolder.progressBar.getVisibility() != View.GONE) {
            return;
        }
        sessionsListViewHolder.listView.setVisibility(View.GONE);
        sessionsListViewHolder.placeholderLayout.setVisibility(View.GONE);
        sessionsListViewHolder.progressBar.setIndeterminate(true);

        sessionsListViewHolder.progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        // Mirrors showProgressBar and acts only when the bar is visible; the placeholder's title,
        // description and button visibility is set separately by onFilteringFinished.
        if (sessionsListViewHolder.progressBar == null || sessionsListViewHolder.progressBar.getVisibility() != View.VISIBLE) {
            return;
        }
        sessionsListViewHolder.progressBar.setIndeterminate(false);

        sessionsListViewHolder.progressBar.setVisibility(View.GONE);
        sessionsListViewHolder.listView.setVisibility(View.VISIBLE);
        sessionsListViewHolder.placeholderLayout.setVisibility(View.VISIBLE);

    }
}
