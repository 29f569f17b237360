/*
 * Inflates a layout with a LinearLayout root and keeps direct references to that root and seven of
 * its descendants, among them a Chip, a ProgressBar, a TextView, an ImageView and a ViewPager.
 * Either inflate overload creates the tree and passes its root to bind. bind casts the root, looks
 * each child up by id in a fixed order, and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. Only bind calls the private
 * constructor, so every public field of a returned binding is non-null.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.tevapharm.tevameetings.R;

import com.google.android.material.chip.Chip;

public final class FragmentAgendaNavBinding implements ViewBinding {
    /**
     * Same object as the root returned by getRoot, because bind passes the cast root for both
     * arguments.
     */
    public final LinearLayout agendaLL;
    public final Chip appliedFiltersChip;
    public final FrameLayout containerWithSpinner;
    public final FrameLayout flCalendar;
    public final ProgressBar loadingProgressBar;
    public final TextView noDataDescription;
    public final ImageView noDataImage;
    private final LinearLayout rootView;
    public final ViewPager sessionsPager;

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private FragmentAgendaNavBinding(LinearLayout rootView, LinearLayout agendaLL, Chip appliedFiltersChip, FrameLayout containerWithSpinner, FrameLayout flCalendar, ProgressBar loadingProgressBar, TextView noDataDescription, ImageView noDataImage, ViewPager sessionsPager) {
        this.rootView = rootView;
        this.agendaLL = agendaLL;
        this.appliedFiltersChip = appliedFiltersChip;
        this.containerWithSpinner = containerWithSpinner;
        this.flCalendar = flCalendar;
        this.loadingProgressBar = loadingProgressBar;
        this.noDataDescription = noDataDescription;
        this.noDataImage = noDataImage;
        this.sessionsPager = sessionsPager;
    }

    /**
     * Inflates with no parent and does not attach, so the caller must place getRoot() into a
     * hierarchy itself.
     */
    public static FragmentAgendaNavBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Precondition: viewGroup must be non-null when attachToParent is true, or the addView call
     * throws NullPointerException.
     */
    public static FragmentAgendaNavBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false makes the inflater return the layout root rather than viewGroup, and that
        // root is what bind expects. Attaching happens separately below.
        View view = layoutInflater.inflate(2131624086, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    public static FragmentAgendaNavBinding bind(View view) {
        // The cast runs before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException instead of the missing-view exception.
        LinearLayout agendaLL = (LinearLayout) view;
        // id tracks the view being looked up, so the exception names the first missing view in this
        // order.
        int id = R.id.appliedFiltersChip;
        Chip appliedFiltersChip = view.findViewById(R.id.appliedFiltersChip);
        if (appliedFiltersChip != null) {
            id = R.id.container_with_spinner;
            FrameLayout containerWithSpinner = view.findViewById(R.id.container_with_spinner);
            if (containerWithSpinner != null) {
                id = R.id.flCalendar;
                FrameLayout flCalendar = view.findViewById(R.id.flCalendar);
                if (flCalendar != null) {
                    id = R.id.loading_progressBar;
                    ProgressBar loadingProgressBar = view.findViewById(R.id.loading_progressBar);
                    if (loadingProgressBar != null) {
                        id = R.id.noDataDescription;
                        TextView noDataDescription = view.findViewById(R.id.noDataDescription);
                        if (noDataDescription != null) {
                            id = R.id.noDataImage;
                            ImageView noDataImage = view.findViewById(R.id.noDataImage);
                            if (noDataImage != null) {
                                id = R.id.sessions_pager;
                                ViewPager sessionsPager = view.findViewById(R.id.sessions_pager);
                                if (sessionsPager != null) {
                                    // The root is passed twice, filling both rootView and
                                    // agendaLL.
                                    return new FragmentAgendaNavBinding(agendaLL, agendaLL, appliedFiltersChip, containerWithSpinner, flCalendar, loadingProgressBar, noDataDescription, noDataImage, sessionsPager);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if every view through noDataDescription is found but noDataImage is not, id
        // still holds noDataImage's id and the message carries its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
