package app;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.prirero.android.fragments.CoreFragment;

/**
 * Holds the views of a fragment's screen: the fragment and its root view, with the views looked up
 * in a Views object.
 */
public abstract class FragmentViewHolder {

    protected static final String TAG = FragmentViewHolder.class.getSimpleName();

    protected final CoreFragment fragment;

    private final View rootView;

    public FragmentViewHolder(final CoreFragment fragment, final View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    public CoreFragment getCoreFragment() {
        return fragment;
    }

    public View getRootView() {
        return rootView;
    }

    public FragmentManager getFragmentManager() {
        return fragment.getParentFragmentManager();
    }

    /**
     * Applies the event's theme to the views.
     */
    protected abstract void applyTheming();

    /**
     * The views of the screen, looked up in the root view.
     */
    public abstract class Views {
        protected Views(final View view) {
        }
    }
}
