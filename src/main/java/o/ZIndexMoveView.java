/*
 * A FrameLayout panel with a label and four buttons for changing an annotation's z-order. The
 * constructor inflates the layout, styles the label from values supplied by nk, and registers this
 * view as each button's click listener; onClick then maps the clicked button to an
 * AnnotationZIndexMove and reports it, with this view, to the listener given at construction. The
 * writeBinaryField methods size the panel to its measured height and leave the show, hide and
 * controller hooks empty.
 */
package o;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pspdfkit.annotations.AnnotationZIndexMove;
import com.pspdfkit.framework.nk;
import com.tevapharm.tevameetings.R;

public class ZIndexMoveView extends FrameLayout implements writeBinaryField, View.OnClickListener {
    private final OnMoveExecutedListener listener;
    public final ImageButton moveToFrontButton;
    public final ImageButton moveForwardButton;
    public final ImageButton moveBackwardButton;
    public final ImageButton moveToBackButton;

    /**
     * str becomes the label text; onMoveExecutedListener may be null, in which case clicks are
     * ignored.
     */
    public ZIndexMoveView(Context context, String str, OnMoveExecutedListener onMoveExecutedListener) {
        super(context);
        this.listener = onMoveExecutedListener;
        // Supplies the minimum height for the inflated layout, the label's text size in pixels,
        // and its text color.
        nk colors = nk.a(getContext());
        // Layout with the label and the four z-order buttons
        FrameLayout.inflate(getContext(), 2131624329, this).setMinimumHeight(colors.c());
        TextView textView = (TextView) findViewById(R.id.pspdf__label);
        textView.setTextSize(0, colors.f());
        textView.setTextColor(colors.e());
        textView.setText(str);
        this.moveToFrontButton = (ImageButton) findViewById(R.id.pspdf__move_to_front);
        this.moveToFrontButton.setOnClickListener(this);
        this.moveForwardButton = (ImageButton) findViewById(R.id.pspdf__move_forward);
        this.moveForwardButton.setOnClickListener(this);
        this.moveBackwardButton = (ImageButton) findViewById(R.id.pspdf__move_backward);
        this.moveBackwardButton.setOnClickListener(this);
        this.moveToBackButton = (ImageButton) findViewById(R.id.pspdf__move_to_back);
        this.moveToBackButton.setOnClickListener(this);
    }

    public interface OnMoveExecutedListener {
        void onMoveExecuted(ZIndexMoveView zIndexMoveView, AnnotationZIndexMove annotationZIndexMove);
    }

    /**
     * Max, min and suggested heights all return the measured height, which is zero before the
     * first measure pass.
     */
    @Override
    public int getPropertyInspectorMaxHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getPropertyInspectorMinHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getSuggestedHeight() {
        return getMeasuredHeight();
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isViewStateRestorationEnabled() {
        return false;
    }

    @Override
    public void bindController(writeBinary writebinary) {
    }

    @Override
    public void unbindController() {
    }

    /**
     * Does nothing if no listener was given; otherwise it finds the matching button by equals, and
     * a view that is none of the four triggers no callback.
     */
    @Override
    public void onClick(View view) {
        if (this.listener != null) {
            if (this.moveToFrontButton.equals(view)) {
                this.listener.onMoveExecuted(this, AnnotationZIndexMove.MOVE_TO_FRONT);
            } else if (this.moveForwardButton.equals(view)) {
                this.listener.onMoveExecuted(this, AnnotationZIndexMove.MOVE_FORWARD);
            } else if (this.moveBackwardButton.equals(view)) {
                this.listener.onMoveExecuted(this, AnnotationZIndexMove.MOVE_BACKWARD);
            } else if (this.moveToBackButton.equals(view)) {
                this.listener.onMoveExecuted(this, AnnotationZIndexMove.MOVE_TO_BACK);
            }
        }
    }
}
