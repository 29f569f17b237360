package o;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import androidx.appcompat.R;
import androidx.appcompat.view.ActionMode;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Base class of an action bar. Optional features do nothing here unless a subclass overrides them.
 */
public abstract class BaseActionBar {
    /**
     * Set the action bar's title.
     *
     * @param title The title to set.
     * @see #setSubtitle(CharSequence)
     */
    public abstract void setTitle(CharSequence title);

    /**
     * Set whether the action bar should use a custom view or not.
     *
     * @param show true if the action bar should use a custom view, false if
     *             it should hide it.
     */
    public abstract void setDisplayShowCustomEnabled(boolean show);

    /**
     * Set whether to display the activity title in the action bar.
     *
     * @param show {@code true} to show the title, {@code
     *             false} to hide it.
     */
    public abstract void setDisplayShowTitleEnabled(boolean show);

    /**
     * Enable or disable the "up" affordance in the action bar.
     *
     * @param enable {@code true} to enable the up affordance,
     *               {@code false} to disable.
     */
    public abstract void setDisplayHomeAsUpEnabled(boolean enable);

    /**
     * @return The custom navigation view.
     */
    public abstract View getCustomView();

    /**
     * Set the action bar into custom navigation mode, supplying a view
     * for custom navigation.
     *
     * @param view         Custom navigation view to place in the action bar.
     * @param layoutParams How this custom view should layout in the bar.
     */
    public abstract void setCustomView(View view, LayoutParams layoutParams);

    /**
     * Set the subtitle of the action bar.
     *
     * @param subtitle Subtitle to set
     */
    public void setSubtitle(CharSequence subtitle) {
    }

    /**
     * @return {@code null} unless overridden.
     */
    public Context getThemedContext() {
        return null;
    }

    /**
     * Get the height of this action bar.
     *
     * @return The height of the action bar
     */
    public abstract int getHeight();

    /**
     * Checks if the action bar is showing.
     *
     * @return {@code true} if the action bar is showing,
     *          {@code false} if the action bar is hidden.
     */
    public abstract boolean isShowing();

    public abstract void hide();

    /**
     * Package-private hook that does nothing by default.
     */
    void onDestroy() {
    }

    public abstract void invalidateOptionsMenu();

    public boolean isHomeButtonEnabled() {
        return false;
    }

    public boolean onKeyShortcut(KeyEvent event) {
        return false;
    }

    /**
     * Not supported by this action bar configuration.
     *
     * @throws UnsupportedOperationException Always thrown.
     */
    public void hideOnContentScroll() {
        // A subclass that supports this must override it without calling super.
        throw new UnsupportedOperationException("Hide on content scroll is not supported in "
                + "this action bar configuration.");
    }

    public boolean hasNonEmptyTitle() {
        return false;
    }

    public boolean isSplitActionBar() {
        return false;
    }

    public void setHomeButtonEnabled(boolean enabled) {
    }

    /**
     * Returns null by default, meaning no action mode was started.
     */
    public ActionMode startActionMode(ActionMode.Callback callback) {
        return null;
    }

    public boolean isActionModeShowing() {
        return false;
    }

    public void setShowHideAnimationEnabled(boolean enabled) {
    }

    public void setDefaultDisplayHomeAsUpEnabled(boolean enable) {
    }

    /**
     * @param keyCode The code for the physical key that was pressed
     * @param event   The KeyEvent object containing full information about
     *                the event.
     * @return {@code false} unless overridden.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public void onConfigurationChanged(Configuration config) {
    }

    /**
     * Per-child layout information associated with action bar custom views.
     *
     * @see #setCustomView(View, BaseActionBar.LayoutParams)
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        /**
         * Gravity for the view associated with these LayoutParams.
         */
        public int gravity = Gravity.NO_GRAVITY;

        /**
         * @param width  Width for this view.
         * @param height Height for this view.
         */
        public LayoutParams(int width, int height) {
            // This constructor overwrites the NO_GRAVITY field default with START |
            // CENTER_VERTICAL.
            super(width, height);
            this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public LayoutParams() {
            // Unlike the sized constructor, this one wraps content and uses RIGHT |
            // CENTER_VERTICAL.
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }

        /**
         * Reads the gravity from the given attributes.
         */
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // When the attribute is absent, gravity falls back to NO_GRAVITY. The array is
            // recycled once it has been read.
            TypedArray array = context.obtainStyledAttributes(attrs,
                    R.styleable.ActionBarLayout);
            this.gravity = array.getInt(R.styleable.ActionBarLayout_android_layout_gravity, Gravity.NO_GRAVITY);
            array.recycle();
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            // Copies the gravity along with the margins.
            this.gravity = source.gravity;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            // Only the width and height are taken from a plain ViewGroup.LayoutParams. Margins
            // stay zero and gravity stays NO_GRAVITY.
            super(source);
        }
    }

    /**
     * A tab in the action bar.
     */
    @Deprecated
    public static abstract class Tab {
        public abstract CharSequence getContentDescription();

        public abstract CharSequence getText();

        public abstract View getCustomView();

        /**
         * Return the icon associated with this tab.
         *
         * @return The tab's icon
         */
        public abstract Drawable getIcon();
    }

    /**
     * A {@link SpinnerAdapter} that can also be read from and closed.
     */
    public static interface Source extends SpinnerAdapter, Closeable {
        /**
         * Returns the length in bytes of this source.
         */
        long size() throws IOException;

        SourceReader open() throws IOException;

        boolean isOpen();

        /**
         * Close the underlying stream and release any underlying resources.
         */
        @Override
        void close() throws IOException;

        /**
         * Returns this source's contents as a {@link ByteBuffer}.
         */
        ByteBuffer toByteBuffer() throws IOException;
    }
}
