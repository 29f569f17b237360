/*
 * Drives a splash screen view: it loads a phone or tablet background image, shows translated
 * loading text, and themes the text, both progress indicators and the loading container from the
 * "instantiation_nav" theme node. The constructor loads the background and applies the theme once,
 * while refresh reloads only the background. Views are reached through an inner holder, and the
 * display captured at construction supplies the screen height used to position the loading
 * container.
 */
package o;

import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.prirero.android.fragments.CoreFragment;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.tevapharm.tevameetings.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SponsorLayout extends BaseView {

    /**
     * Each instance creates and owns its own single-thread scheduler.
     */
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    protected SponsorLayoutViewHolder holder;
    /**
     * Initialized after the superclass constructor returns, so getFragment() must by then return a
     * fragment attached to an activity.
     */
    private Display display = getFragment().getActivity().getWindowManager().getDefaultDisplay();

    public SponsorLayout(CoreFragment fragment, View view) {
        super(fragment, view);
        // Because holder has no initializer, a holder assigned while the superclass constructor
        // ran is kept rather than replaced.
        if (holder == null) {
            holder = new SponsorLayoutViewHolder(getRootView());
        }
        holder.loadingText.setText(ServiceLocator.translator().translate(
            "general.loading_data"
        ));
        setupBackgroundImage();
        applyTheme();
    }

    @Override
    public final void showLoading() {
        // Only the horizontal progress bar is shown here; the loading container's visibility is
        // set in applyTheme.
        holder.horizontalProgress.setVisibility(View.VISIBLE);
    }

    public final void setLoadingText(String str) {
        holder.loadingText.setText(str);
    }

    @Override
    public final void applyTheme() {
        JsonNode nav = ThemeHelper.getInstance().getTheme().getNav("instantiation_nav");
        holder.splash.setAlreadyRendered(false);
        Themer.applyTextView("title", holder.loadingText, nav, null);
        Themer.applyProgress("progress_view", holder.horizontalProgress, nav);
        Themer.applyViewWithKey("loading_view", holder.loadingView, nav, null);
        Themer.applyProgressBar("activity_indicator", holder.progressLoading, nav);
        // The loading view's vertical position is themed against the full display height.
        applyLoadingViewHeight();
        holder.loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void refresh() {
        super.refresh();
        setupBackgroundImage();
    }

    private void setupBackgroundImage() {
        // Picks the tablet or phone background file name; the drawable is loaded from the bundle
        // theme into the splash view, with a BackgroundImageCallback bound to this layout.
        String str = DeviceInfo.INSTANCE.isTablet() ? "background_tablet.png" : "background_phone.png";
        holder.splash.setTag(R.id.animate_image, 200);

        ThemeHelper helper = ThemeHelper.getInstance();
        FittedImageView splash = holder.splash;
        BackgroundImageCallback callback = new BackgroundImageCallback(this);
        helper.loadDrawable(str, null, splash, helper.getBundleTheme(), callback);
    }

    private void applyLoadingViewHeight() {
        JsonNode nav = ThemeHelper.getInstance().getTheme().getNav("instantiation_nav");
        Point point = new Point();
        // point.y is the display height in pixels, passed as the reference height for the themed
        // top margin.
        display.getSize(point);
        Themer.applyTopMargin("loading_view", holder.loadingView, nav, point.y);
    }

    public final class SponsorLayoutViewHolder extends BaseView.ViewHolder {

        public final FittedImageView splash;
        public final ImageView sponsors;
        protected final LinearLayout loadingView;
        protected final TextView loadingText;
        protected final ProgressBar progressLoading;
        protected final ProgressBarView horizontalProgress;

        /**
         * Looks up each view once by id from the inflated root; an id absent from the layout
         * leaves that field null.
         */
        public SponsorLayoutViewHolder(View view) {
            super(view);
            loadingView = view.findViewById(R.id.loading_view);
            this.splash = view.findViewById(com.tevapharm.tevameetings.R.id.splash);
            this.sponsors = view.findViewById(com.tevapharm.tevameetings.R.id.sponsors);
            progressLoading = view.findViewById(R.id.progress_loading);
            this.loadingText = view.findViewById(R.id.text_loading);
            this.horizontalProgress = view.findViewById(R.id.activation_horizontal_progress);
        }
    }
}
