/*
 * On a click, tells the item's parent container that the item was clicked, then parses each event
 * string through PrireRoUri and runs the resulting function against the fragment, in list order.
 * An event that throws is reported with its text and skipped.
 */
package o;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.prirero.android.functions.PrireRoFunction;

import java.util.List;
import common.ErrorReporter;

public final class FunctionClickListener implements View.OnClickListener {
    private ItemContainer.Item item;
    private List<String> events;
    private Fragment fragment;

    public FunctionClickListener(ItemContainer.Item item, List<String> events, Fragment fragment) {
        this.item = item;
        this.events = events;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ItemContainer.Item item = this.item;
        List<String> events = this.events;
        Fragment fragment = this.fragment;
        ((ItemContainer) item.getParent()).onItemClicked(item);

        for (String event : events) {
            try {
                PrireRoFunction function = PrireRoUri.parse(event).toPrireRoFunction();

                if (function != null) {
                    function.execute(fragment);
                }
            } catch (Exception e) {
                ErrorReporter.report(LogTags.TAG, "Unable to execute event: " + event);
            }
        }
    }
}
