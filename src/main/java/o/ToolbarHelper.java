/*
 * Serves two unrelated roles. As a BitmapPool it keeps nothing: get and getDirty create a new
 * bitmap on each call, put recycles the bitmap it is given, and the sizing and trimming calls do
 * nothing. buildToolbar clears a container and fills it from a NavDoc's toolbar items in list
 * order. It renders each item's titles, images and Tap targets through TemplateRenderer, and wires
 * clicks to EventClickListener or SegmentClickListener with the given fragment. Spacer items are
 * only honoured when the container is a SegmentedLinearLayout.
 */
package o;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.NavEvent;
import com.prirero.android.models.ToolbarItem;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.RenderValues;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.List;

import widget.SegmentedControl;

public class ToolbarHelper implements BitmapPool {
    static String tag = "ToolbarHelper";

    /**
     * Zero reflects that no bitmaps are ever held for reuse.
     */
    @Override
    public final long getMaxSize() {
        return 0;
    }

    /**
     * Nothing is cached, so there is nothing to resize, clear or trim in these three methods.
     */
    @Override
    public final void setSizeMultiplier(float sizeMultiplier) {
    }

    @Override
    public final void clearMemory() {
    }

    @Override
    public final void trimMemory(int level) {
    }

    @Override
    public final Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public final Bitmap getDirty(int width, int height, Bitmap.Config config) {
        // Same as get: a freshly created bitmap is returned, so a caller asking for a dirty bitmap
        // still receives a new one.
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        // The bitmap is recycled at once rather than kept, so the caller must not draw or read it
        // after handing it back.
        bitmap.recycle();
    }

