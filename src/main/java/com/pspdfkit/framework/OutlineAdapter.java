package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.annotations.actions.ActionType;
import com.tevapharm.tevameetings.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import o.JacksonInject$Value;
import o.MediaSessionCompat$Token;
import o.findCreatorBinding;
import o.findDeserializationContentConverter;
import o.findDeserializationType;
import o.findKeyDeserializer;
import o.findPropertyDefaultValue;
import o.resize;
import o.setInternalPageChangeListener;
import o.setMaxCardElevation;
import o.setPageMargin;
import o.snapshot;

/**
 * Shows the outline tree as a flat list whose rows expand and collapse, and filters it by title
 * off the main thread. Rows are computed on a background scheduler at construction and handed over
 * on the main thread.
 */
public class OutlineAdapter extends uh {

    /**
     * Called when an outline item is clicked.
     */
    public interface OnOutlineItemClickListener {
        void onItemClick(JacksonInject$Value outlineItem);
    }

    /**
     * Called with whether a search found no results. An empty query reports {@code false}.
     */
    public interface OnFilterResultListener {
        void onResultsChanged(boolean empty);
    }

    /**
     * Called once the outline items have been loaded.
     */
    public interface OnFilterCompleteListener {
        void onFilterComplete();
    }

    public static class OutlineViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView titleView;
        TextView pageNumberView;
        ImageView expandIcon;

