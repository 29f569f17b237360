/*
 * Makes each header section of a RecyclerView start with space for its header, then draws that
 * header over the list and keeps the topmost visible header pinned. Header ids come from the
 * adapter, and -1 means an item has no header. Header view holders are created, bound, measured
 * and laid out once per id and kept in headerCache, which both getItemOffsets and onDrawOver read.
 * This class does not clear the cache, so a header keeps the view and size it had when it was
 * first built.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
    public Map<Long, RecyclerView.ViewHolder> headerCache;
    private boolean headersDirty;
    private StickyHeaderAdapter adapter;
    
    public StickyHeaderDecoration(final StickyHeaderAdapter adapter) {
        super();
        this.adapter = adapter;
        this.headerCache = new HashMap<Long, RecyclerView.ViewHolder>();
        this.headersDirty = false;
    }
    
    @Override
    public final void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // -1 is RecyclerView.NO_POSITION, for example for a view being removed; such a view and
        // any item without a header get a zero inset.
        final int childAdapterPosition = parent.getChildAdapterPosition(view);
        int height = 0;
        if (childAdapterPosition != -1 && this.adapter.getHeaderId(childAdapterPosition) != -1L) {
            // Only the first item of a section makes room for its header.
            if (childAdapterPosition == 0 || this.adapter.getHeaderId(childAdapterPosition - 1) != this.adapter.getHeaderId(childAdapterPosition)) {
                height = 1;
            }else{
                height = 0;
            }
            if (height != 0) {
                // The header's laid-out height becomes the item's top inset, leaving the gap that
                // onDrawOver paints the header into.
                height = this.getHeaderView(parent, childAdapterPosition).itemView.getHeight();
            }else{
                height = 0;
            }
        }
        outRect.set(0, height, 0, 0);
    }
    
    private RecyclerView.ViewHolder getHeaderView(final RecyclerView parent, final int position) {
        final long headerId = this.adapter.getHeaderId(position);
        // A cache hit returns the holder bound for whichever position first produced this id, not
        // necessarily the position asked about.
        if (this.headerCache.containsKey(headerId)) {
            return this.headerCache.get(headerId);
        }
        final RecyclerView.ViewHolder onCreateHeaderViewHolder = this.adapter.onCreateHeaderViewHolder(parent);
        final View itemView = onCreateHeaderViewHolder.itemView;
        this.adapter.onBindHeaderViewHolder(onCreateHeaderViewHolder, position);
        // The width is exact to the list's measured width less horizontal padding, as the layout
        // params allow; the height is unspecified, so the header takes its natural height.
        // Measuring by hand is needed because the header is not attached to the RecyclerView here.
        itemView.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY), parent.getPaddingLeft() + parent.getPaddingRight(), itemView.getLayoutParams().width), ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED), parent.getPaddingTop() + parent.getPaddingBottom(), itemView.getLayoutParams().height));
        // Laying out at the origin gives getHeight a real value; the drawing offset is applied to
        // the canvas later.
        itemView.layout(0, 0, itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
        this.headerCache.put(headerId, onCreateHeaderViewHolder);
        return onCreateHeaderViewHolder;
    }
    
    @Override
    public final void onDrawOver(final Canvas canvas, final RecyclerView recyclerView, final RecyclerView.State state) {
        // Remembers the header drawn last, so consecutive visible children from one section draw
        // it only once.
        long lastHeaderId = -1L;
        for (int childCount = recyclerView.getChildCount(), i = 0; i < childCount; ++i) {
            final View child = recyclerView.getChildAt(i);
            final int childAdapterPosition = recyclerView.getChildAdapterPosition(child);
            if (childAdapterPosition != -1 && this.adapter.getHeaderId(childAdapterPosition) != -1L) {
                final long headerId = this.adapter.getHeaderId(childAdapterPosition);
                if (headerId == lastHeaderId) {
                    continue;
                }
                final View itemView = this.getHeaderView(recyclerView, childAdapterPosition).itemView;
                canvas.save();
                final int left = child.getLeft();
                final int height = itemView.getHeight();
                int y;
                // By default the header sits just above its child; for example, a child at y=300
                // with a 60px header puts the header at 240.
                final int top = y = (int)child.getY() - height;
                positioned: {
                    if (i == 0) {
                        // The top header sticks, but is pushed up by the next section's header.
                        final int childCount2 = recyclerView.getChildCount();
                        final long headerId2 = this.adapter.getHeaderId(childAdapterPosition);
                        int j = 1;
                        while (true) {
                            // Scans the later children for the first one in a different section;
                            // children with no adapter position are skipped.
                            while (j < childCount2) {
                                final int childAdapterPosition2 = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(j));
                                if (childAdapterPosition2 != -1) {
                                    if (this.adapter.getHeaderId(childAdapterPosition2) != headerId2) {
                                        final int y2 = (int)recyclerView.getChildAt(j).getY();
                                        // This is the next section's child top less both header
                                        // heights; a child at y=100 with two 60px headers gives
                                        // -20, so the pinned header slides 20px above the list
                                        // edge.
                                        final int pushedTop = y2 - (height + this.getHeaderView(recyclerView, childAdapterPosition2).itemView.getHeight());
                                        if (pushedTop < 0) {
                                            y = pushedTop;
                                            break positioned;
                                        }
                                        // The next section is still far enough down, so the header
                                        // pins normally below.
                                        break;
                                    }
                                    else {
                                        ++j;
                                    }
                                }
                                else {
                                    ++j;
                                }
                            }
                            // Pins the header at the list top while its child scrolls above it,
                            // turning a top of -50 into 0; this is also reached when no other
                            // section is visible.
                            final int max = Math.max(0, top);
                            y = max;
                            break;
                        }
                    }
                }
                // The canvas translation places the drawing, and the view's translation properties
                // are set to the same offsets.
                canvas.translate((float)left, (float)y);
                itemView.setTranslationX((float)left);
                itemView.setTranslationY((float)y);
                itemView.draw(canvas);
                canvas.restore();
                // Set only after drawing, so only headers actually drawn suppress repeats.
                lastHeaderId = headerId;
            }
        }
    }
}