    /**
     * If the toolbar list is empty, the container is left exactly as it was, including any
     * existing children. Otherwise all its views are removed first, and items of types not matched
     * below are skipped without adding anything.
     */
    public static void buildToolbar(NavDoc navDoc, RenderValues renderValues, ViewGroup viewGroup, Fragment fragment) {
        if (!navDoc.getToolbar().isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            viewGroup.removeAllViews();
            for (ToolbarItem toolbarItem : navDoc.getToolbar()) {
                ToolbarItem.ToolbarItemType itemType = toolbarItem.getItemType();
                if (itemType == ToolbarItem.ToolbarItemType.Button || itemType == ToolbarItem.ToolbarItemType.ImageButton) {
                    String title = TemplateRenderer.render(toolbarItem.getTitle(), renderValues);
                    String image = TemplateRenderer.render(toolbarItem.getImage(), renderValues);
                    // Only Tap events become targets, so a button whose events include no Tap
                    // still gets a listener, but with an empty target list.
                    EventClickListener clickListener = new EventClickListener(tapTargets(toolbarItem.getEvents(), renderValues), fragment);
                    // Passing the parent with attachToRoot false gives the view layout params from
                    // viewGroup without attaching it. It is attached later by addView, after it
                    // has been configured.
                    ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.button_toolbar, viewGroup, false);
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    // MATCH_PARENT makes the item fill the toolbar's height. It is skipped if
                    // no params were generated.
                    if (layoutParams != null) {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    // The inflated layout contains both a Button and an ImageButton; only the one
                    // matching the item type is found, wired and made visible.
                    if (itemType == ToolbarItem.ToolbarItemType.Button) {
                        Button button = itemView.findViewById(R.id.button);
                        button.setText(title);
                        button.setOnClickListener(clickListener);
                        button.setVisibility(View.VISIBLE);
                        Themer.applyButton("bar_button", button, ThemeHelper.getInstance().getTheme().getNav(navDoc));
                    } else {
                        final ImageButton imageButton = itemView.findViewById(R.id.image_button);
                        imageButton.setOnClickListener(clickListener);
                        imageButton.setVisibility(View.VISIBLE);
                        // When the image finishes loading, requestLayout lets the button
                        // re-measure around the loaded drawable.
                        ImageLoader.load(image, imageButton, new ImageLoader.LoadListener() {
                            @Override
                            public final void onLoadingComplete(Drawable drawable) {
                                imageButton.requestLayout();
                            }
                        }, null, null, false, false, false, null, null);
                    }
                    viewGroup.addView(itemView);
                } else if (itemType == ToolbarItem.ToolbarItemType.Space && (viewGroup instanceof SegmentedLinearLayout)) {
                    // The spacers go into the layout's children list rather than through addView.
                    int width = toolbarItem.getWidth();
                    // A positive width adds a fixed-width entry. Zero or negative adds the other
                    // entry type and sets the parent's equalWidths flag.
                    if (width > 0) {
                        SegmentedLinearLayout segmentDivider = (SegmentedLinearLayout) viewGroup;
                        segmentDivider.children.add(new SegmentedLinearLayout.SpacerView(segmentDivider.getContext(), width));
                    } else {
                        SegmentedLinearLayout segmentDivider = (SegmentedLinearLayout) viewGroup;
                        segmentDivider.children.add(new SegmentedLinearLayout.FlexibleSpacerView(segmentDivider.getContext()));
                        segmentDivider.equalWidths = true;
                    }
                } else if (itemType == ToolbarItem.ToolbarItemType.SegmentedControl) {
                    SegmentedControl segmentedControl = (SegmentedControl) inflater.inflate(R.layout.segmentedcontrol_toolbar, viewGroup, false);
                    com.fasterxml.jackson.databind.JsonNode nav = ThemeHelper.getInstance().getTheme().getNav(navDoc);
                    // Each segment is both recorded in the segments list and added as a child
                    // view, so its parent is the segmented control. The selection call below
                    // relies on that.
                    for (ToolbarItem.SegmentedControlElement segmentedControlElement : toolbarItem.getElements()) {
                        String elementTitle = TemplateRenderer.render(segmentedControlElement.getTitle(), renderValues);
                        SegmentedControl.Segment segment = new SegmentedControl.Segment(segmentedControl.getContext(), elementTitle);
                        Themer.applyTintView("segmented_control", segment.label, nav);
                        segmentedControl.segments.add(segment);
                        segmentedControl.addView(segment);
                        segment.setOnClickListener(new SegmentClickListener(segment, tapTargets(segmentedControlElement.getEvents(), renderValues), fragment));
                    }
                    // The resource dimension is truncated to whole pixels and used as the gap
                    // between neighbouring segments.
                    int dimension = (int) segmentedControl.getResources().getDimension(2131165803);
                    int size = segmentedControl.segments.size();
                    // Padding puts the gap only on inner edges. With three segments, index 0 gets
                    // right padding, index 1 gets both sides and index 2 gets left. With a single
                    // segment only the first branch runs, so it gets right padding and is
                    // selected.
                    for (int i = 0; i < size; i++) {
                        SegmentedControl.Segment segment = segmentedControl.segments.get(i);
                        if (i == 0) {
                            segment.setPadding(0, 0, dimension, 0);
                            ((SegmentedControl) segment.getParent()).select(segment);
                        } else if (i == segmentedControl.segments.size() - 1) {
                            segment.setPadding(dimension, 0, 0, 0);
                        } else {
                            segment.setPadding(dimension, 0, dimension, 0);
                        }
                    }
                    // The control is added only after all its segments are built, selected and
                    // padded.
                    viewGroup.addView(segmentedControl);
                }
            }
        }
    }

    /**
     * Keeps the input order and returns an empty list when no event is of type Tap.
     */
    private static List<String> tapTargets(List<NavEvent> list, RenderValues renderValues) {
        List<String> targets = new ArrayList<>();
        for (NavEvent navEvent : list) {
            if (navEvent.getType() == NavEvent.NavEventType.Tap) {
                targets.add(TemplateRenderer.render(navEvent.getTarget(), renderValues));
            }
        }
        return targets;
    }
}
