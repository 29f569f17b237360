package o;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose items fall in sections with a header each (StickyHeaderDecoration); header id
 * -1 means no header.
 */
public interface StickyHeaderAdapter {
    long getHeaderId(int position);

    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
}
