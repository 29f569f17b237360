/*
 * Builds the blocks list screen from a BlocksListNavDoc. The constructor looks up the views
 * through Views and sets up a staggered grid whose column count depends on orientation. It also
 * adds item spacing, wires or disables pull to refresh, loads an optional parallax header image
 * and, for thin landscape columns, centers the list with side padding once its size changes. The
 * public layoutManager is shared with BlocksListScrollListener, which reads it while scrolling.
 * onDestroy detaches the adapter and listeners and nulls every view reference, so applyTheme and
 * holder() must not be called after it.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.prirero.android.adapters.decoration.SpacingDecoration;
import com.prirero.android.fragments.BlocksListNavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.BlocksListNavDoc;
import com.tevapharm.tevameetings.R;

import java.util.List;

public final class BlocksListNavHolder extends NavHolder<BlocksListNavDoc, BlocksListNavFragment> {
    /**
     * Detached from appBar in onDestroy, and only when both it and the app bar are non-null.
     */
    public AppBarLayout.OnOffsetChangedListener                                     offsetListener;
    public int[]                                                                    spanCounts;
    public Views                                                                    views;
    /**
     * Read by BlocksListScrollListener to find the last visible position in each span, so it must
     * stay the manager attached to the recycler view.
     */
    public androidx.recyclerview.widget.StaggeredGridLayoutManager                  layoutManager;

    public BlocksListNavHolder(BlocksListNavFragment fragment, BlocksListNavDoc doc, View layoutView) {
        super(fragment, doc, layoutView);

        spanCounts = new int[1];
        views = new Views(getLayoutView());


        // Any orientation other than landscape, including undefined, falls back to the portrait
        // column count.
        int spanCount = getFragment().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
            ? navDoc.getPortraitColumnCount() : navDoc.getLandscapeColumnCount();
        layoutManager = new androidx.recyclerview.widget.StaggeredGridLayoutManager(spanCount, androidx.recyclerview.widget.StaggeredGridLayoutManager.VERTICAL);
        this.views.recyclerView.setLayoutManager(layoutManager);

        // Padding from the doc is converted to pixels, then each float is truncated to whole
        // pixels when passed to the decoration.
        float padding_horizontal = DimensionConverter.toPixels(doc.getListPadding().getHorizontal());
        float padding_vertical = DimensionConverter.toPixels(doc.getListPadding().getVertical());
        this.views.recyclerView.addItemDecoration(new SpacingDecoration((int) padding_horizontal, (int) padding_vertical, true));

        // disable change animations
        this.views.recyclerView.getItemAnimator().setChangeDuration(0);

        // handle pull to refresh
        if (doc.isPullToRefreshEnabled()) {
            // The refresh task receives this holder, so it can reach the fragment and views while
            // the holder is alive.
            this.views.swipeRefresh.setOnRefreshListener(new PageRefreshTask(this));
        } else {
            this.views.swipeRefresh.setEnabled(false);
        }
        // The color scheme is set even when refresh is disabled.
        views.swipeRefresh.setColorSchemeColors(Themer.defaultColor());

        // Without a parallax header the collapsing layout keeps whatever visibility the inflated
        // layout gave it.
        if (navDoc.getParallaxHeader() != null) {
            BlocksListNavDoc.ParallaxHeader header = navDoc.getParallaxHeader();
            if (!TextUtils.isEmpty(header.getImageUrl())) {
                views.collapsingLayout.setVisibility(View.VISIBLE);
                ImageLoader.load(header.getImageUrl(), views.headerImage, new ImageLoader.LoadListener() {
                    @Override
                    public final void onLoadingComplete(Drawable drawable) {
                        super.onLoadingComplete(drawable);

                        if (drawable != null) {
                            Bitmap pixels = BitmapUtils.drawableToBitmap(drawable.mutate());
                            if (pixels != null) {
                                float imageWidth = views.headerImage.getWidth();
                                // The height follows the bitmap's aspect ratio but is capped at
                                // width/2.15; e.g. a 400x300 bitmap in an 800 px wide view gives
                                // min(600, 372.09) = 372.09.
                                float imageHeight = Math.min((float)pixels.getHeight() / (float)pixels.getWidth() * imageWidth, imageWidth/2.15f);

                                // The max height never drops below the view's current height, so a
                                // small image cannot shrink an already laid-out header.
                                imageHeight = Math.max(views.headerImage.getHeight(), imageHeight);
                                views.headerImage.setMaxHeight((int)imageHeight);
                            }
                        }
                    }
                }, null, null, false, false, false, null, null);
            } else {
                views.collapsingLayout.setVisibility(View.GONE);
            }
        }

        final RecyclerView recyclerView = this.views.recyclerView;
        if (!navDoc.isLandscapeColumnThin()) {
            // the list takes full width, no side padding needed
            recyclerView.setPadding(0,0,0,0);
        } else {
            // the list has a fixed width: once its size changes, center it with side padding in landscape
            final int firstWidth = recyclerView.getWidth();
            // This is a snapshot of the size at construction; the listener below does its work on
            // the first layout pass where either dimension differs, then removes itself so it runs
            // only once.
            final int firstHeight = recyclerView.getHeight();
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    if (recyclerView.getWidth() != firstWidth || recyclerView.getHeight() != firstHeight) {
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Activity activity = ((BlocksListNavFragment) getFragment()).getActivity();
                        WindowManager windowManager = activity.getWindowManager();
                        Display display = windowManager.getDefaultDisplay();
                        Point point = new Point();
                        display.getSize(point);
                        if (point.x > point.y) {
                            // The list is narrowed by the screen's aspect ratio and centered; e.g.
                            // on a 1920x1080 display with a 1920 px list, the ratio is 1.78, the
                            // width is 1080 and each side gets (1920-1080)/2 = 420 px.
                            double ratio = (double)point.x/(double)point.y;
                            int width = (int)(recyclerView.getWidth()/ratio);
                            int padding = (recyclerView.getWidth()-width)/2;
                            recyclerView.setPadding(padding,0, padding,0);
                        } else {
                            recyclerView.setPadding(0,0,0,0);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The adapter and layout manager are released before the references are nulled below,
        // while the views are still reachable.
        this.views.recyclerView.setAdapter(null);
        this.views.recyclerView.setLayoutManager(null);
        this.views.recyclerView.clearOnScrollListeners();
        this.views.swipeRefresh.setOnRefreshListener(null);

        AppBarLayout appBar = this.views.appBar;
        AppBarLayout.OnOffsetChangedListener listener = offsetListener;
        // Either the app bar or the offset listener may be absent. Removal happens only
        // when both exist.
        if (appBar != null && listener != null) {
            appBar.removeOnOffsetChangedListener(listener);
        }
        // These fields are non-final in Views so they can be cleared here; any later use of views
        // throws a NullPointerException.
        this.views.recyclerView = null;
        this.views.swipeRefresh = null;
        this.views.appBar = null;
        this.views = null;
        this.offsetListener = null;
    }

    @Override
    public final void applyTheme() {
        super.applyTheme();
        // Resources come from the application-wide instance rather than the fragment, so this
        // works even if the fragment is detached.
        Context context = MainApplication.instance;

        // mutate() gives this button its own drawable state, so the color filter does not tint
        // other views that share the same background.
        Drawable bg = this.views.newBlocksButton.getBackground().mutate();
        bg.setColorFilter(Themer.defaultColor(), PorterDuff.Mode.SRC_ATOP);
        this.views.newBlocksButton.setBackground(bg);
        this.views.newBlocksButton.setTextColor(context.getResources().getColor(android.R.color.white));

        Themer.applyViewWithKey("view", this.views.recyclerView, ThemeHelper.getInstance().getTheme().getNav(navDoc), ContrastModeColor.Background4);
    }

    @Override
    public final NavHolder.Holder holder() {
        return views;
    }

    /**
     * Caches the views found in the inflated layout. findViewById may return null when an id is
     * absent, which is why onDestroy checks appBar before using it.
     */
    public final class Views extends NavHolder.Holder {
        public AppBarLayout         appBar;
        final ImageView             headerImage;
        public androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeRefresh;
        final com.google.android.material.appbar.CollapsingToolbarLayout collapsingLayout;
        public RecyclerView         recyclerView;
        public final TextView       newBlocksButton;

        Views(View layoutView) {
            super(layoutView);
            this.appBar = layoutView.findViewById(R.id.appbar);
            this.headerImage = layoutView.findViewById(R.id.header_image);
            this.swipeRefresh = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) layoutView.findViewById(R.id.swipeRefreshLayout);
            this.collapsingLayout = (com.google.android.material.appbar.CollapsingToolbarLayout)layoutView.findViewById(R.id.collapsing_layout);
            this.recyclerView = layoutView.findViewById(R.id.rvBlocks);
            this.newBlocksButton = layoutView.findViewById(R.id.btnNewBlocks);
        }
    }
}
