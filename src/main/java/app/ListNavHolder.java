/*
 * Drives a list navigation screen. The constructor sets up the RecyclerView as a grid or as a
 * divided linear list; other methods apply the theme, pass search text and filters to the adapter,
 * build header filters from the adapter's sections, and show the empty-data or no-match
 * placeholders. The adapter, rowCounter and retryClickListener fields are assigned from outside;
 * only applyFilters checks adapter for null, so the other adapter users need it set first. Any
 * search or filter change clears the row counter's cached counts, because the visible rows change.
 */
package app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.prirero.android.adapters.recyclerviews.FilterableListRecyclerAdapter;
import com.prirero.android.adapters.recyclerviews.GroupedListRecyclerAdapter;
import com.prirero.android.fragments.ListNavFragment;
import com.prirero.android.fragments.NavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.models.navdoc.DecoratedNavDoc;
import com.prirero.android.utils.RenderValues;
import com.tevapharm.tevameetings.R;

import java.util.LinkedList;
import java.util.Set;

import o.MainApplication;
import o.FastScroller;
import o.NavHolder;
import shared.FilterableNavView;

public final class ListNavHolder extends FilterableNavView<DecoratedNavDoc, ListNavFragment> {
    /**
     * Same object handed to the superclass, kept here under its concrete type for the layout and
     * placeholder lookups.
     */
    private DecoratedNavDoc navDoc;
    public FilterableListRecyclerAdapter adapter;
    public View.OnClickListener retryClickListener;
    /**
     * Created during construction with Handler's no-argument constructor, so it runs on the Looper
     * of the thread that builds this holder.
     */
    public SearchHandler searchHandler = new SearchHandler();
    /**
     * Optional; when present its counts are cleared after every search or filter change.
     */
    public RowCounter rowCounter;
    public Views views;

    public static final class Views extends NavHolder.Holder {
        public final FastScroller fastScroller;
        final Button buttonView;
        final TextView descriptionView;
        public final RecyclerView recyclerView;
        final TextView titleView;

        public Views(View view) {
            super(view);
            this.recyclerView = view.findViewById(R.id.list);
            this.fastScroller = view.findViewById(R.id.fast_scroller);
            this.titleView = view.findViewById(R.id.no_data_title);
            this.descriptionView = view.findViewById(R.id.no_data_description);
            this.buttonView = view.findViewById(R.id.no_data_button);
        }
    }

    public final class SearchHandler extends Handler {
        private ListNavHolder holder;

        SearchHandler() {
            this.holder = ListNavHolder.this;
        }

        @Override
        public final void handleMessage(Message message) {
            // message.obj must be the search String, or the cast throws; the search runs before
            // the counts are cleared so no stale count survives it.
            this.holder.adapter.search((String) message.obj);
            if (this.holder.rowCounter != null) {
                this.holder.rowCounter.counts.clear();
            }
        }
    }

