/*
 * On a click, turns each event string into a function through PrireRoUri and runs it against the
 * held fragment, in list order. A string that throws while parsing or running is reported with its
 * exception and skipped, so the later events still run.
 */
package o;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.prirero.android.functions.PrireRoFunction;

import java.util.List;
import common.ErrorReporter;

public final class EventClickListener implements View.OnClickListener {
    private Fragment fragment;
    private List<String> events;

    public EventClickListener(List<String> events, Fragment fragment) {
        this.events = events;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        for (String event : events) {
            try {
                PrireRoFunction function = PrireRoUri.parse(event).toPrireRoFunction();

                if (function != null) {
                    function.execute(fragment);
                }
            } catch (Exception e) {
                ErrorReporter.report(LogTags.TAG, "Unable to execute event string: " + event, e);
            }
        }
    }
}
