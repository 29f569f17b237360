/*
 * Shows a horizontal, scrollable row of days from a list of DayInfo, one item per day, with one
 * position styled as picked. setDays installs a new horizontal layout manager and adapter. The
 * adapter reads the list and selectedPosition from the enclosing view on every bind, so items must
 * be rebound after selectedPosition changes to restyle them. Each item's colours depend on whether
 * it is picked and on the contrast-mode appearance, and disabled days are dimmed and not
 * clickable. scrollToSelected centres the picked item once a layout manager exists.
 */
package app;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prirero.android.helpers.ContrastModeColor;
import com.prirero.android.helpers.ContrastModeHelper;
import com.prirero.android.models.agenda.DayInfo;
import com.tevapharm.tevameetings.R;

import o.DayClickListener;
import o.ServiceLocator;

import java.util.List;

public class DayPickerView extends RecyclerView {
    /**
     * Adapter position of the picked day; -1 matches no position, so no item is styled as picked
     * until it is set.
     */
    public int selectedPosition = -1;
    public DayPickerView.OnDayPickedListener listener;
    private androidx.recyclerview.widget.LinearLayoutManager layoutManager;

    private List<DayInfo> days;

    public DayPickerView(Context context) {
        super(context);
        init(context);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors call this, so the view gets the same background and animation timings
     * however it is created.
     */
    private void init(Context context) {
        setBackgroundColor(context.getResources().getColor(android.R.color.white));
        getItemAnimator().setChangeDuration(100);
        getItemAnimator().setMoveDuration(100);
    }

    public void setListener(DayPickerView.OnDayPickedListener listener) {
        this.listener = listener;
    }

    public void setDays(List<DayInfo> days) {
        this.days = days;
        // Each call replaces the layout manager and adapter, so items are bound from the list
        // passed here; selectedPosition keeps its old value.
        layoutManager = new androidx.recyclerview.widget.LinearLayoutManager(getContext(), androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        // The same click listener, built from this view and the list, is attached to every item
        // view the adapter inflates.
        DayAdapter adapter = new DayAdapter(new DayClickListener(this, days));
        setAdapter(adapter);
    }

    public final void scrollToSelected() {
        // Does nothing before setDays has run, since only setDays creates the layout manager.
        if (layoutManager != null) {
            int dayItemWidth = getResources().getDimensionPixelSize(2131165284) / 2;
            // The offset places an item as wide as the dimension in the middle of the view: with a
            // measured width of 1080 px and a dimension of 120 px, the offset is 540 - 60 = 480,
            // so the item spans 480 to 600 around the centre at 540.
            layoutManager.scrollToPositionWithOffset(selectedPosition, getMeasuredWidth() / 2 - dayItemWidth);
        }
    }

    public final class DayAdapter extends RecyclerView.Adapter {
        private final ContrastModeHelper contrastMode;
        private View.OnClickListener clickListener;
        private DayPickerView dayPicker;

        public DayAdapter(View.OnClickListener clickListener) {
            contrastMode = ServiceLocator.contrastModeHelper();
            dayPicker = DayPickerView.this;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            // A null list counts as empty, so no bind is requested until a list is set.
            return dayPicker.days == null ? 0 : dayPicker.days.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            DayPickerView.DayAdapter.DayViewHolder holder = (DayPickerView.DayAdapter.DayViewHolder) viewHolder;
            DayInfo day = dayPicker.days.get(position);

            holder.itemView.setContentDescription(day.getAccessibilityText());
            holder.dayText.setText(String.valueOf(day.getDate()));
            holder.dayOfWeekText.setText(day.getDayOfWeek());

            boolean dayEnabled = day.isEnabled();
            boolean dayPicked = dayPicker.selectedPosition == position;
            View dayText = holder.dayText;
            View dayOfWeekText = holder.dayOfWeekText;
            View selectionView = holder.selectionView;
            View dayLayoutContainer = holder.dayLayoutContainer;

            View views[] = new View[] {
                    dayText,
                    dayOfWeekText,
                    selectionView,
                    dayLayoutContainer
            };
            // A view is null if the inflated layout lacks its id, so null views are skipped.
            // TextViews get a text colour and the other views a background colour. A picked item
            // uses a contrast-mode colour or a fixed colour resource. An unpicked item under the
            // default appearance uses black text and a transparent background.
            for (View view : views) {
                if (view != null) {
                    int color = Color.BLACK;

                    if (view instanceof TextView) {
                        TextView textView = (TextView) view;
                        if (dayPicked) {
                            color = contrastMode.appearance != ContrastModeHelper.Appearance.Default ?
                                    contrastMode.getColor(ContrastModeColor.Foreground1, Color.WHITE) :
                                    ContextCompat.getColor(dayPicker.getContext(), 2131099795);

                        } else {
                            if (contrastMode.appearance != ContrastModeHelper.Appearance.Default) {
                                color = contrastMode.getColor(ContrastModeColor.Foreground1, Color.WHITE);
                            }
                        }

                        textView.setTextColor(color);
                    } else {
                        if (dayPicked) {
                            color = contrastMode.appearance != ContrastModeHelper.Appearance.Default ?
                                    contrastMode.getColor(ContrastModeColor.Background1, Color.BLACK) :
                                    ContextCompat.getColor(dayPicker.getContext(), 2131099796);
                        } else {
                            color = contrastMode.appearance != ContrastModeHelper.Appearance.Default ?
                                    contrastMode.getColor(ContrastModeColor.Background3, Color.BLACK) :
                                    ContextCompat.getColor(dayPicker.getContext(), android.R.color.transparent);
                        }
                        view.setBackgroundColor(color);
                    }
                    // Disabled days are shown dimmed
                    view.setAlpha(dayEnabled ? 1.0f : 0.38f);
                }
            }

            // This runs after setOnClickListener in onCreateViewHolder has made the view
            // clickable, so this call decides whether the day responds; disabled days do not.
            holder.itemView.setClickable(day.isEnabled());
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            Context context = viewGroup.getContext();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated against the parent for its layout parameters but not attached, because
            // RecyclerView attaches item views itself.
            View itemView = layoutInflater.inflate(2131624351, viewGroup, false);
            itemView.setOnClickListener(clickListener);
            return new DayAdapter.DayViewHolder(itemView);
        }

        /**
         * Looks up the four subviews once per inflated item so that each bind reuses them.
         */
        public final class DayViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout dayLayoutContainer;
            private TextView dayText;
            private TextView dayOfWeekText;
            private View selectionView;

            public DayViewHolder(View itemView) {
                super(itemView);
                dayLayoutContainer = (RelativeLayout) itemView.findViewById(R.id.dayLayoutContainer);

                dayText = (TextView) itemView.findViewById(R.id.day);
                dayOfWeekText = (TextView) itemView.findViewById(R.id.dayOfWeek);
                selectionView = itemView.findViewById(R.id.selection);
            }
        }
    }

    /**
     * Callback type held in the listener field; it receives the adapter position of a picked day.
     */
    public interface OnDayPickedListener {
        void onDayPicked(int position);
    }
}
