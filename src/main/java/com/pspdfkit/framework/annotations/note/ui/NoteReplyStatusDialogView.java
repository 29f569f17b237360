/*
 * Lists review states and reports a tapped state to an optional listener. The view keeps its own
 * copy of the states in items. The inner ReviewStatusAdapter reads that list for its count and
 * rows instead of using ArrayAdapter's storage, and setItems refills the list and refreshes the
 * adapter. Each row shows the state's title and icon and gets a click handler on its status
 * layout.
 */
package com.pspdfkit.framework.annotations.note.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pspdfkit.framework.NoteReviewStatus.ReviewState;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.List;

public class NoteReplyStatusDialogView extends ListView {
    /**
     * Filled only through setItems, which copies the given list's elements into it.
     */
    List<ReviewState> items = new ArrayList();
    ReviewStateListener listener = null;
    ReviewStatusAdapter reviewStatusAdapter;

    public class ReviewStatusAdapter extends ArrayAdapter<ReviewState> {
        ReviewStatusAdapter(Context context) {
            super(context, 0);
        }

        private void onStatusClicked(ReviewState reviewState, View view) {
            // The listener is read at click time, so one set after the rows were built still gets
            // taps; with none set, taps are ignored.
            if (NoteReplyStatusDialogView.this.listener != null) {
                NoteReplyStatusDialogView.this.listener.onReviewStateSelected(reviewState);
            }
        }

        @Override
        public int getCount() {
            return NoteReplyStatusDialogView.this.items.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Only a null convertView inflates a new row. Recycled rows are reused, with their
            // text, icon and click handler reset for position i.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(2131624271, viewGroup, false);
            }
            ReviewState reviewState = (ReviewState) NoteReplyStatusDialogView.this.items.get(i);
            TextView textView = (TextView) view.findViewById(R.id.pspdf__status_title);
            textView.setText(getContext().getString(reviewState.getTitleRes()));
            textView.setCompoundDrawablesWithIntrinsicBounds(reviewState.getIconRes(), 0, 0, 0);
            ((LinearLayout) view.findViewById(R.id.pspdf__status_layout)).setOnClickListener(clickedView -> onStatusClicked(reviewState, clickedView));
            return view;
        }
    }

    public interface ReviewStateListener {
        void onReviewStateSelected(ReviewState reviewState);
    }

    public NoteReplyStatusDialogView(Context context) {
        super(context);
        setupAdapter();
    }

    private void setupAdapter() {
        this.reviewStatusAdapter = new ReviewStatusAdapter(getContext());
        setAdapter(this.reviewStatusAdapter);
    }

    public void setItems(List<ReviewState> list) {
        this.items.clear();
        this.items.addAll(list);
        // Without this call the list keeps showing the old count and rows.
        this.reviewStatusAdapter.notifyDataSetChanged();
    }

    public void setOnReviewStateSelectedListener(ReviewStateListener reviewStateListener) {
        this.listener = reviewStateListener;
        this.reviewStatusAdapter.notifyDataSetChanged();
    }

    public NoteReplyStatusDialogView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setupAdapter();
    }

    public NoteReplyStatusDialogView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setupAdapter();
    }

    public NoteReplyStatusDialogView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        setupAdapter();
    }
}
