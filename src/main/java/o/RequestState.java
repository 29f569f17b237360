/*
 * Snapshot of a request item, with final fields for its position, index range, count, flags,
 * bitmap and item list, created through the nested Builder. The caller sets the builder's public
 * fields, then build() passes them to the constructor. build() passes fixed false and zero values
 * for the hidden, loaded and bounds arguments, and the constructor stores false and zero for those
 * fields in any case.
 */
package o;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class RequestState {
    public final Bitmap bitmap;
    public final Integer count;
    public final boolean enabled;
    public final Integer endIndex;
    public final List<RequestItem> items;
    public final int position;
    public final boolean selected;
    public final Integer startIndex;
    public final boolean visible;
    public final boolean loaded;
    public final boolean hidden;
    public final int left;
    public final int right;
    public final int top;
    public final int bottom;

    RequestState(int position, Integer startIndex, Integer endIndex, Integer count, boolean visible, Bitmap bitmap, boolean hidden, int left, int right, int top, int bottom, boolean selected, boolean enabled, boolean loaded, List<RequestItem> items) {
        this.position = position;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.count = count;
        this.selected = selected;
        this.enabled = enabled;
        this.visible = visible;
        this.bitmap = bitmap;
        // These are always reset regardless of the passed values
        this.hidden = false;
        this.loaded = false;
        this.items = items;
        this.left = 0;
        this.right = 0;
        this.top = 0;
        this.bottom = 0;
    }

    public static final class Builder {
        /**
         * Stays -1 unless the caller assigns a position before build().
         */
        public int position = -1;
        public Integer startIndex = null;
        public Integer endIndex = null;
        public Integer count = null;
        public boolean selected = false;
        public boolean enabled = false;
        /**
         * Defaults to true, while the other flags default to false.
         */
        private boolean visible = true;
        private Bitmap bitmap = null;
        private final List<RequestItem> items = new ArrayList<>();

        public final RequestState build() {
            // The builder's own items list is passed, not a copy, so the built state and the
            // builder share the same list.
            return new RequestState(this.position, this.startIndex, this.endIndex, this.count, this.visible, this.bitmap, false, 0, 0, 0, 0, this.selected, this.enabled, false, this.items);
        }
    }
}
