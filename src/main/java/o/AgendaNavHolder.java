/*
 * Binds the agenda screen's views for its navigation fragment and themes them. The constructor
 * lets the base class bind first, then builds a Holder that looks up the pager, day picker, filter
 * chip, empty-state views and layout by id, then runs setupViews. unbindViews detaches the chip
 * listener and pager adapter and drops the references, so holder(), getViews and getBaseViews
 * return null after it runs.
 */
package o;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.chip.Chip;

import com.fasterxml.jackson.databind.node.NullNode;
import com.prirero.android.fragments.agenda.AgendaNavFragment;
import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.navdoc.AgendaNavDoc;
import com.tevapharm.tevameetings.R;

import app.DayPickerView;

public final class AgendaNavHolder extends NavHolder<AgendaNavDoc, AgendaNavFragment> {
    public Holder holder;

    public AgendaNavHolder(AgendaNavFragment fragment, AgendaNavDoc navDoc, View view) {
        super(fragment, navDoc, view);
        // Must be assigned before setupViews runs, since setupViews reads holder.agendaLayout and
        // holder.calendarFrame.
        holder = new Holder(view);
        setupViews();
    }

    @Override
    public final void setupViews() {
        super.setupViews();
        applyTheme();
        Themer.applyView(holder.agendaLayout, NullNode.instance, ContrastModeColor.Background4);
        // The corner radius is 4 dp, converted to pixels by DeviceUtils so it keeps its size
        // across screen densities.
        ViewStyler.applyRoundedCorners(holder.calendarFrame, DeviceUtils.dipToPx((float) 4));
    }

    @Override
    public final void unbindViews() {
        super.unbindViews();

        // The listener and adapter are detached while the views are still reachable; once holder
        // is nulled they can no longer be cleared.
        holder.appliedFiltersChip.setOnClickListener(null);
        holder.sessionsPager.setAdapter(null);
        holder.sessionsPager = null;
        holder.calendarFrame = null;
        holder.noDataImage = null;
        holder.noDataDescription = null;
        holder.appliedFiltersChip = null;
        holder = null;
    }

    /**
     * Returns the subclass holder under its base type so NavHolder code can reach the shared
     * views.
     */
    @Override
    public final NavHolder.Holder holder() {
        return holder;
    }

    /** The views the agenda screen works with (the fragment's navView.views). */
    public final Holder getViews() { return holder; }

    public final Holder getBaseViews() { return holder; }

    public final View getRoot() { return getRootView(); }

    public static final class Holder extends NavHolder.Holder {
        public Chip appliedFiltersChip;

        public ImageView noDataImage;

        public TextView noDataDescription;

        public DayPickerView calendarFrame;

        public ViewPager sessionsPager;

        public LinearLayout agendaLayout;

        public ViewPager getPager() { return sessionsPager; }

        public DayPickerView getDayCalendar() { return calendarFrame; }

        public Chip getFilterChip() { return appliedFiltersChip; }

        public ImageView getEmptyIcon() { return noDataImage; }

        public TextView getEmptyLabel() { return noDataDescription; }

        /**
         * The loading view is the progress bar found by the base Holder.
         */
        public View getLoadingView() { return getProgressBar(); }

        public Holder(View view) {
            super(view);
            agendaLayout = view.findViewById(R.id.agendaLL);
            sessionsPager = view.findViewById(R.id.sessions_pager);
            calendarFrame = view.findViewById(R.id.flCalendar);
            noDataImage = view.findViewById(R.id.noDataImage);
            noDataDescription = view.findViewById(R.id.noDataDescription);
            appliedFiltersChip = view.findViewById(R.id.appliedFiltersChip);
            // A single-color ColorStateList gives the chip the same background in every state.
            appliedFiltersChip.setChipBackgroundColor(ColorStateList.valueOf(Themer.defaultColor()));
        }
    }
}
