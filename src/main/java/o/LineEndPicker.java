package o;

import android.content.Context;

import com.pspdfkit.annotations.LineEndType;
import com.pspdfkit.framework.m2;
import com.pspdfkit.framework.nk;
import com.pspdfkit.framework.ok;
import com.pspdfkit.framework.uf;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup listing line end types, each item shown as a line preview drawable.
 */
public class LineEndPicker extends ok {
    private OnLineEndTypePickedListener listener;

    /* Interface *************************************************************/

    public interface OnLineEndTypePickedListener {

        /**
         * Will be called when user picks a line end type.
         *
         * @param picker   Line end picker that delivers the callback.
         * @param lineType Line type that was picked.
         */
        void onLineEndTypePicked(LineEndPicker picker, LineEndType lineType);

    }


    /* Creation **************************************************************/

    /**
     * Creates the picker popup with given list of line end types and currently selected value.
     *
     * @param context                      Context used for access to drawables and dimensions.
     * @param title                        Title for this line end type picker.
     * @param allowedLineEndTypes          List of line end types that will be rendered in the popup.
     * @param selectedLineEndType          Line end type that will be marked as selected.
     * @param isStartLineEnd               if true the line drawables will contain line end starts;
     *                                     if false they will contain line end ends
     * @param onLineEndTypeSelectedListener Listener for receiving result.
     */
    public LineEndPicker(Context context, String title, List<LineEndType> allowedLineEndTypes, LineEndType selectedLineEndType, boolean isStartLineEnd, OnLineEndTypePickedListener onLineEndTypeSelectedListener) {
        // Items are built in a static helper because they must exist before the superclass
        // constructor runs.
        super(context, title, createItems(context, allowedLineEndTypes, isStartLineEnd), selectedLineEndType);
        listener = onLineEndTypeSelectedListener;
    }

    private static List<ok.b<LineEndType>> createItems(Context context, List<LineEndType> allowedLineEndTypes, boolean isStartLineEnd) {
        List<ok.b<LineEndType>> result = new ArrayList<>();
        nk themeConfig = nk.a(context);
        int padding = uf.a(context, 2);
        int resources = themeConfig.a();

        // One item per allowed type, in list order; an empty list gives a popup with no items.
        for (LineEndType lineEndType : allowedLineEndTypes) {
            m2 drawable = new m2(
                    context,
                    resources,
                    (float) padding,
                    LinePreviewStyle.DEFAULT,
                    isStartLineEnd ? lineEndType : LineEndType.NONE,
                    isStartLineEnd ? LineEndType.NONE : lineEndType);
            ok.b<LineEndType> item = new ok.b(drawable, lineEndType);
            result.add(item);
        }
        return result;
    }

    /* Event handling ********************************************************/

    @Override
    public void onItemPicked(Object pickedItem) {
        // The cast holds because every item was created with a LineEndType value. With no
        // listener, a pick is dropped.
        LineEndType pickedLineEnd = (LineEndType) pickedItem;
        if (listener != null) {
            listener.onLineEndTypePicked(this, pickedLineEnd);
        }
    }

}
