/*
 * Shows notification records, each a map, in a list, keeping only those whose notify_date lies in
 * the future. addAll marks every incoming map as processed before the date check in add, so maps
 * that add then drops are still changed in the caller's collection. getView reuses rows through a
 * view holder. It renders the title and subtitle as templates with a RenderValues that nothing is
 * put into, and it formats notify_date with its time zone offset.
 */
package com.prirero.android.adapters.listviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.utils.RenderValues;
import com.tevapharm.tevameetings.R;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import o.TemplateRenderer;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class NotificationAdapter extends ArrayAdapter<Map<String, Object>> {
    public NotificationAdapter(Context context) {
        super(context, 0);
    }

    /**
     * notify_date is stored in seconds and converted to milliseconds, so 90 becomes 90000. 0L is
     * passed as the fallback value.
     */
    private long getTimeStamp(Object timestamp) {
        return TimeUnit.SECONDS.toMillis(CouchTyper.toPrimitiveLong(timestamp, 0L));
    }

    /**
     * Only add notifications whose notify date lies after the current time.
     *
     * @param object The object to add at the end of the array.
     */
    @Override
    public void add(Map<String, Object> object) {
        if (getTimeStamp(object.get("notify_date")) > System.currentTimeMillis()) {
            super.add(object);
        }
    }

    @Override
    public void addAll(Collection<? extends Map<String, Object>> collection) {
        for (Map<String, Object> object : collection) {
            // Mutates the caller's map, and this happens before add decides whether to keep it.
            object.put("status", "processed");
            add(object);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RenderValues renderValues = new RenderValues();

        NoticeViewHolder holder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView != null) {
            holder = (NoticeViewHolder) convertView.getTag();
        } else {
            // Inflated without attaching to parent, since the list attaches the returned view
            // itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.notice_row, parent, false);
            holder = new NoticeViewHolder();
            holder.title = convertView.findViewById(R.id.notice_title);
            holder.subtitle = convertView.findViewById(R.id.notice_subtitle);
            holder.dateTime = convertView.findViewById(R.id.notice_date_time);
            // The holder is stored on the view so a recycled convertView can skip the findViewById
            // lookups.
            convertView.setTag(holder);
        }

        // Populate the data into the template view using the data object
        Map<String, Object> item = getItem(position);

        // Every bound view has all three fields set, with empty text as the fallback, so a reused
        // row never shows a previous item's text.
        if (item.containsKey("title") && item.get("title") != null) {
            holder.title.setText(TemplateRenderer.render(String.valueOf(item.get("title")), renderValues));
        } else {
            holder.title.setText("");
        }

        if (item.containsKey("subtitle") && item.get("subtitle") != null) {
            holder.subtitle.setText(TemplateRenderer.render(String.valueOf(item.get("subtitle")), renderValues));
        } else {
            holder.subtitle.setText("");
        }

        if (item.get("notify_date") != null) {
            long timestampMillis = getTimeStamp(item.get("notify_date"));
            // Joda prints the instant with the formatter's zone; ZZ adds the offset, such as
            // +02:00, in parentheses.
            DateTimeFormatter patternFormatter = DateTimeFormat.forPattern("dd MMMM yyyy, HH:mm (ZZ)");
            String formattedDateTime = patternFormatter.print(timestampMillis);
            holder.dateTime.setText(formattedDateTime);
        } else {
            holder.dateTime.setText("");
        }

        return convertView;
    }

    /**
     * ViewHolder pattern
     */
    static class NoticeViewHolder {
        private TextView title;
        private TextView subtitle;
        private TextView dateTime;
    }
}