        OutlineViewHolder(View v, int iconTint) {
            super(v);

            this.rootView = v;
            this.titleView = (TextView)v.findViewById(R.id.pspdf__outline_text);
            this.pageNumberView = (TextView)v.findViewById(R.id.pspdf__outline_page_number);
            v.findViewById(R.id.pspdf__outline_bookmark_item_container);
            this.expandIcon = (ImageView)v.findViewById(R.id.pspdf__outline_expand_group);
            expandIcon.setBackgroundColor(Color.TRANSPARENT);
            // Apply the icon tint.
            if (iconTint != Color.TRANSPARENT) {
                expandIcon.setImageDrawable(uf.a(expandIcon.getDrawable(), iconTint));
            }
        }
    }

    private final RecyclerView recyclerView;
    private final LayoutInflater inflater;
    private final OnOutlineItemClickListener itemClickListener;
    private final OnFilterResultListener emptyListener;
    private final OnFilterCompleteListener filterListener;

    /**
     * Guards against the simultaneous expansion/collapse of two nodes in rapid succession.
     */
    private final AtomicBoolean animating;

    private final int indentWidth;

    private ArrayList<OutlineNode> nodes;
    private int defaultTextColor;
    private int iconTint = Color.TRANSPARENT;
    private boolean pageNumbersVisible;
    private boolean filtering = false;

    private findDeserializationType searchDisposable;

    /**
     * One outline row. The constructor builds the whole subtree eagerly, each child one level
     * deeper with this node as its parent.
     */
    static class OutlineNode implements uh.a {
        final JacksonInject$Value outlineItem;
        int depth;

        private int expandCount;
        private List<OutlineNode> children;
        private OutlineNode parent;

        private OutlineNode(final JacksonInject$Value outlineItem, int depth, OutlineNode parent) {
            this.outlineItem = outlineItem;
            this.depth = depth;

            children = new ArrayList<>(outlineItem.IconCompatParcelizer.size());
            this.parent = parent;
            for (JacksonInject$Value item: outlineItem.IconCompatParcelizer) {
                children.add(new OutlineNode(item, (depth + 1), this));
            }
        }

        // Copy node with its expand count reset.
        private OutlineNode(final OutlineNode node) {
            this.outlineItem = node.outlineItem;
            this.depth = node.depth;
            // The children list is shared with the source node, not copied.
            this.children = node.children;
            this.parent = node.parent;
            this.expandCount = 0;
        }

        // Whether this node currently has expanded children.
        @Override public boolean b() {
            return expandCount > 0;
        }

        @Override public List<OutlineNode> a() {
            return children;
        }

        @Override public void a(int count) {
            this.expandCount = count;
        }

        /**
         * Two nodes are equal when their depth, item and whole parent chain match, so a copy from
         * the copy constructor equals its source. The indexOf and remove calls in this class rely
         * on that.
         */
        @Override public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof OutlineNode)) {
                return false;
            }

            OutlineNode that = (OutlineNode)other;
            return depth == that.depth
                    && outlineItem.equals(that.outlineItem)
                    && (parent != null ? parent.equals(that.parent) : that.parent == null);
        }

        /**
         * Consistent with equals: it hashes depth, item and, recursively, the parent chain, so its
         * cost grows with depth.
         */
        @Override public int hashCode() {
            int result = depth;
            result = 31 * result + outlineItem.hashCode();
            result = 31 * result + (parent != null ? parent.hashCode() : 0);
            return result;
        }
    }

    public OutlineAdapter(Context context, List<JacksonInject$Value> items, RecyclerView recyclerView, OnOutlineItemClickListener listener, OnFilterResultListener emptyListener, OnFilterCompleteListener filterListener, String initialFilter) {
        super();
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.indentWidth = uf.a(context, 16);
        this.recyclerView = recyclerView;
        this.itemClickListener = listener;
        this.emptyListener = emptyListener;
        this.filterListener = filterListener;
        animating = new AtomicBoolean(false);
        nodes = new ArrayList<>();

        // Build in background, publish results to adapter in foreground
        buildTree(items, initialFilter);
    }

    private void buildTree(final List<JacksonInject$Value> items, final String initialFilter) {
        // computeVisibleNodes runs on the scheduler from b.q().a(), and applyFilterResult receives
        // its result on the main thread.
        findCreatorBinding single = findCreatorBinding.read(() -> computeVisibleNodes(items));
        findDeserializationContentConverter scheduler = com.pspdfkit.framework.b.q().a();
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
        findCreatorBinding subscribedSingle = new SingleSubscribeOn<>(single, scheduler);
        findKeyDeserializer assemblyHook = MediaSessionCompat$Token.access$100;
        findCreatorBinding hookedSingle = assemblyHook != null
                ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribedSingle) : subscribedSingle;
        findDeserializationContentConverter mainScheduler = AndroidSchedulers.mainThread();
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(mainScheduler, "scheduler is null");
        findCreatorBinding observedSingle = new SingleObserveOn<>(hookedSingle, mainScheduler);
        findKeyDeserializer observeAssemblyHook = MediaSessionCompat$Token.access$100;
        (observeAssemblyHook != null
                ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(observeAssemblyHook, observedSingle) : observedSingle)
                .RemoteActionCompatParcelizer(filterResult -> applyFilterResult(initialFilter, (setMaxCardElevation) filterResult),
                        Functions.AudioAttributesCompatParcelizer);
    }

    /**
     * Returns the rows visible at first plus a map from each collapsed node to the rows it expands
     * into. It also appends every node in pre-order to nodes, so calling it again would add every
     * node a second time.
     */
    private setMaxCardElevation computeVisibleNodes(final List<JacksonInject$Value> items) throws Exception {
        // Our resulting initial list of visible nodes
        final ArrayList<OutlineNode> visibleNodes = new ArrayList<>();
        // The hash map for expansion of nodes later. Key is the expandable node in question, value is a list of the
        // children it will be expanded into on click.
        final HashMap<OutlineNode, List<OutlineNode>> childMap = new HashMap<>();

        for (int count = 0; count < items.size(); ++count) {
            final OutlineNode node = new OutlineNode(items.get(count), 0, null);
            collectNodes(node, visibleNodes);
        }

        // Populate the map values such that each expandable node's children are flattened
        for (int i = nodes.size() - 1; i >= 0; i--) {
            // Walking nodes backwards handles descendants before ancestors. A child with children
            // already has a non-zero expand count, so an ancestor's walk stops at it and the
            // grandchildren stay in the child's own entry. Example: A with children B and C, and B
            // with child D, gives B→[D] with count 1, A→[B, C] with count 2, and only A visible.
            final OutlineNode node = nodes.get(i);
            // Nodes whose RemoteActionCompatParcelizer flag is set get no entry and keep an expand
            // count of 0. Their descendants leave the visible list only through an ancestor's
            // walk.
            if (!node.outlineItem.RemoteActionCompatParcelizer && node.a() != null && !node.a().isEmpty()) {
                final List<OutlineNode> children = new ArrayList<>();
                final List<OutlineNode> stack = new ArrayList<>();
                // Seed with our children
                for (int j = node.a().size() - 1; j >= 0; j--) {
                    // Pushed in reverse so the children pop in document order.
                    stack.add(node.a().get(j));
                }
                // dfs
                int counter = 0;
                while (!stack.isEmpty()) {
                    final OutlineNode child = stack.remove(stack.size() - 1);
                    children.add(child);
                    counter++;
                    // Descend into the child unless it already tracks its own expanded children
                    if (child.a() != null && !child.a().isEmpty() && !child.b()) {
                        for (int j = child.a().size() - 1; j >= 0; j--) {
                            stack.add(child.a().get(j));
                        }
                    }
                    // Remove the found item from the initial list
                    visibleNodes.remove(child);
                }
                // Put flattened result in map and expand count of the expandable node per child number
                childMap.put(node, children);
                node.a(counter);
            }
        }
        return new setMaxCardElevation<>(visibleNodes, childMap);
    }

    /**
     * The position is looked up at click time because holders are recycled; NO_POSITION is
     * ignored.
     */
    private void onItemClicked(View container, View view) {
        int position = recyclerView.getChildLayoutPosition(container);
        if (position != RecyclerView.NO_POSITION && b(position)) {
            OutlineNode node = (OutlineNode)this.d(position);
            itemClickListener.onItemClick(node.outlineItem);
        }
    }

    public void setDefaultTextColor(int color) {
        defaultTextColor = color;
    }

    public void setIconTint(int iconTint) {
        this.iconTint = iconTint;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a leaf, meaning no children and not expanded. Every other node is type 0
        // and gets a clickable expand icon.
        if (!((OutlineNode)this.d(position)).b() && ((OutlineNode)this.d(position)).a().size() == 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
            case 1: {
                // Both view types share the same layout; the expand icon is hidden for leaf nodes when binding.
                View view = this.inflater.inflate(R.layout.pspdf__outline_bookmark_item_view, parent, false);
                final OutlineViewHolder viewHolder = new OutlineViewHolder(view, this.iconTint);
                // The listeners capture the row view rather than a position, so a recycled holder
                // still reports its current row.
                view.findViewById(R.id.pspdf__outline_expand_group).setOnClickListener(v -> onExpandClicked(view, v));
                view.setOnClickListener(v -> onItemClicked(view, v));
                return viewHolder;
            }
            default:
                throw new IllegalStateException("unknown viewType");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.getItemViewType(position)) {
            case 0: {
                OutlineNode n = (OutlineNode)this.d(position);
                OutlineViewHolder bookmarkViewHolder = this.bindNode(holder, n);
                // Disable expansion during search
                bookmarkViewHolder.expandIcon.setClickable(!filtering);
                // Rotation is set in both branches because holders are recycled; 180 degrees marks
                // an expanded node.
                if (n.b()) {
                    bookmarkViewHolder.expandIcon.setRotation(180.0f);
                } else {
                    bookmarkViewHolder.expandIcon.setRotation(0.0f);
                }
                break;
            }
            case 1: {
                OutlineNode node = (OutlineNode)this.d(position);
                OutlineViewHolder bookmarkViewHolder = this.bindNode(holder, node);
                // We set the expand icon visibility to INVISIBLE instead of GONE for bookmarks.
                // This ensures that the name is positioned the same as expandable bookmarks.
                bookmarkViewHolder.expandIcon.setVisibility(View.INVISIBLE);
                break;
            }
            default:
                throw new IllegalStateException("unknown viewType");
        }
    }

    /**
     * With an empty initial filter, the full list is loaded and filter only reports "not empty".
     * With a non-empty one, only the search results are ever shown, and onFilterComplete fires
     * once the search has started, before its results arrive.
     */
    private void applyFilterResult(String initialFilter, setMaxCardElevation filterResult) throws Exception {
        // Add all nodes and their children if the initialFilter string is empty
        if (initialFilter.isEmpty()) {
            this.a((Collection) filterResult.AudioAttributesCompatParcelizer, (HashMap) filterResult.RemoteActionCompatParcelizer);
        }
        // Apply the filter
        this.filter(initialFilter);
        filterListener.onFilterComplete();
    }

    /**
     * For position 0 or a position past the end, the rotation is left as animated. The animating
     * flag is always cleared, so the next expand click is accepted.
     */
    private void onAnimationEnd(View container, View view) {
        int position = recyclerView.getChildLayoutPosition(container);
        if (position > 0 && position < this.getItemCount()) {
            OutlineNode node = (OutlineNode)this.d(position);
            view.setRotation(node.b() ? 180.0f : 0.0f);
        }
        animating.set(false);
    }

    private OutlineViewHolder bindNode(RecyclerView.ViewHolder holder, OutlineNode node) {
        OutlineViewHolder viewHolder = (OutlineViewHolder)holder;
        final JacksonInject$Value outlineItem = node.outlineItem;
        viewHolder.titleView.setText(outlineItem.AudioAttributesImplBaseParcelizer);
        viewHolder.pageNumberView.setText(outlineItem.AudioAttributesCompatParcelizer);
        // An item color of exactly Color.BLACK falls back to defaultTextColor.
        viewHolder.titleView.setTextColor(outlineItem.write != Color.BLACK ? outlineItem.write : defaultTextColor);
        viewHolder.titleView.setTypeface(null, outlineItem.AudioAttributesImplApi21Parcelizer);
        final setInternalPageChangeListener action = outlineItem.read;
        if (action != null && action.AudioAttributesCompatParcelizer() == ActionType.GOTO) {
            // Example: a target page index of 4 is shown as "5".
            viewHolder.pageNumberView.setVisibility(View.VISIBLE);
            // Show the item's page label if enabled and present, otherwise the 1-based page number
            viewHolder.pageNumberView.setText(outlineItem.AudioAttributesCompatParcelizer != null && pageNumbersVisible
                    ? outlineItem.AudioAttributesCompatParcelizer
                    : String.valueOf(((setPageMargin) action).IconCompatParcelizer + 1));
            viewHolder.pageNumberView.setTextColor(outlineItem.write != Color.BLACK ? outlineItem.write : defaultTextColor);
        } else {
            viewHolder.pageNumberView.setVisibility(View.GONE);
        }

        // add padding to child indent
        if (node.depth == 0) {
            // Padding is set in both branches so a recycled row never keeps another row's indent.
            // Depth 2 indents by twice the 16 dp width.
            viewHolder.rootView.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.rootView.setPadding(indentWidth * node.depth, 0, 0, 0);
        }
        return viewHolder;
    }

    /**
     * Pre-order: a parent comes before its descendants in both lists. The backwards walk in
     * computeVisibleNodes and the ancestor order of filter results depend on this.
     */
    private void collectNodes(OutlineNode outlineNode, ArrayList<OutlineNode> visible) {
        nodes.add(outlineNode);
        visible.add(outlineNode);
        for (OutlineNode node : outlineNode.a()) {
            collectNodes(node, visible);
        }
    }

    public void setPageNumbersVisible(boolean visible) {
        this.pageNumbersVisible = visible;
    }

    /**
     * Clicks are dropped while filtering or while another toggle is animating; onAnimationEnd
     * clears the flag. The icon turns between 0 and 180 degrees over 150 ms.
     */
    private void onExpandClicked(View container, View view) {
        // Expansion is disabled while filtering.
        if (filtering) {
            return;
        }
        if (!animating.compareAndSet(false, true)) {
            return;
        }
        this.e(recyclerView.getChildLayoutPosition(container));
        snapshot animationBuilder = resize.IconCompatParcelizer(view).RemoteActionCompatParcelizer(150L);
        animationBuilder.IconCompatParcelizer(view.getRotation() == 180.0f ? 0.0f : 180.0f)
                .read(() -> onAnimationEnd(container, view));
    }

    /**
     * Collects all outline nodes whose titles contain the query (case-insensitive), each preceded by copies of its
     * ancestors. Blocking; {@link #filter(String)} runs it in the background.
     *
     * @param query the query to compare outline titles to
     * @return an ArrayList of matching nodes and their ancestors
     */
    private ArrayList filterNodes(String query) throws Exception {
        // This stays set until setSelectedPages clears it. An empty query passed to filter never
        // reaches here, so it does not clear it either.
        filtering = true;
        ArrayList<OutlineNode> filteredNodes = new ArrayList();
        for (OutlineNode node : nodes) {
            String searchTitle = node.outlineItem.AudioAttributesImplBaseParcelizer;
            // If outline item has a title, search if title contains query string
            boolean found = searchTitle != null && query.isEmpty();
            // An empty query matches every titled node, so query.charAt(0) below is only read for
            // a non-empty query. Nodes without a title never match.
            if (!found && searchTitle != null) {
                int queryLen = query.length();
                // Presearch target for first char in query to save cycles
                char lc = Character.toLowerCase(query.charAt(0));
                char uc = Character.toUpperCase(query.charAt(0));
                // Back up start cursor and compare substring char by char
                for (int start = searchTitle.length() - queryLen; start >= 0; start--) {
                    // Start positions run from the last one where the query still fits down to 0,
                    // and a title shorter than the query runs none. Both cases of the first query
                    // char are checked before regionMatches compares the rest ignoring case.
                    // Example: title "Intro" and query "tro" try starts 2, 1 and 0, and match at
                    // 2.
                    if (searchTitle.charAt(start) == lc || searchTitle.charAt(start) == uc) {
                        // Character of query is present in outline title. Compare substring
                        if (searchTitle.regionMatches(true, start, query, 0, queryLen)) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            if (found) {
                // Ancestors are added root first and deduplicated through equals, so matches under
                // a shared parent list that parent once.
                addWithChildren(node.parent, filteredNodes);
                final OutlineNode nodeWithoutChildren = new OutlineNode(node);
                // Since we don't modify this items children, but we're adding it as a parent to search results, we manually set
                // the number of expanded nodes here.
                if (nodeWithoutChildren.children != null && !nodeWithoutChildren.children.isEmpty()) {
                    // The copy shares the original's children, but none of them are added. A
                    // matched node with n direct children therefore reports n as its expand count,
                    // and a later match below it resets that count to 0 in addWithChildren.
                    nodeWithoutChildren.expandCount = nodeWithoutChildren.children.size();
                }
                filteredNodes.add(nodeWithoutChildren);
            }
        }
        return filteredNodes;
    }

    /**
     * Filters the outline nodes by the query in the background and shows the results; emptyListener is notified
     * whether nothing was found. An empty query only notifies emptyListener.
     *
     * @param query the query to compare outline titles to
     */
    public void filter(final String query) {
        com.pspdfkit.framework.c.a(searchDisposable);

        if(query.isEmpty()) {
            // An empty query only reports "not empty". The list and the filtering flag are left as
            // they are.
            emptyListener.onResultsChanged(false);
            return;
        }

        findCreatorBinding single = findCreatorBinding.read(() -> filterNodes(query));
        findDeserializationContentConverter scheduler = com.pspdfkit.framework.b.q().b();
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
        findCreatorBinding subscribedSingle = new SingleSubscribeOn<>(single, scheduler);
        findKeyDeserializer assemblyHook = MediaSessionCompat$Token.access$100;
        findCreatorBinding hookedSingle = assemblyHook != null
                ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribedSingle) : subscribedSingle;
        findDeserializationContentConverter mainScheduler = AndroidSchedulers.mainThread();
        findPropertyDefaultValue.AudioAttributesCompatParcelizer(mainScheduler, "scheduler is null");
        findCreatorBinding observedSingle = new SingleObserveOn<>(hookedSingle, mainScheduler);
        findKeyDeserializer observeAssemblyHook = MediaSessionCompat$Token.access$100;
        searchDisposable = (observeAssemblyHook != null
                ? (findCreatorBinding) MediaSessionCompat$Token.IconCompatParcelizer(observeAssemblyHook, observedSingle) : observedSingle)
                .RemoteActionCompatParcelizer(result -> publishResults((ArrayList) result), Functions.AudioAttributesCompatParcelizer);
    }

    /**
     * The listener is told after the list is replaced, and gets true when no title matched.
     */
    private void publishResults(ArrayList result) throws Exception {
        this.a();
        a(result);
        emptyListener.onResultsChanged(result.isEmpty());
    }

    /**
     * Recurses to the root before adding, so ancestors end up in root-to-parent order; a null
     * parent ends the chain.
     */
    private void addWithChildren(OutlineNode node, ArrayList<OutlineNode> result) {
        if(node == null) {
            return;
        }
        addWithChildren(node.parent, result);
        int idx = result.indexOf(node);
        if(idx == -1) {
            // Add a copy of the ancestor node with its expand count reset
            OutlineNode copy = new OutlineNode(node);
            result.add(copy);
        } else {
            result.get(idx).expandCount = 0;
        }
    }

    /**
     * Clears the search and shows the whole outline again.
     * @param pages Pages to collapse
     */
    public void setSelectedPages(List<Integer> pages) {
        // Clearing filtering re-enables expand clicks. The full node list then replaces the search
        // results.
        filtering = false;
        emptyListener.onResultsChanged(false);
        this.a();
        a(nodes);
        a(pages, false);
    }
}
