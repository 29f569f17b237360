/*
 * A full-size frame layout that hosts at most one PropertyInspector at a time inside a sheet child
 * created once in init. showInspector installs the inspector, registers the cancel and touch
 * listeners that route back into the static expand helpers, sets the sheet content, starts a
 * keyboard watcher and notifies listeners. The sheet's hide callback notifies detach and calls
 * clearInspector, which resets the children, the cancel listener and the inset. The window inset,
 * the caller's bottom inset and the two draw-under flags live in fields that updateLayout combines
 * into the sheet's maximum height offset, the inspector's offset call and the container's bottom
 * padding.
 */
package app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pspdfkit.framework.c;
import com.pspdfkit.framework.cg;
import com.pspdfkit.framework.hc;
import com.pspdfkit.framework.mk;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.yf;
import com.pspdfkit.ui.inspector.PropertyInspector;

import java.util.Iterator;

public class InspectorContainer extends FrameLayout implements InspectorHost
{
    /**
     * Notified of attach in showInspector and of show and detach in the sheet callback.
     */
    public cg<Listener> listeners;
    /**
     * The inspector now hosted, or null; most methods return early or do nothing while it is null,
     * and clearInspector sets it back to null.
     */
    private PropertyInspector inspector;
    /**
     * Created once in init and re-added by clearInspector, so it stays a child for the container's
     * whole life.
     */
    private mk<PropertyInspector> bottomSheet;
    private yf.b keyboardDetector;
    /**
     * When true, updateLayout folds the system bottom inset into the sheet offset instead of into
     * padding.
     */
    private boolean drawUnderBottomInset;
    private boolean forceDrawUnder;
    /**
     * Caller-supplied bottom offset from setBottomInset; clearInspector resets it to 0.
     */
    private int bottomInset;
    /**
     * Bottom window inset recorded by fitSystemWindows and used by updateLayout.
     */
    private int systemBottomInset;
    
    @Override
    public final void addListener(final Listener listener) {
        this.listeners.add(listener);
    }
    
    @Override
    protected boolean fitSystemWindows(final Rect rect) {
        // Bottom padding is left at 0 here because updateLayout decides whether the bottom inset
        // becomes padding or sheet offset.
        this.setPadding(rect.left, rect.top, rect.right, 0);
        this.systemBottomInset = rect.bottom;
        this.updateLayout();
        // Returning false leaves the insets unconsumed, so other views still receive them.
        return false;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the inspector and its cancel listener so neither stays bound to a detached view.
        this.clearInspector();
    }
    
    /**
     * Returns the container to its idle state: the sheet as the only child, no inspector, no
     * cancel listener and bottom inset 0. It runs on detach and from the sheet's hide callback.
     */
    private void clearInspector() {
        if (this.keyboardDetector != null) {
            this.keyboardDetector.c();
        }
        // Any extra child, such as the touch view showInspector adds at index 0, makes this
        // rebuild the child list with only the sheet.
        if (this.getChildCount() > 1 || this.getChildAt(0) != this.bottomSheet) {
            this.removeAllViews();
            this.addView((View)this.bottomSheet);
        }
        if (this.inspector != null) {
            this.inspector.write();
            this.inspector.setCancelListener(null);
            this.inspector = null;
        }
        // Only the caller-supplied inset resets; systemBottomInset and the draw-under flags
        // survive for the next inspector.
        this.bottomInset = 0;
    }
    
    @Override
    public final boolean isShowing(final PropertyInspector propertyInspector) {
        c.a(propertyInspector, "inspector");
        // Identity comparison, so a different instance reports false even if it is equal.
        return this.inspector == propertyInspector;
    }
    
    @Override
    public void setBottomInset(final int bottomInset) {
        // An unchanged value skips the relayout.
        if (this.bottomInset == bottomInset) {
            return;
        }
        this.bottomInset = bottomInset;
        this.updateLayout();
    }
    
