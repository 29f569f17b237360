/*
 * Drives a carousel navigation screen: a ViewPager whose pages are CarouselPageFragments, with a
 * circle indicator bound to the pager. Each page comes from one map in adapter.pages, rendered
 * through the NavDoc's templates for title, captions and image. The pages list starts empty, so
 * the pager has no pages until it is filled. When a page is selected, selectPage stores the
 * position on the fragment and hides the data of every live page fragment. It then shows the
 * selected page's data, and on the last page it adds a tap action.
 */
package o;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.CarouselNavFragment;
import com.prirero.android.fragments.CarouselPageFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.RenderValues;
import com.tevapharm.tevameetings.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import common.ErrorReporter;

public final class CarouselNavPresenter extends NavHolder<NavDoc, CarouselNavFragment> {
    public CarouselAdapter adapter;
    private CarouselViews views;

    /**
     * The fragments map tracks the page fragments that exist now, keyed by position, so selectPage
     * can reach them.
     */
    public final class CarouselAdapter extends FragmentStatePagerAdapter {
        CarouselNavPresenter presenter;
        public List<Map<String, Object>> pages = new ArrayList<>();
        Map<Integer, CarouselPageFragment> fragments = new HashMap<>();

        public CarouselAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.presenter = CarouselNavPresenter.this;
        }

        @Override
        public final Fragment getItem(int i) {
            // Every page uses the same five NavDoc templates, each rendered with the values of
            // this page's map.
            Bundle bundle = new Bundle();
            Map<String, Object> map = this.pages.get(i);
            RenderValues renderValues = new RenderValues(map);
            bundle.putString("title", TemplateRenderer.render(this.presenter.navDoc.getMustacheTemplate("title"), renderValues));
            bundle.putString("caption_top", TemplateRenderer.render(this.presenter.navDoc.getMustacheTemplate("caption_top"), renderValues));
            bundle.putString("caption_golden", TemplateRenderer.render(this.presenter.navDoc.getMustacheTemplate("caption_golden"), renderValues));
            bundle.putString("caption_bottom", TemplateRenderer.render(this.presenter.navDoc.getMustacheTemplate("caption_bottom"), renderValues));
            bundle.putString("img", TemplateRenderer.render(this.presenter.navDoc.getMustacheTemplate("img"), renderValues));
            CarouselPageFragment carouselPageFragment = new CarouselPageFragment();
            carouselPageFragment.setArguments(bundle);
            CarouselNavPresenter navPresenter = this.presenter;
            carouselPageFragment.setDirectives(ThemeHelper.getInstance().getTheme().getNav(navPresenter.navDoc));
            // If a fragment is built again for the same position, it replaces the earlier entry.
            this.fragments.put(i, carouselPageFragment);
            return carouselPageFragment;
        }

        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // The entry is removed so that selectPage never calls hideData or showData on a
            // destroyed page.
            this.fragments.remove(Integer.valueOf(i));
            super.destroyItem(viewGroup, i, obj);
        }

        @Override
        public final int getCount() {
            return this.pages.size();
        }
    }

    public final class CarouselViews extends NavHolder.Holder {
        protected final CirclePageIndicator circlesIndicator;
        protected final ViewPager pager;

        public CarouselViews(View view) {
            super(view);
            this.pager = view.findViewById(R.id.pager);
            view.findViewById(R.id.toolbar);
            view.findViewById(R.id.button_container);
            this.circlesIndicator = view.findViewById(R.id.circles_indicator);
        }
    }

    @Override
    public final NavHolder.Holder holder() {
        return this.views;
    }

    public CarouselNavPresenter(CarouselNavFragment carouselNavFragment, NavDoc navDoc, View view) {
        super(carouselNavFragment, navDoc, view);
        this.views = new CarouselViews(view);
        // The child fragment manager is used because the page fragments are nested inside this
        // presenter's fragment.
        this.adapter = new CarouselAdapter(getFragment().getChildFragmentManager());
        // The pager does not save or restore its own state, so the selected position is kept
        // through setPosition on the fragment.
        this.views.pager.setSaveEnabled(false);
        this.views.pager.setClipToPadding(false);
        this.views.pager.setAdapter(this.adapter);
        // This 15 px margin is replaced by 20 dp when applyTheme runs at the end of the
        // constructor.
        this.views.pager.setPageMargin(15);
        this.views.pager.setClipChildren(false);
        this.views.circlesIndicator.setViewPager(this.views.pager);
        this.views.circlesIndicator.setRadius(DeviceUtils.dipToPx(5.0f));
        // Page selections are taken through the indicator's listener, because the indicator was
        // bound to the pager just above.
        this.views.circlesIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public final void onPageScrollStateChanged(int i) {
            }

            @Override
            public final void onPageSelected(int i) {
                CarouselNavPresenter.this.selectPage(i);
            }
        });
        // The theme is applied last, after the views and the adapter exist.
        applyTheme();
    }

    @Override
    public final void applyTheme() {
        // The base theming runs first, then the nav-specific styling from this NavDoc's theme
        // section.
        super.applyTheme();
        JsonNode nav = ThemeHelper.getInstance().getTheme().getNav(navDoc);
        themeToolbar();
        Themer.applyViewWithKey("view", getRootView(), nav, null);
        this.views.pager.setPageMargin((int) DeviceUtils.dipToPx(20.0f));
        // The image width is derived from the screen width of the hosting activity.
        Themer.applyImageWidth("image_view", this.views.pager, nav, DeviceUtils.getScreenWidth(getFragment().getActivity()));
        Themer.applyPageIndicator("page_control", this.views.circlesIndicator, nav);
    }

    public final void selectPage(int i) {
        ((CarouselNavFragment) getFragment()).setPosition(i);
        this.views.pager.setCurrentItem(i);
        // This is the same adapter the constructor set, so its fragments map holds the pages that
        // exist now.
        CarouselAdapter carouselAdapter = (CarouselAdapter) this.views.pager.getAdapter();
        for (Map.Entry<Integer, CarouselPageFragment> value : carouselAdapter.fragments.entrySet()) {
            try {
                // Each fragment is handled on its own, so one that throws is reported and the rest
                // are still hidden.
                value.getValue().hideData();
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        // The selected page's fragment may not have been created yet; in that case nothing is
        // shown.
        if (carouselAdapter.fragments != null && carouselAdapter.fragments.get(Integer.valueOf(i)) != null) {
            carouselAdapter.fragments.get(Integer.valueOf(i)).showData();
            // Example: with 4 pages, i = 3 gives 3 + 1 == 4, so only the last page gets the tap
            // action.
            if (i + 1 == carouselAdapter.presenter.adapter.getCount()) {
                carouselAdapter.fragments.get(Integer.valueOf(i)).addOnTapAction(carouselAdapter.presenter.getFragment(), carouselAdapter.presenter.navDoc);
            }
        }
    }
}
