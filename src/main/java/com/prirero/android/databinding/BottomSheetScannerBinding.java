/*
 * Binds a bottom sheet whose NestedScrollView root contains a header, a close button and a
 * FragmentContainerView with id nav. bind casts the root first, then looks up the three children
 * in order and throws at the first missing one. The root is stored twice, as rootView and as
 * bottomSheetNestedScrollView, so both refer to one object.
 */
package com.prirero.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;

import com.tevapharm.tevameetings.R;

public final class BottomSheetScannerBinding {
    /**
     * Holds the same object as rootView, but as a public field, so callers can use the scroll view
     * without getRootView.
     */
    public final NestedScrollView bottomSheetNestedScrollView;
    public final ImageButton closeSheetButton;
    public final FrameLayout header;
    public final FragmentContainerView nav;
    private final NestedScrollView rootView;

    public static BottomSheetScannerBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * attachToRoot is false, so bind receives the layout root itself and not viewGroup.
     */
    public static BottomSheetScannerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(2131624008, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static BottomSheetScannerBinding bind(View view) {
        // This cast runs before any lookup. A root that is not a NestedScrollView throws
        // ClassCastException even when children are also missing.
        NestedScrollView nestedScrollView = (NestedScrollView) view;
        int id = R.id.closeSheetButton;
        ImageButton imageButton = view.findViewById(R.id.closeSheetButton);
        if (imageButton != null) {
            id = R.id.header;
            FrameLayout frameLayout = view.findViewById(R.id.header);
            if (frameLayout != null) {
                id = R.id.nav;
                FragmentContainerView fragmentContainerView = view.findViewById(R.id.nav);
                if (fragmentContainerView != null) {
                    // nestedScrollView is passed twice on purpose, once for rootView and once for
                    // bottomSheetNestedScrollView.
                    return new BottomSheetScannerBinding(nestedScrollView, nestedScrollView, imageButton, frameLayout, fragmentContainerView);
                }
            }
        }
        // id names the first missing view in the order closeSheetButton, header, nav.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public final View getRoot() {
        return getRootView();
    }

    public final NestedScrollView getRootView() {
        return this.rootView;
    }

    /**
     * The first two parameters always get the same object from bind.
     */
    private BottomSheetScannerBinding(NestedScrollView nestedScrollView, NestedScrollView nestedScrollView2, ImageButton imageButton, FrameLayout frameLayout, FragmentContainerView fragmentContainerView) {
        this.rootView = nestedScrollView;
        this.bottomSheetNestedScrollView = nestedScrollView2;
        this.closeSheetButton = imageButton;
        this.header = frameLayout;
        this.nav = fragmentContainerView;
    }
}