    public ListNavHolder(ListNavFragment listNavFragment, DecoratedNavDoc decoratedNavDoc, View view) {
        super(listNavFragment, decoratedNavDoc, view);
        this.navDoc = decoratedNavDoc;
        this.views = new Views(view);
        // requireContext throws if the fragment is not attached, so the holder must be built while
        // it is.
        Context context = getFragment().requireContext();
                if (this.navDoc.useGridLayout()) {
            // Uses 3 columns on tablets and 2 otherwise. Plain decoration is chosen so header
            // filters stay off, and the early return skips the divider that linear lists get.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, MainApplication.instance.isTablet() ? 3 : 2, GridLayoutManager.VERTICAL, false);
            this.views.recyclerView.setLayoutManager(gridLayoutManager);
            this.navDoc.setDecorationType(NavFragment.DecorationType.PlainDecoration);
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        this.views.recyclerView.setLayoutManager(linearLayoutManager);
        // Dividers follow the linear manager's orientation, vertical by default.
        DividerItemDecoration decoration = new DividerItemDecoration(context, linearLayoutManager.getOrientation());
        this.views.recyclerView.addItemDecoration(decoration);
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        JsonNode nav = ThemeHelper.getInstance().getTheme().getNav(this.navDoc);
        Themer.applyView(this.views.recyclerView, NullNode.instance, ContrastModeColor.Background4);
        themeToolbar();
        JsonNode path = nav.path("empty_view");
        // The empty-view widgets are themed only when the title view exists in this layout; the
        // description and button are assumed present whenever it is.
        if (this.views.titleView != null) {
            Themer.applyTextView("title", this.views.titleView, path, null);
            Themer.applyTextView("subtitle", this.views.descriptionView, path, null);
            Themer.applyButton("button", this.views.buttonView, path);
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        // The theme is reapplied after the base refresh so restyled views pick up the current
        // theme.
        applyTheme();
    }

    public final void showRecycler() {
        fadeIn(this.views.recyclerView);
    }

    public final void hideRecycler() {
        fadeOut(this.views.recyclerView);
    }

    /**
     * The show/hide test and the list building use the same conditions. The adapter is cast only
     * after the decoration check passes, because of short-circuiting. Example: a grouped list with
     * sections A and B, header filters allowed and no grid shows the bar with [all, A, B]. With a
     * single section the bar is hidden and nothing is added.
     */
    public final void updateHeaderFilters() {
        // Header filters are only offered for grouped lists with more than one section
        if (this.navDoc.getDecorationType() != NavFragment.DecorationType.IndexedDecoration
                && this.navDoc.getDecorationType() != NavFragment.DecorationType.GroupedDecoration
                || ((GroupedListRecyclerAdapter) this.adapter).getSections().size() <= 1
                || !getFragment().shouldShowHeaderFilters()
                || this.navDoc.useGridLayout()) {
            getFragment().hideHeaderFilters();
        } else {
            getFragment().showHeaderFilters();
        }
        // Stays empty unless every condition holds, in which case no filters are added.
        LinkedList linkedList = new LinkedList();
        if (this.navDoc.getDecorationType() == NavFragment.DecorationType.IndexedDecoration || this.navDoc.getDecorationType() == NavFragment.DecorationType.GroupedDecoration) {
            Set sections = ((GroupedListRecyclerAdapter) this.adapter).getSections();
            if (sections.size() > 1 && getFragment().shouldShowHeaderFilters() && !this.navDoc.useGridLayout()) {
                linkedList.addAll(sections);
            }
        }
        if (!linkedList.isEmpty()) {
            // The translated "all" entry goes first; onHeaderSelected recognises it to clear the
            // header filter.
            linkedList.addFirst(translate("filters.all"));
            getFragment().addHeaderFilters(linkedList);
        }
    }

    @Override
    public final void applyFilters(FiltersDocument filtersDocument) {
        if (this.adapter != null) {
            this.adapter.filter(filtersDocument);
            if (this.rowCounter != null) {
                this.rowCounter.counts.clear();
            }
        }
    }

    public final void onHeaderSelected(String header) {
        // Compared ignoring case with the translated "all" label: a match resets the header
        // filter, and any other header filters to that section. A null header throws.
        if (header.equalsIgnoreCase(translate("filters.all"))) {
            ((GroupedListRecyclerAdapter) this.adapter).resetFilterByHeader();
        } else {
            ((GroupedListRecyclerAdapter) this.adapter).filterByHeader(header);
        }
    }

    /**
     * Each text starts from a translation and is replaced by the placeholder's value when that
     * value is non-null.
     */
    public final void showNothingFound() {
        // The loading view is hidden first.
        if (this.holder().getProgressBar() != null) {
            this.holder().getProgressBar().setVisibility(View.GONE);
        }
        String title = this.translate("list_nav.nocontents.title");
        String subtitle = this.translate("list_nav.nocontents.subtitle");
        String buttonCaption = this.translate("list_nav.nocontents.button");
        final NoDataPlaceholder noDataPlaceholder = this.navDoc.getNothingFoundPlaceholder();
        if (noDataPlaceholder != null && noDataPlaceholder.getTitle() != null) {
            title = noDataPlaceholder.getTitle();
        }
        this.views.titleView.setText(title);
        if (!(noDataPlaceholder == null || noDataPlaceholder.getDescription() == null)) {
            subtitle = noDataPlaceholder.getDescription();
        }
        this.views.descriptionView.setText(subtitle);
        if (!(noDataPlaceholder == null || noDataPlaceholder.getButtonCaption() == null)) {
            buttonCaption = noDataPlaceholder.getButtonCaption();
        }
        this.views.buttonView.setText(buttonCaption);
        // The click handler is wired only when the placeholder has nav events; otherwise any
        // earlier listener stays, but the button is hidden below.
        if (!(noDataPlaceholder == null || noDataPlaceholder.getNavEventSpecs().isEmpty())) {
            this.views.buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ListNavHolder.this.executeNavEvents(noDataPlaceholder.getNavEventSpecs(), new RenderValues());
                }
            });
        }
        fadeIn(this.views.titleView);
        fadeIn(this.views.descriptionView);
        // Read again from the nav doc; the visibility choice matches the listener choice above,
        // since both test the same nav event list.
        NoDataPlaceholder currentPlaceholder = this.navDoc.getNothingFoundPlaceholder();
        if (currentPlaceholder == null || currentPlaceholder.getNavEventSpecs().isEmpty()) {
            // Without nav events the button is made INVISIBLE, so it keeps its space in the
            // layout but cannot be seen.
            this.views.buttonView.setVisibility(View.INVISIBLE);
        } else {
            fadeIn(this.views.buttonView);
        }
    }

    /**
     * Unlike showNothingFound, the button is always shown and always wired to retryClickListener,
     * which may still be null, and the progress bar is left untouched.
     */
    public final void showNoResults() {
        String title = translate("list_nav.noresults.title");
        String subtitle = translate("list_nav.noresults.subtitle");
        String buttonCaption = translate("list_nav.noresults.button");
        NoDataPlaceholder nothingMatchPlaceholder = this.navDoc.getNothingMatchPlaceholder();
        if (nothingMatchPlaceholder != null && nothingMatchPlaceholder.getTitle() != null) {
            title = nothingMatchPlaceholder.getTitle();
        }
        this.views.titleView.setText(title);
        if (!(nothingMatchPlaceholder == null || nothingMatchPlaceholder.getDescription() == null)) {
            subtitle = nothingMatchPlaceholder.getDescription();
        }
        this.views.descriptionView.setText(subtitle);
        if (!(nothingMatchPlaceholder == null || nothingMatchPlaceholder.getButtonCaption() == null)) {
            buttonCaption = nothingMatchPlaceholder.getButtonCaption();
        }
        this.views.buttonView.setText(buttonCaption);
        this.views.buttonView.setOnClickListener(this.retryClickListener);
        fadeIn(this.views.titleView);
        fadeIn(this.views.descriptionView);
        fadeIn(this.views.buttonView);
    }

    public final void hideEmptyViews() {
        // GONE removes the views from layout, whereas showNothingFound keeps the button's space
        // with INVISIBLE.
        this.views.titleView.setVisibility(View.GONE);
        this.views.descriptionView.setVisibility(View.GONE);
        this.views.buttonView.setVisibility(View.GONE);
    }

    @Override
    public final NavHolder.Holder holder() {
        // The base class reaches the shared views, such as the progress bar, through this.
        return this.views;
    }
}
