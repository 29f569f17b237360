/*
 * Shows a sessions navigation document as a ViewPager of session pages with a title indicator,
 * plus a nothing-found block made of a title, a description and an action button. The constructor
 * stores the document, binds the holder's views and themes them. pagerAdapter is public and must
 * be assigned before initPager, search, applyFilters or updatePageDescription, since these use it
 * without a null check. Search text and filter documents go straight to the adapter, and each page
 * selection reported by the indicator sets the indicator's content description to that page's
 * title.
 */
package o;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.adapters.pagers.SessionsViewPagerAdapter;
import com.prirero.android.fragments.SessionsNavFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.models.navdoc.SessionsNavDoc;
import com.prirero.android.ui.views.agenda.TitlePageIndicator;
import com.prirero.android.utils.RenderValues;
import com.tevapharm.tevameetings.R;

import common.Logger;
import shared.FilterableNavView;

public final class SessionsView extends FilterableNavView<SessionsNavDoc, SessionsNavFragment> implements ViewPager.OnPageChangeListener {
    private static String TAG = "SessionsFragmentView";

    private SessionsNavDoc doc;
    public SessionsViewHolder holder;

    /**
     * Assigned from outside this class; only selectPage and updatePager check it for null.
     */
    public SessionsViewPagerAdapter pagerAdapter;

    /**
     * setupViews runs last because it reads both doc and holder.
     */
    public SessionsView(SessionsNavFragment sessionsNavFragment, SessionsNavDoc sessionsNavDoc, View view) {
        super(sessionsNavFragment, sessionsNavDoc, view);
        this.doc = sessionsNavDoc;
        this.holder = new SessionsViewHolder(view);
        this.setupViews();
    }

