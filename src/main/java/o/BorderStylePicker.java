/*
 * A picker that shows one preview item for each border style option and reports the chosen option
 * to a listener. The item list is built in a static helper because it has to exist before the
 * superclass constructor runs. Each item pairs a drawable preview with its BorderStyleOption, and
 * onItemPicked casts the picked data back to that option.
 */
package o;

import android.content.Context;

import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.m2;
import com.pspdfkit.framework.nk;
import com.pspdfkit.framework.ok;
import com.pspdfkit.framework.uf;

import java.util.ArrayList;
import java.util.List;

public class BorderStylePicker extends ok {
    private OnBorderStylePickedListener listener;

    public BorderStylePicker(Context context, String title, List<BorderStyleOption> options, BorderStyleOption currentStyle, OnBorderStylePickedListener listener) {
        super(context, title,
                createItems(context, options),
                currentStyle);
        this.listener = listener;
    }

    @Override
    public void onItemPicked(Object data) {
        // The cast expects the data to be the BorderStyleOption attached to the item in
        // createItems.
        final BorderStyleOption borderStyle = (BorderStyleOption) data;
        // The listener may be null; the pick is then dropped.
        if (listener != null) {
            listener.onBorderStylePicked(this, borderStyle);
        }
    }

    private static List<b<BorderStyleOption>> createItems(Context context, List<BorderStyleOption> options) {
        List<b<BorderStyleOption>> items = new ArrayList<>();

        final nk stylesProvider = nk.a(context);
        // Every preview uses the same stroke width and color, so both are computed once before the
        // loop.
        final int systemDimensionListWidth = uf.a(context, 1);
        final int systemDimensionColor = stylesProvider.a();

        m2 itemDrawable;
        for (BorderStyleOption borderStyle : options) {
            // Both line end types are NONE for every preview.
            itemDrawable = new m2(context, systemDimensionColor, systemDimensionListWidth,
                    borderStyle, LineEndType.NONE, LineEndType.NONE);
            items.add(new b<>(itemDrawable, borderStyle));
        }
        return items;
    }

    public interface OnBorderStylePickedListener {
        void onBorderStylePicked(BorderStylePicker picker, BorderStyleOption borderStyle);
    }
}
