package o;

import android.view.View;

/**
 * Callbacks for a view being selected, deselected or updated.
 */
public interface ViewStateListener {
    void onViewDeselected(View view);

    void onViewSelected(View view);

    void onViewUpdated(View view);
}
