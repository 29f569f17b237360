/*
 * Builds a stamp picker view: a vertical layout with a toolbar on top and a frame container below
 * that shows one of two panels, the stamp list held in stampListPanel or the custom stamp editor
 * held in customStampPanel. The constructor themes the context, and initViews creates both panels
 * but adds only the starting one, chosen by customStampFirst. b() and c() swap panels with paired
 * slide animations and keep currentPanel in step. Picks from either panel, the back key and the
 * toolbar back button all reach the listener, which is cast to dd.a. setFullscreen changes the
 * toolbar, the rounded background and the custom panel together.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pspdfkit.annotations.stamps.StampPickerItem;
import com.tevapharm.tevameetings.R;

import java.util.List;

import o.infoForCurrentScrollPosition;
import o.resize;

public class ed extends LinearLayout implements View.OnClickListener {
    /**
     * The same default attribute and style are used by a(Context) and by the theme wrapper in the
     * constructor, so values read here match the themed context.
     */
    private static final int[] STYLE_ATTRS = o.infoForCurrentScrollPosition.SearchResultReceiver.setTrackDrawable;
    
    private static final int DEFAULT_STYLE_ATTR = 2130969663;
    private static final int DEFAULT_STYLE_RES = R.style.PSPDFKit_StampPicker;

    /**
     * Slide direction: c() uses LEFT_TO_RIGHT when going back to the list, and b() uses
     * RIGHT_TO_LEFT when opening the custom panel.
     */
    enum b {
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT
    }

    private final a listener;

    private FrameLayout container;
    private fd toolbar;
    private cd stampListPanel;
    private bd customStampPanel;
    /**
     * Always one of the two panel fields; b(), c() and a() compare it by reference to know which
     * panel is showing.
     */
    private View currentPanel;

    /**
     * Read only once, by initViews, to pick the starting panel and title.
     */
    private boolean customStampFirst = false;
    private boolean fullscreen = false;
    
    private int cornerRadius;
    private int backgroundColor;

    /**
     * Has no methods; every call through the listener first casts it to dd.a, so a listener of any
     * other type fails with ClassCastException when used.
     */
    public interface a {
    }
    
    /**
     * The caller owns the returned TypedArray and must recycle it, as initViews does right after
     * reading the colour.
     */
    static TypedArray a(Context context) {
        return context.getTheme().obtainStyledAttributes(null, STYLE_ATTRS, DEFAULT_STYLE_ATTR, DEFAULT_STYLE_RES);
    }

    public ed(Context context, boolean customStampFirst, a listener) {
        // initViews runs only after listener and customStampFirst are set, because it reads
        // customStampFirst to choose the first panel.
        super(new ContextThemeWrapper(context, c.b(context, DEFAULT_STYLE_ATTR, DEFAULT_STYLE_RES)));
        this.listener = listener;
        this.customStampFirst = customStampFirst;

        initViews();
    }

    /**
     * Forwards a pick from the custom panel with false as the second argument; nothing happens
     * when the listener or dialogListener.this$0.b is null.
     */
    private void notifyStampPicked(StampPickerItem stampPickerItem) {
        if (this.listener != null) {
            dd.a dialogListener = (dd.a) this.listener;
            if (dialogListener.this$0.b != null) {
                ((hm) dialogListener.this$0.b).a(stampPickerItem, false);
            }
        }
    }

    /**
     * Forwards an item from the list panel, passing the item's own
     * AudioAttributesImplApi26Parcelizer flag as the second argument.
     */
    private void notifyStampSelected(StampPickerItem stampPickerItem) {
        if (this.listener != null) {
            boolean itemFlag = stampPickerItem.AudioAttributesImplApi26Parcelizer;
            dd.a dialogListener = (dd.a) this.listener;
            if (dialogListener.this$0.b != null) {
                ((hm) dialogListener.this$0.b).a(stampPickerItem, itemFlag);
            }
        }
    }

    /**
     * Only the starting panel is added to the container here; the other is added later by
     * slideInView, which adds any panel that has no parent.
     */
    private void initViews() {
        gd actionMenuBackground = new gd(getContext());
        this.cornerRadius = actionMenuBackground.getCornerRadius();
        TypedArray styleAttributes = a(getContext());
        // Falls back to -1 when the theme does not define the attribute; the array is recycled
        // right after this single read.
        this.backgroundColor = styleAttributes.getColor(infoForCurrentScrollPosition.SearchResultReceiver.ensureContentInsets, -1);
        styleAttributes.recycle();
        // Width and height of -1 (MATCH_PARENT) and orientation 1 (vertical) stack the toolbar
        // above a container that fills the rest.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setOrientation(1);
        this.container = new FrameLayout(getContext());
        this.container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.toolbar = new fd(getContext(), actionMenuBackground);
        this.toolbar.setBackButtonOnClickListener(this);
        // Focus is needed so dispatchKeyEvent receives the back key.
        setFocusable(true);
        setFocusableInTouchMode(true);
        addView(this.toolbar, 0);
        this.customStampPanel = new bd(getContext(), stampPickerItem -> notifyStampPicked(stampPickerItem));
        this.stampListPanel = new cd(getContext(), stampPickerItem -> notifyStampSelected(stampPickerItem));
        if (this.customStampFirst) {
            this.toolbar.setTitle(uf.a(getContext(), 2132017487, this));
            this.toolbar.a(true, false);
            this.container.addView(this.customStampPanel);
            this.currentPanel = this.customStampPanel;
        } else {
            this.toolbar.setTitle(uf.a(getContext(), 2132017449, this));
            this.container.addView(this.stampListPanel);
            this.currentPanel = this.stampListPanel;
        }
        addView(this.container, 1);
        // Runs last because it uses the toolbar, customStampPanel, backgroundColor and
        // cornerRadius, all set up above.
        setFullscreen(true);
    }

    /**
     * Does nothing when the list is already showing. bringToFront comes before the animations so
     * the incoming panel draws above the outgoing one.
     */
    public void c() {
        if (this.currentPanel != this.stampListPanel) {
            this.currentPanel = this.stampListPanel;
            this.stampListPanel.bringToFront();
            slideOutView(this.customStampPanel, b.LEFT_TO_RIGHT);
            slideInView(this.stampListPanel, b.LEFT_TO_RIGHT);
            this.toolbar.a(this.fullscreen, true);
            this.toolbar.setTitle(2132017449);
        }
    }

    /**
     * Key code 4 is the back key. It is consumed on both down and up, but the listener is called
     * only on down (action 0), so one press gives one call.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() != 4) {
            return super.dispatchKeyEvent(keyEvent);
        }
        if (keyEvent.getAction() == 0 && this.listener != null) {
            ((dd.a) this.listener).a();
        }
        return true;
    }

    @Override
    protected boolean fitSystemWindows(Rect rect) {
        // The top inset goes to the toolbar only in fullscreen; setFullscreen(false) resets it to
        // 0.
        if (this.fullscreen) {
            this.toolbar.setTopInset(rect.top);
        }
        return super.fitSystemWindows(rect);
    }

    /**
     * These accessors delegate straight to the panels, which both exist from construction
     * whichever one is showing.
     */
    public StampPickerItem getCustomStampAnnotation() {
        return this.customStampPanel.getCustomStamp();
    }

    public boolean getDateSwitchState() {
        return this.customStampPanel.getDateSwitchState();
    }

    public List<StampPickerItem> getItems() {
        return this.stampListPanel.getItems();
    }

    public boolean getTimeSwitchState() {
        return this.customStampPanel.getTimeSwitchState();
    }

    @Override
    public void onClick(View view) {
        if (view == this.toolbar.getBackButton() && this.listener != null) {
            ((dd.a) this.listener).a();
        }
    }

    public void setCustomStampAnnotation(StampPickerItem stampPickerItem) {
        this.customStampPanel.setCustomStamp(stampPickerItem);
    }

    public void setDateSwitchState(boolean z) {
        this.customStampPanel.setDateSwitchState(z);
    }

    /**
     * The toolbar receives true when either fullscreen is on or the custom panel is current.
     */
    public void setFullscreen(boolean z) {
        this.fullscreen = z;
        this.toolbar.a(z || a(), false);
        if (!z) {
            this.toolbar.setTopInset(0);
        }
        gd.setRoundedBackground(this, this.toolbar, this.backgroundColor, this.cornerRadius, this.fullscreen);
        this.customStampPanel.a(z, this.cornerRadius);
    }

    public void setItems(List<StampPickerItem> list) {
        this.stampListPanel.setItems(list);
    }

    public void setTimeSwitchState(boolean z) {
        this.customStampPanel.setTimeSwitchState(z);
    }

    /**
     * Mirror of c(): does nothing if the custom panel is already current; otherwise it slides the
     * list out to the left and also calls the panel's a().
     */
    public void b() {
        if (this.currentPanel != this.customStampPanel) {
            this.currentPanel = this.customStampPanel;
            this.customStampPanel.bringToFront();
            slideOutView(this.stampListPanel, b.RIGHT_TO_LEFT);
            slideInView(this.customStampPanel, b.RIGHT_TO_LEFT);
            this.toolbar.setTitle(uf.d(getContext(), 2132017487));
            this.toolbar.a(true, true);
            this.customStampPanel.a();
        }
    }

    /**
     * Visibility 8 is GONE; removing the view lets slideInView add it again later through its
     * null-parent check.
     */
    private void hideAndRemoveView(View view) {
        view.setVisibility(8);
        this.container.removeView(view);
    }

    /**
     * The incoming view starts half this layout's width to one side and fully transparent: with a
     * width of 800 it starts at -400 for LEFT_TO_RIGHT and at +400 otherwise, and the chained
     * calls then receive 0 and 1.
     */
    private void slideInView(View view, b slideDirection) {
        view.animate().cancel();
        if (view.getParent() == null) {
            this.container.addView(view);
        }
        view.setVisibility(0);
        resize.IconCompatParcelizer(view).write(new DecelerateInterpolator()).RemoteActionCompatParcelizer(200L);
        int width = getWidth() / 2;
        view.setTranslationX((float) (slideDirection == b.LEFT_TO_RIGHT ? -width : width));
        resize.IconCompatParcelizer(view).read(0.0f);
        view.setAlpha(0.0f);
        resize.IconCompatParcelizer(view).RemoteActionCompatParcelizer(1.0f);
    }

    /**
     * The outgoing view starts at 0 and fully opaque; the chained calls receive +width/2 for
     * LEFT_TO_RIGHT or -width/2 otherwise, then 0, then hideAndRemoveView for the view.
     */
    private void slideOutView(View view, b slideDirection) {
        view.animate().cancel();
        resize.IconCompatParcelizer(view).write(new DecelerateInterpolator()).RemoteActionCompatParcelizer(200L);
        int width = getWidth() / 2;
        view.setTranslationX(0.0f);
        resize.IconCompatParcelizer(view).read(slideDirection == b.LEFT_TO_RIGHT ? (float) width : (float) (-width));
        view.setAlpha(1.0f);
        resize.IconCompatParcelizer(view).RemoteActionCompatParcelizer(0.0f);
        resize.IconCompatParcelizer(view).read(() -> hideAndRemoveView(view));
    }

    /**
     * True while the custom stamp panel is the current panel.
     */
    public boolean a() {
        return this.currentPanel == this.customStampPanel;
    }
}
