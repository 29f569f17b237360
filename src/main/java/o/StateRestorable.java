/*
 * Supplies a change notification and a RecyclerView adapter state-restoration policy.
 */
package o;

import androidx.recyclerview.widget.RecyclerView;

public interface StateRestorable {
    ChangeNotification dataChanged();

    RecyclerView.Adapter.StateRestorationPolicy stateRestorationPolicy();
}
