/*
 * Hosts a drag handle and a section bubble, both supplied by a view provider, next to a
 * RecyclerView and keeps them in step with it. On each layout a touch listener is attached to the
 * handle, and it moves both views through positionViews. A scroll listener is registered on the
 * list, and the list is handed back to it on each layout. Child changes in the list and calls to
 * setVisibility recompute whether the scroller is shown. setVisibility and layout both read
 * recyclerView, so setRecyclerView has to run before either.
 */
package o;

import static android.os.Build.VERSION.SDK_INT;
import static android.os.Build.VERSION_CODES.JELLY_BEAN;
import static java.lang.Math.max;
import static java.lang.Math.min;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tevapharm.tevameetings.R;

public class FastScroller extends LinearLayout {

    private final ScrollPositionListener scrollListener = new ScrollPositionListener(this);
    private int requestedVisibility;
    RecyclerView recyclerView;
    SectionTitleProvider sectionTitleProvider;
    /**
     * Set by the touch listener while the handle is held: true from down or move until up.
     */
    boolean isDragging;
    public int orientation; // using LinearLayout.VERTICAL and other constants in this field

    View handle;
    TextView bubbleTextView;
    FastScrollViewProvider viewProvider;
    private View bubble;
    private int trackOffset;
    private int bubbleColor;
    private int handleColor;
    private int bubbleTextAppearance;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the bubble and handle draw past this layout's bounds instead of being clipped.
        setClipChildren(false);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FastScroller, R.attr.fastScrollerStyle, 0);
        try {
            bubbleColor = attributes.getColor(R.styleable.FastScroller_bubbleColor, Color.WHITE);
            handleColor = attributes.getColor(R.styleable.FastScroller_handleColor, Color.WHITE);
            // -1 means no text appearance, and onLayout then skips applying one.
            bubbleTextAppearance = attributes.getResourceId(R.styleable.FastScroller_bubbleTextAppearance, -1);
        } finally {
            attributes.recycle();
        }

        // Remembers the caller's wish so updateVisibility can honour it once the list has enough
        // content.
        requestedVisibility = getVisibility();
        setViewProvider(new FastScrollThumb());
    }

    /**
     * The provider gets its back-reference before it supplies any view; the bubble is added before
     * the handle, so the handle draws on top.
     */
    public void setViewProvider(FastScrollViewProvider viewProvider) {
        removeAllViews();
        this.viewProvider = viewProvider;
        viewProvider.scroller = this;
        bubble = viewProvider.provideBubbleView(this);
        handle = viewProvider.provideHandleView();
        bubbleTextView = viewProvider.provideBubbleTextView();
        addView(bubble);
        addView(handle);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Section titles come from the adapter only if it implements SectionTitleProvider; an
        // adapter set on the list later is not rechecked.
        if (recyclerView.getAdapter() instanceof SectionTitleProvider) {
            sectionTitleProvider = (SectionTitleProvider) recyclerView.getAdapter();
        }
        recyclerView.addOnScrollListener(scrollListener);

        updateVisibility();

        // Re-evaluates visibility whenever the list adds or removes a child, because contentFits
        // measures the first child; this replaces any hierarchy listener already on the list.
        recyclerView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                updateVisibility();
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                updateVisibility();
            }
        });
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Children are laid out across the scroll axis: a vertical scroller becomes a horizontal
        // row, so the bubble sits beside the handle.
        super.setOrientation(orientation == HORIZONTAL ? VERTICAL : HORIZONTAL);
    }

    public void setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        invalidate();
    }

    public void setHandleColor(int handleColor) {
        this.handleColor = handleColor;
        invalidate();
    }

    public void setBubbleTextAppearance(int resId) {
        this.bubbleTextAppearance = resId;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Rebuilt on every layout; the new listener replaces the previous one on the handle.
        handle.setOnTouchListener(new FastScrollTouchListener(this));
        trackOffset = viewProvider.getBubbleOffset();

        // Opaque white is the int -1 (0xFFFFFFFF), so the white default, like an explicit white,
        // leaves the background untinted.
        if (bubbleColor != -1) {
            applyTint(bubbleTextView, bubbleColor);
        }
        if (handleColor != -1) {
            applyTint(handle, handleColor);
        }
        if (bubbleTextAppearance != -1) {
            TextViewCompat.setTextAppearance(bubbleTextView, bubbleTextAppearance);
        }
        // Passes the list to the scroll listener on each layout, after super.onLayout has set this
        // view's size.
        scrollListener.syncWith(recyclerView);
    }

    private static void applyTint(View view, int tintColor) {
        Drawable background = view.getBackground();
        // Strips any compat wrapper so the tint lands on the base drawable; a view without a
        // background is left as it is.
        background = DrawableCompat.unwrap(background);
        if (background == null) {
            return;
        }
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // views sharing the same resource.
        DrawableCompat.setTint(background.mutate(), tintColor);

        if (SDK_INT >= JELLY_BEAN) {
            // Sets the background again so the view holds the unwrapped, tinted drawable.
            view.setBackground(background);
        } else {
            //noinspection deprecation
            view.setBackgroundDrawable(background);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        requestedVisibility = visibility;
        updateVisibility();
    }

    private void updateVisibility() {
        // Hidden when there is no adapter, no items, no laid-out child or all content fits, or
        // when the caller asked for anything but VISIBLE; INVISIBLE keeps the scroller's layout
        // space.
        if (recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0
                || recyclerView.getChildAt(0) == null || contentFits()
                || requestedVisibility != VISIBLE) {
            super.setVisibility(INVISIBLE);
        } else {
            super.setVisibility(VISIBLE);
        }
    }

    /**
     * Estimates total content length as the first child's size times the item count. Example: 50
     * px rows times 20 items is 1000, which is at most a list height of 1200, so it fits and the
     * scroller hides.
     */
    private boolean contentFits() {
        boolean contentFits;
        if (orientation == VERTICAL) {
            contentFits = recyclerView.getChildAt(0).getHeight()
                    * recyclerView.getAdapter().getItemCount() <= recyclerView.getHeight();
        } else {
            contentFits = recyclerView.getChildAt(0).getWidth()
                    * recyclerView.getAdapter().getItemCount() <= recyclerView.getWidth();
        }
        return contentFits;
    }

    /**
     * Maps a progress of 0 to 1 onto the track. Example: height 1000, handle 100 and progress 0.5
     * put the handle at 450, and with trackOffset 20 the bubble at 470. Both are clamped inside
     * this view, which also absorbs out-of-range progress.
     */
    void positionViews(float progress) {
        if (orientation == VERTICAL) {
            bubble.setY(min(max(0.f, trackOffset + progress * (getHeight() - handle.getHeight())),
                    getHeight() - bubble.getHeight()));
            handle.setY(min(max(0.f, progress * (getHeight() - handle.getHeight())),
                    getHeight() - handle.getHeight()));
        } else {
            bubble.setX(min(max(0.f, trackOffset + progress * (getWidth() - handle.getWidth())),
                    getWidth() - bubble.getWidth()));
            handle.setX(min(max(0.f, progress * (getWidth() - handle.getWidth())),
                    getWidth() - handle.getWidth()));
        }
    }
}
