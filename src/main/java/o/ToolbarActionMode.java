/*
 * Runs an appcompat ActionMode on an ActionBarContextView. Title, subtitle and optional-title
 * state are read from and written to the toolbar. A MenuBuilder made in the constructor reports
 * item selection and menu mode changes back to this object, which forwards them to the
 * ActionMode.Callback. finish calls onDestroyActionMode at most once.
 */
package o;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

/**
 * Action mode shown in an ActionBarContextView toolbar. Title, subtitle and custom view live on the
 * toolbar; menu events go to the callback.
 */
public final class ToolbarActionMode extends ActionMode
		implements MenuBuilder.Callback {

  private Context context;
  private ActionBarContextView toolbar;
  private ActionMode.Callback callback;
  private MenuBuilder menu;
  /**
   * Set by finish so that repeated finish calls do not destroy the mode again.
   */
  private boolean invalidated;
  /**
   * Weak, so this mode does not keep the custom view alive; getCustomView returns null once the
   * view is collected or was set to null.
   */
  private WeakReference<View> customViewRef;

  public ToolbarActionMode(
      Context context, ActionBarContextView toolbar, ActionMode.Callback callback) {
    this.context = context;
    this.toolbar = toolbar;
    this.callback = callback;

    // Built on the toolbar's context, as the menu inflater is, so menu resources resolve against
    // the toolbar's theme.
    MenuBuilder menu = new MenuBuilder(toolbar.getContext());
    menu.setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    this.menu = menu;
    // Registering this object routes the menu's item selections and mode changes to
    // onMenuItemSelected and onMenuModeChange.
    menu.setCallback(this);
  }

  @Override
  public void setTitle(CharSequence title) {
    toolbar.setTitle(title);
  }

  @Override
  public void setSubtitle(CharSequence subtitle) {
    toolbar.setSubtitle(subtitle);
  }

  @Override
  public void setTitle(int resId) {
    // Resource ids are resolved through the context given to the constructor, not the toolbar's
    // context.
    toolbar.setTitle(context.getString(resId));
  }

  @Override
  public void setSubtitle(int resId) {
    toolbar.setSubtitle(context.getString(resId));
  }

  @Override
  public void setTitleOptionalHint(boolean titleOptional) {
    super.setTitleOptionalHint(titleOptional);
    toolbar.setTitleOptional(titleOptional);
  }

  @Override
  public boolean isTitleOptional() {
    return toolbar.isTitleOptional();
  }

  @Override
  public void setCustomView(View view) {
    toolbar.setCustomView(view);
    customViewRef = view != null ? new WeakReference<View>(view) : null;
  }

  @Override
  public void invalidate() {
    // Only re-runs onPrepareActionMode on the existing menu; onCreateActionMode is not called
    // again.
    callback.onPrepareActionMode(this, menu);
  }

  @Override
  public void finish() {
    if (invalidated) {
      return;
    }
    invalidated = true;
    // Sent before the callback is told, so accessibility services hear of the window change as the
    // mode ends.
    toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
    callback.onDestroyActionMode(this);
  }

  @Override
  public Menu getMenu() {
    return menu;
  }

  @Override
  public CharSequence getTitle() {
    return toolbar.getTitle();
  }

  @Override
  public CharSequence getSubtitle() {
    return toolbar.getSubtitle();
  }

  @Override
  public View getCustomView() {
    return customViewRef != null ? customViewRef.get() : null;
  }

  @Override
  public MenuInflater getMenuInflater() {
    // A new inflater is made on each call.
    return new SupportMenuInflater(toolbar.getContext());
  }

  @Override
  public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
    return callback.onActionItemClicked(this, item);
  }

  @Override
  public void onMenuModeChange(MenuBuilder menu) {
    // Prepares this mode's own menu rather than the menu passed in, then opens the toolbar's
    // overflow menu.
    callback.onPrepareActionMode(this, this.menu);
    toolbar.showOverflowMenu();
  }
}
