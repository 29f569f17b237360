/*
 * Opens the device calendar's insert-event screen, prefilled from the function's parameters:
 * title, notes, location, all-day flag, URL, and start and end times given in seconds. Each value
 * is converted through CouchTyper, and a missing time falls back to the current moment. The
 * activity is launched only if some app can handle the insert intent; otherwise a warning is
 * logged.
 */
package com.prirero.android.functions;

import android.content.Intent;
import android.provider.CalendarContract;

import androidx.fragment.app.Fragment;

import com.prirero.android.helpers.CouchTyper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import common.AppEvents;
import common.Logger;
import common.ExternalActivityEvent;

import org.joda.time.DateTime;

class AddToCalendarFunction extends PrireRoFunction {

    /**
     * Parameter keys read from getParameters(); "notes" becomes the event description.
     */
    private static final String titleKey = "title";
    private static final String descriptionKey = "notes";
    private static final String urlKey = "url";
    private static final String locationKey = "location";
    private static final String allDayKey = "is_all_day";
    private static final String startSecondsKey = "start_date";
    private static final String endSecondsKey = "end_date";

    @Override
    public void execute(Fragment fragment) {

        Map<String, Object> parameters = getParameters();

        String title = CouchTyper.toStringValue(parameters.get(titleKey));
        String description = CouchTyper.toStringValue(parameters.get(descriptionKey));
        String location = CouchTyper.toStringValue(parameters.get(locationKey));
        // Passes false as the fallback for the all-day flag.
        boolean allDayEvent = CouchTyper.toBoolean(parameters.get(allDayKey), false);
        String url = CouchTyper.toStringValue(parameters.get(urlKey));

        long beginTime;
        Number start = CouchTyper.toLong(parameters.get(startSecondsKey));
        // Start is given in seconds, while the calendar extras take milliseconds, so 1,700 seconds
        // becomes 1,700,000 ms. With no start, the event begins now.
        if (start != null) {
            beginTime = TimeUnit.SECONDS.toMillis(start.longValue());
        } else {
            beginTime = DateTime.now().getMillis();
        }

        long endTime;
        Number end = CouchTyper.toLong(parameters.get(endSecondsKey));
        // The end gets the same conversion and also falls back to now, so an event missing both
        // times has about zero length.
        if (end != null) {
            endTime = TimeUnit.SECONDS.toMillis(end.longValue());
        } else {
            endTime = DateTime.now().getMillis();
        }

        // The URL is appended to the description after a blank line, and availability is marked
        // busy.
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDayEvent)
                .putExtra(CalendarContract.Events.TITLE, title)
                .putExtra(CalendarContract.Events.DESCRIPTION, description + "\n\n" + url)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, location)
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        // Checks for a handler first, because starting an activity for an intent that nothing
        // resolves throws ActivityNotFoundException.
        boolean calendarAppFound = intent.resolveActivity(fragment.getActivity().getPackageManager()) != null;
        if (calendarAppFound) {
            // Posts an ExternalActivityEvent on the app event bus before leaving the app, then
            // launches the calendar for a result.
            AppEvents.Bus.getInstance().post(new ExternalActivityEvent());
            fragment.startActivityForResult(intent, 27083);
        } else {
            Logger.warn("Calendar app not found");
        }
    }
}