    @Override
    public void setDrawUnderBottomInset(final boolean drawUnderBottomInset, final boolean forceDrawUnder) {
        // A relayout happens only when at least one of the two flags actually changes.
        if (this.drawUnderBottomInset != drawUnderBottomInset || this.forceDrawUnder != forceDrawUnder) {
            this.drawUnderBottomInset = drawUnderBottomInset;
            this.forceDrawUnder = forceDrawUnder;
            this.updateLayout();
        }
    }
    
    @Override
    public final boolean showInspector(final PropertyInspector inspector, final boolean b) {
        // Showing the same instance again does nothing and returns false; a different one first
        // calls bottomSheet.a(false) on the sheet that still holds the old inspector.
        if (this.inspector != null && this.inspector == inspector) {
            return false;
        }
        if (this.inspector != null) {
            this.bottomSheet.a(false);
        }
        this.inspector = inspector;
        inspector.setCancelListener(new BottomSheetCancelListener(this));
        // When the inspector's IconCompatParcelizer flag is set, a transparent, silent view that
        // matches the parent in both directions goes in at index 0, beneath the sheet, so touches
        // outside the sheet reach expandOnTouch.
        if (inspector.IconCompatParcelizer) {
            final View touchView = new View(this.getContext());
            touchView.setOnTouchListener(new BottomSheetTouchListener(this));
            touchView.setBackgroundColor(0);
            touchView.setSoundEffectsEnabled(false);
            this.addView(touchView, 0, new LayoutParams(-1, -1));
        }
        // Runs after the field is assigned, since updateLayout returns early while inspector is
        // null.
        this.updateLayout();
        this.bottomSheet.setContentView(inspector);
        // Hides the sheet when the keyboard appears while the inspector itself has no focus.
        this.keyboardDetector = yf.a(this, show -> {
            // The lambda checks focus on the captured argument but re-reads the field, so a later
            // clear is noticed.
            if (show && inspector.findFocus() == null && InspectorContainer.this.inspector != null) {
                InspectorContainer.this.bottomSheet.a(false);
            }
        });
        final Iterator<Listener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            iterator.next().onInspectorAttached(this.inspector);
        }
        // The flag b is passed on only while the keyboard watcher's b() reports false.
        this.bottomSheet.b(b && !this.keyboardDetector.b());
        // True means a new inspector was installed.
        return true;
    }
    
    /**
     * Splits the bottom space between sheet offset and padding. Example: systemBottomInset 48 and
     * bottomInset 20 give offset 68 and bottom padding 0 when drawing under, otherwise offset 20
     * and bottom padding 48. With no inspector it returns early, so values set meanwhile are
     * applied on the next showInspector.
     */
    private void updateLayout() {
        if (this.inspector == null) {
            return;
        }
        if (this.drawUnderBottomInset) {
            this.bottomSheet.setMaximumHeightOffset(this.systemBottomInset + this.bottomInset);
            this.inspector.RemoteActionCompatParcelizer(this.systemBottomInset + this.bottomInset, this.forceDrawUnder);
            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), 0);
        }
        else {
            this.bottomSheet.setMaximumHeightOffset(this.bottomInset);
            this.inspector.RemoteActionCompatParcelizer(this.bottomInset, this.forceDrawUnder);
            this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.systemBottomInset);
        }
    }
    
    @Override
    public final boolean setExpanded(final boolean expanded) {
        // With no inspector it returns false and leaves the sheet alone; otherwise it passes the
        // flag to bottomSheet.a and returns true.
        if (this.inspector == null) {
            return false;
        }
        this.bottomSheet.a(expanded);
        return true;
    }
    
    /**
     * Shared by the three constructors after they set the field defaults.
     */
    private void init(final Context context, final AttributeSet set, final int n) {
        this.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Elevation is read only from API 21 on; the styled elevation attribute wins and a
        // dimension resource supplies the fallback.
        if (Build.VERSION.SDK_INT >= 21) {
            final TypedArray array = context.obtainStyledAttributes(set, new int[] { android.R.attr.elevation }, n, 0);
            final int dimensionPixelOffset = array.getDimensionPixelOffset(0, context.getResources().getDimensionPixelOffset(2131165727));
            // The TypedArray is recycled right after the read, as the platform requires.
            array.recycle();
            ViewElevationHelper.setElevation((View)this, (float)dimensionPixelOffset);
        }
        (this.bottomSheet = new mk<PropertyInspector>(this.getContext())).setCallback(new mk.c() {
            // Holds whatever uf.a returns between a show and the matching hide.
            private hc.b formListener;
            
            @Override
            public final void onShow(final mk bottomSheetLayout) {
                // Listeners are told only while an inspector is set; the inspector then requests
                // focus.
                if (InspectorContainer.this.inspector != null) {
                    final Iterator<Listener> iterator = InspectorContainer.this.listeners.iterator();
                    while (iterator.hasNext()) {
                        final Listener listener = iterator.next();
                        final PropertyInspector inspector = InspectorContainer.this.inspector;
                        listener.onInspectorShown();
                    }
                    // The previous handle is passed back into uf.a and replaced by its result.
                    this.formListener = uf.a(InspectorContainer.this.getContext(), this.formListener);
                }
                if (InspectorContainer.this.inspector != null) {
                    InspectorContainer.this.inspector.requestFocus();
                }
            }
            
            @Override
            public final void onHide(final mk bottomSheetLayout) {
                if (InspectorContainer.this.inspector != null) {
                    final Iterator<Listener> iterator = InspectorContainer.this.listeners.iterator();
                    while (iterator.hasNext()) {
                        // Listeners get onInspectorDetached before write and clearInspector run,
                        // so they still receive the live inspector.
                        iterator.next().onInspectorDetached(InspectorContainer.this.inspector);
                    }
                    InspectorContainer.this.inspector.write();
                    // The handle is passed to uf.b once and then nulled, so a later hide skips it.
                    if (this.formListener != null) {
                        uf.b(InspectorContainer.this.getContext(), this.formListener);
                        this.formListener = null;
                    }
                }
                // Runs even with no inspector, so the children and inset are reset anyway.
                InspectorContainer.this.clearInspector();
            }
        });
        // 8 is View.GONE, so the sheet starts hidden.
        this.bottomSheet.setVisibility(8);
        this.addView((View)this.bottomSheet);
        this.bottomSheet.setRetainMaxHeight(false);
    }
    
    /**
     * Each constructor sets the same defaults and then calls init; code-only creation passes a
     * null attribute set and style 0.
     */
    public InspectorContainer(final Context context) {
        super(context);
        this.listeners = new cg<Listener>();
        this.drawUnderBottomInset = false;
        this.forceDrawUnder = false;
        this.init(context, null, 0);
    }
    
    public InspectorContainer(final Context context, final AttributeSet set) {
        super(context, set);
        this.listeners = new cg<Listener>();
        this.drawUnderBottomInset = false;
        this.forceDrawUnder = false;
        this.init(context, set, 0);
    }
    
    public InspectorContainer(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.listeners = new cg<Listener>();
        this.drawUnderBottomInset = false;
        this.forceDrawUnder = false;
        this.init(context, set, n);
    }
    
    /**
     * Called by BottomSheetCancelListener; calls bottomSheet.a(true) only while an inspector is
     * set.
     */
    public static void expandBottomSheet(InspectorContainer inspectorContainer) {
        if (inspectorContainer.inspector != null) {
            inspectorContainer.bottomSheet.a(true);
        }
    }
    
    /**
     * Called by BottomSheetTouchListener; returning false leaves the touch unconsumed.
     */
    public static boolean expandOnTouch(final InspectorContainer inspectorContainer) {
        if (inspectorContainer.inspector != null) {
            inspectorContainer.bottomSheet.a(true);
        }
        return false;
    }
}