    /**
     * Must run after pagerAdapter is assigned; the indicator is attached to the pager so that its
     * titles follow the pager's pages.
     */
    public final void initPager() {
        this.holder.pager.setAdapter(this.pagerAdapter);
        this.holder.pager.setSaveEnabled(false);
        this.holder.indicator.setViewPager(this.holder.pager);
        this.holder.indicator.setTitlePadding(5.0F);
        this.holder.indicator.setTextColor(Color.BLACK);
        if (this.holder.indicator != null) {
            this.holder.indicator.setOnPageChangeListener(this);
        }
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        JsonNode themeNode = ThemeHelper.getInstance().getTheme().getNav(this.doc);
        themeToolbar();
        Themer.applyViewWithKey("tool_bar", this.holder.indicator, themeNode, null);
        this.holder.indicator.setFooterColor(Color.TRANSPARENT);
        this.holder.indicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.None);
        // Jackson's path never returns null, so a missing key gives asText an empty string here.
        // The default of -1 is, as an ARGB int, opaque white (0xFFFFFFFF).
        int selectedColor = ThemeHelper.getInstance().colorOrDefault(
                themeNode.path("navigation_bar").path("title").path("font_color").asText(), -1);
        this.holder.indicator.setSelectedColor(selectedColor);
    }

    @Override
    public final void refresh() {
        super.refresh();
    }

    public final void registerPager() {
        ViewCompat.setNestedScrollingEnabled(this.holder.pager, true);
    }

    public final void search(String str) {
        Logger.log(TAG, "Searching for: " + str);
        // Throws NullPointerException if pagerAdapter has not been assigned yet.
        this.pagerAdapter.search(str);
    }

    @Override
    public final void applyFilters(FiltersDocument filtersDocument) {
        Logger.log(TAG, "Filtering : " + filtersDocument);
        this.pagerAdapter.filter(filtersDocument);
    }

    /**
     * Fills the nothing-found block. Each of the three texts comes from the document's placeholder
     * when it has a non-null value, and otherwise from a translated default.
     */
    public final void updateNoData() {
        String itemTerm = translate("list_nav.nocontents.title");
        String paginationTotal = translate("list_nav.nocontents.subtitle");
        String currentPage = translate("list_nav.nocontents.button");
        
        NoDataPlaceholder noDataPlaceholder = this.doc.getNothingFoundPlaceholder();
        // For example, a placeholder with a title but a null description shows its own title
        // together with the translated list_nav.nocontents.subtitle text.
        String title = (noDataPlaceholder == null || noDataPlaceholder.getTitle() == null) ? itemTerm : noDataPlaceholder.getTitle();
        this.holder.titleView.setText(title);
        
        String description = (noDataPlaceholder == null || noDataPlaceholder.getDescription() == null) ? paginationTotal : noDataPlaceholder.getDescription();
        this.holder.descriptionView.setText(description);
        
        String buttonText = (noDataPlaceholder == null || noDataPlaceholder.getButtonCaption() == null) ? currentPage : noDataPlaceholder.getButtonCaption();
        this.holder.actionButton.setText(buttonText);
        
        // A click listener is set only when the placeholder has nav events; otherwise any earlier
        // listener stays on the button.
        if (noDataPlaceholder != null && !noDataPlaceholder.getNavEventSpecs().isEmpty()) {
            this.holder.actionButton.setOnClickListener(v -> bindPlaceholder(noDataPlaceholder));
        }
        
        this.holder.titleView.setVisibility(View.VISIBLE);
        this.holder.descriptionView.setVisibility(View.VISIBLE);
        
        // The placeholder is fetched again. The button is shown only when that placeholder has nav
        // events; otherwise it is made INVISIBLE and still takes up its layout space.
        NoDataPlaceholder buttonPlaceholder = this.doc.getNothingFoundPlaceholder();
        if (buttonPlaceholder == null || buttonPlaceholder.getNavEventSpecs().isEmpty()) {
            this.holder.actionButton.setVisibility(View.INVISIBLE);
        } else {
            this.holder.actionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the given page (a day) without animation.
     */
    public final void selectPage(int position) {
        // Positions at or past the page count are ignored, as are calls made before an adapter is
        // set.
        if (this.pagerAdapter != null && position < this.pagerAdapter.getCount()) {
            this.holder.pager.setCurrentItem(position, false);
            // Keeps the indicator's content description in step with the newly shown page.
            updatePageDescription(position);
        }
    }

    /**
     * Redraws the pages and their titles after the adapter's pages changed.
     */
    public final void updatePager() {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.notifyDataSetChanged();
        }
        this.holder.indicator.invalidate();
    }

    /**
     * Shows the pages and hides the nothing-found texts.
     */
    public final void showContent() {
        this.holder.pager.setVisibility(View.VISIBLE);
        this.holder.titleView.setVisibility(View.GONE);
        this.holder.descriptionView.setVisibility(View.GONE);
        this.holder.actionButton.setVisibility(View.GONE);
    }

    public final void bindPlaceholder(NoDataPlaceholder noDataPlaceholder) {
        // The nav events run with a newly created RenderValues.
        RenderValues renderValues = new RenderValues();
        executeNavEvents(noDataPlaceholder.getNavEventSpecs(), renderValues);
    }

    @Override
    public final void onPageSelected(int position) {
        updatePageDescription(position);
    }

    public final void updatePageDescription(int i) {
        // An index at or beyond the page count is ignored, so the description keeps its previous
        // value.
        if (this.pagerAdapter.getSessionPages().size() > i) {
            String str = ((SessionsNavFragment.SessionPage) this.pagerAdapter.getSessionPages().get(i)).getTitle();
            this.holder.indicator.setContentDescription(str);
        }
    }

    @Override
    public final NavHolder.Holder holder() {
        return this.holder;
    }

    /**
     * Binds the pager, the indicator and the nothing-found views by id from the given root; if an
     * id is not found, findViewById leaves that field null.
     */
    public final class SessionsViewHolder extends NavHolder.Holder {
        public final ViewPager pager;
        public final TitlePageIndicator indicator;
        public final TextView titleView;
        public final TextView descriptionView;
        public final Button actionButton;

        public SessionsViewHolder(View view) {
            super(view);
            this.pager = view.findViewById(R.id.sessions_pager);
            this.indicator = view.findViewById(R.id.indicator);
            this.titleView = view.findViewById(R.id.no_data_title);
            this.descriptionView = view.findViewById(R.id.no_data_description);
            this.actionButton = view.findViewById(R.id.no_data_button);
        }
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // empty body
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        // empty body
    }
}
