/*
 * Binds the views of a layout with a RelativeLayout root. The layout holds an app bar with a
 * collapsing toolbar, a question area, a RecyclerView, a chart frame, a progress bar and a waiting
 * panel with its own title, image and button. inflate produces the tree, and bind resolves
 * thirteen child views by ID in the order the fields are declared, stopping at the first one
 * missing. The result is a set of final, non-null references that callers read directly; nothing
 * here changes what the views show.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.tevapharm.tevameetings.R;

import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class FragmentPushVoteBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the return type to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final FrameLayout chart;

    @NonNull
    public final CollapsingToolbarLayout collapsingLayout;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView questionHint;

    @NonNull
    public final LinearLayout questionLayout;

    /**
     * Typed only as View, so bind accepts a view of any class under this ID.
     */
    @NonNull
    public final View questionSeparator;

    @NonNull
    public final TextView questionText;

    /**
     * A RelativeLayout inside the root; bind looks it up by ID rather than reusing the root.
     */
    @NonNull
    public final RelativeLayout rlWaiting;

    @NonNull
    public final RecyclerView votingList;

    @NonNull
    public final Button votingWaitingButton;

    @NonNull
    public final ImageView votingWaitingImage;

    @NonNull
    public final TextView votingWaitingTitle;

    /**
     * Only bind calls this, after every lookup has succeeded, so no argument is ever null.
     */
    private FragmentPushVoteBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull FrameLayout chart, @NonNull CollapsingToolbarLayout collapsingLayout,
            @NonNull ProgressBar progress, @NonNull TextView questionHint,
            @NonNull LinearLayout questionLayout, @NonNull View questionSeparator,
            @NonNull TextView questionText, @NonNull RelativeLayout rlWaiting,
            @NonNull RecyclerView votingList, @NonNull Button votingWaitingButton,
            @NonNull ImageView votingWaitingImage, @NonNull TextView votingWaitingTitle) {
        this.rootView = rootView;
        this.appbar = appbar;
        this.chart = chart;
        this.collapsingLayout = collapsingLayout;
        this.progress = progress;
        this.questionHint = questionHint;
        this.questionLayout = questionLayout;
        this.questionSeparator = questionSeparator;
        this.questionText = questionText;
        this.rlWaiting = rlWaiting;
        this.votingList = votingList;
        this.votingWaitingButton = votingWaitingButton;
        this.votingWaitingImage = votingWaitingImage;
        this.votingWaitingTitle = votingWaitingTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPushVoteBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the inflater ignores the root's layout_ attributes; use the
        // three-argument form when the view will go into a known container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPushVoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed to false, so inflate returns the layout root rather than the
        // parent, and bind always receives the tree it expects.
        View root = inflater.inflate(2131624131, parent, false);
        // Requires a non-null parent in this case; there is no null check before addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPushVoteBinding bind(@NonNull View rootView) {
        int id;
        // A labeled block used as a single exit for missing views: any break skips the constructor
        // and lands on the throw.
        missingId: {
            id = R.id.appbar;
            AppBarLayout appbar = rootView.findViewById(id);
            if (appbar == null) {
                break missingId;
            }

            id = R.id.chart;
            FrameLayout chart = rootView.findViewById(id);
            if (chart == null) {
                break missingId;
            }

            // The ID name uses an underscore while the field is camel case; the lookup goes by the
            // ID, not the field name.
            id = R.id.collapsing_layout;
            CollapsingToolbarLayout collapsingLayout = rootView.findViewById(id);
            if (collapsingLayout == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.questionHint;
            TextView questionHint = rootView.findViewById(id);
            if (questionHint == null) {
                break missingId;
            }

            id = R.id.questionLayout;
            LinearLayout questionLayout = rootView.findViewById(id);
            if (questionLayout == null) {
                break missingId;
            }

            id = R.id.questionSeparator;
            View questionSeparator = rootView.findViewById(id);
            if (questionSeparator == null) {
                break missingId;
            }

            id = R.id.questionText;
            TextView questionText = rootView.findViewById(id);
            if (questionText == null) {
                break missingId;
            }

            id = R.id.rlWaiting;
            RelativeLayout rlWaiting = rootView.findViewById(id);
            if (rlWaiting == null) {
                break missingId;
            }

            id = R.id.votingList;
            RecyclerView votingList = rootView.findViewById(id);
            if (votingList == null) {
                break missingId;
            }

            id = R.id.votingWaitingButton;
            Button votingWaitingButton = rootView.findViewById(id);
            if (votingWaitingButton == null) {
                break missingId;
            }

            id = R.id.votingWaitingImage;
            ImageView votingWaitingImage = rootView.findViewById(id);
            if (votingWaitingImage == null) {
                break missingId;
            }

            id = R.id.votingWaitingTitle;
            TextView votingWaitingTitle = rootView.findViewById(id);
            if (votingWaitingTitle == null) {
                break missingId;
            }

            // The cast runs only after all thirteen lookups pass; a root that is not a
            // RelativeLayout then fails with ClassCastException, not with the missing-view error.
            return new FragmentPushVoteBinding((RelativeLayout) rootView, appbar, chart, collapsingLayout,
                    progress, questionHint, questionLayout, questionSeparator, questionText, rlWaiting,
                    votingList, votingWaitingButton, votingWaitingImage, votingWaitingTitle);
        }
        // id still holds the value set just before the failed lookup, so the message names exactly
        // that view; a missing chart, for example, yields a name ending in id/chart.
        String missingId = rootView.getResources().getResourceName(id);
        // The throw ends bind, so a partly filled binding is never returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
