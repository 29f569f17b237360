/*
 * Shows a contextual toolbar of actions for the current text selection and routes each tap to a
 * handler that the owner assigns to selectionPointer. Every constructor reads theme colors and
 * icons first, and createMenuItems later turns them into items whose enabled state follows
 * document permissions, configuration and application policy. Until a handler is set, no items are
 * built, clicks do nothing and hasController reports false. After the items are built once they
 * are not rebuilt, unless menuItemsCreated is cleared again.
 */
package o;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import com.pspdfkit.configuration.policy.ApplicationPolicy;
import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.yb;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbar view which appears when a user selects text within a document.
 */
public class TextSelectionToolbar
  extends ContextualToolbarBase
  <TextSelectionHandler>
{
  /**
   * Styleable attributes that initAttributes reads, with DEFAULT_STYLE_ATTR supplying the theme's
   * default style when resolving them.
   */
  private static final int[] ATTRS = Styleables.TextSelectionToolbarStyle.attrs;
  private static final int DEFAULT_STYLE_ATTR = 2130969679;
  
  private int backgroundColor;
  
  private int copyIconRes;
  /**
   * The handler that supplies permission checks and the selection and that carries out the
   * actions. Null means the toolbar is inert.
   */
  public TextSelectionHandler selectionPointer;
  private int iconColor;
  private int highlightIconRes;
  /**
   * Makes createMenuItems run only once. Because it is never reset here, setting a new handler
   * does not re-evaluate enabled states unless this is set back to false.
   */
  public boolean menuItemsCreated = false;
  private int searchIconRes;
  private int shareIconRes;
  private int speakIconRes;
  
  private int linkIconRes;
  
  
  public TextSelectionToolbar(Context paramContext)
  {
    super(paramContext);
    initAttributes(paramContext);
  }
  
  public TextSelectionToolbar(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initAttributes(paramContext);
  }
  
  public TextSelectionToolbar(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initAttributes(paramContext);
  }
  
  /**
   * Shared by all three constructors. Each color falls back to the toolbar's default color and
   * each icon to a built-in drawable when the theme leaves it unset, and these values are then
   * reused for every menu item.
   */
  private void initAttributes(Context paramContext)
  {
    setId(R.id.pspdf__text_selection_toolbar);
    TypedArray localTypedArray = paramContext.getTheme().obtainStyledAttributes(null, ATTRS, DEFAULT_STYLE_ATTR, 0);
    int i = Styleables.TextSelectionToolbarStyle.backgroundColor;
    backgroundColor = localTypedArray.getColor(2, getDefaultBackgroundColor());
    i = Styleables.TextSelectionToolbarStyle.iconColor;
    iconColor = localTypedArray.getColor(3, getDefaultIconColor());
    shareIconRes = localTypedArray.getResourceId(Styleables.TextSelectionToolbarStyle.shareIcon, R.drawable.pspdf__ic_share);
    copyIconRes = localTypedArray.getResourceId(Styleables.TextSelectionToolbarStyle.copyIcon, R.drawable.pspdf__ic_content_copy);
    speakIconRes = localTypedArray.getResourceId(Styleables.TextSelectionToolbarStyle.speakIcon, R.drawable.pspdf__ic_hearing);
    highlightIconRes = localTypedArray.getResourceId(Styleables.TextSelectionToolbarStyle.highlightIcon, R.drawable.pspdf__ic_highlight);
    searchIconRes = localTypedArray.getResourceId(Styleables.TextSelectionToolbarStyle.searchIcon, R.drawable.pspdf__ic_search);
    linkIconRes = localTypedArray.getResourceId(Styleables.TextSelectionToolbarStyle.linkIcon, R.drawable.pspdf__ic_link);
    // Recycled only after every value has been read, because a recycled TypedArray must not be
    // read again.
    localTypedArray.recycle();
    // The close button exists before menu items are built, so it gets its icon color here and not
    // in createMenuItems.
    closeButton.setIconColor(iconColor);
    applyBackgroundColor(backgroundColor);
  }
  
  /**
   * Builds the items in the order copy, highlight, speak, search, share (when present) and link,
   * all placed at the END position, and installs them with setMenuItems.
   */
  public final void createMenuItems()
  {
    TextSelectionHandler localObject = selectionPointer;
    if (localObject == null) {
      return;
    }
    if (menuItemsCreated) {
      return;
    }
    Context localContext = getContext();
    List localList = new ArrayList(5);
    View localView = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(localContext, R.id.pspdf__text_selection_toolbar_item_copy, Drawables.getDrawable(localContext, copyIconRes), uf.d(localContext, 2132017404), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.END, false);
    // Copy needs both document permission to extract text and the application policy's permission
    // for copy and paste.
    localView.setEnabled(((localObject == null) || (localObject.isTextExtractionEnabledByDocumentPermissions())) && (PolicyProvider.getPolicy().isEventAllowed(ApplicationPolicy.PolicyEvent.TEXT_COPY_PASTE)));
    localList.add(localView);
    localView = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(localContext, R.id.pspdf__text_selection_toolbar_item_highlight, Drawables.getDrawable(localContext, highlightIconRes), uf.d(localContext, 2132017556), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.END, false);
    localView.setEnabled((localObject == null) || (localObject.isTextHighlightingEnabledByConfiguration()));
    localList.add(localView);
    localView = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(localContext, R.id.pspdf__text_selection_toolbar_item_speak, Drawables.getDrawable(localContext, speakIconRes), uf.d(localContext, 2132017405), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.END, false);
    // Speak is enabled by either permission, so a document that blocks extraction but allows
    // speech still offers it.
    localView.setEnabled((localObject == null) || (localObject.isTextExtractionEnabledByDocumentPermissions()) || (localObject.isTextSpeakEnabledByDocumentPermissions()));
    localList.add(localView);
    // Search gets no enabled condition and stays as created.
    localList.add(ContextualToolbarMenuItem.RemoteActionCompatParcelizer(localContext, R.id.pspdf__text_selection_toolbar_item_search, Drawables.getDrawable(localContext, searchIconRes), uf.d(localContext, 2132017410), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.END, false));
    // When configuration disables sharing, the share item is left out entirely rather than shown
    // disabled, and when it is present it follows the same rule as copy.
    if ((localObject != null) && (localObject.isTextSharingEnabledByConfiguration()))
    {
      localView = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(localContext, R.id.pspdf__text_selection_toolbar_item_share, Drawables.getDrawable(localContext, shareIconRes), uf.d(localContext, 2132017709), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.END, false);
      localView.setEnabled((localObject.isTextExtractionEnabledByDocumentPermissions()) && (PolicyProvider.getPolicy().isEventAllowed(ApplicationPolicy.PolicyEvent.TEXT_COPY_PASTE)));
      localList.add(localView);
    }
    localView = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(localContext, R.id.pspdf__text_selection_toolbar_item_link, Drawables.getDrawable(localContext, linkIconRes), uf.d(localContext, 2132017486), backgroundColor, iconColor, ContextualToolbarMenuItem.Position.END, false);
    // Link creation depends only on configuration, not on document permissions.
    localView.setEnabled((localObject != null) && (localObject.isLinkCreationEnabledByConfiguration()));
    localList.add(localView);
    setMenuItems(localList);
    menuItemsCreated = true;
  }
  
  /**
   * Taps are ignored unless there is a handler with a non-null text selection, and this includes
   * the close button, which then leaves the mode unchanged. Other items are matched by view id,
   * while the close button is matched by identity.
   */
  @Override
  protected final void onMenuItemClick(ContextualToolbarMenuItem paramContextualToolbarMenuItem)
  {
    TextSelection localObject;
    if (selectionPointer != null) {
      localObject = selectionPointer.getTextSelection();
    } else {
      localObject = null;
    }
    if ((selectionPointer == null) || (localObject == null)) {
      return;
    }
    int i = paramContextualToolbarMenuItem.getId();
    if (paramContextualToolbarMenuItem == closeButton)
    {
      selectionPointer.exitActiveMode();
      return;
    }
    if (i == R.id.pspdf__text_selection_toolbar_item_share)
    {
      // When the selected text is empty, share returns before any chooser opens and before the
      // analytics event is logged.
      if (TextUtils.isEmpty(localObject.read)) {
        return;
      }
      Context localContext = getContext();
      String localText = localObject.read;
      if (!TextUtils.isEmpty(localText)) {
        // The chooser is opened with a null title.
        localContext.startActivity(Intent.createChooser(ShareIntents.createTextShareIntent(localText), null));
      }
      // For each action the event records the selection's write value as the page index.
      b.c().a("perform_text_selection_action").a("action", "share").a("page_index", localObject.write).a();
      return;
    }
    if (i == R.id.pspdf__text_selection_toolbar_item_copy)
    {
      ClipboardManager localClipboardManager = (ClipboardManager)getContext().getSystemService("clipboard");
      // The clip is plain text with an empty label, followed by a short toast and leaving
      // selection mode, which share does not do.
      localClipboardManager.setPrimaryClip(ClipData.newPlainText("", localObject.read));
      Toast.makeText(getContext(), 2132017741, 0).show();
      selectionPointer.exitActiveMode();
      b.c().a("perform_text_selection_action").a("action", "clipboard").a("page_index", localObject.write).a();
      return;
    }
    if (i == R.id.pspdf__text_selection_toolbar_item_highlight)
    {
      // Highlighting is left entirely to the handler, and no event is logged here.
      selectionPointer.highlightSelectedText();
      return;
    }
    if (i == R.id.pspdf__text_selection_toolbar_item_speak)
    {
      // Speak passes the selected text straight to yb.a and does not leave selection mode.
      yb.a(getContext(), localObject.read);
      b.c().a("perform_text_selection_action").a("action", "tts").a("page_index", localObject.write).a();
      return;
    }
    if (i == R.id.pspdf__text_selection_toolbar_item_search)
    {
      if (selectionPointer != null)
      {
        // Search and link creation are handed to the handler without logging an event.
        selectionPointer.searchSelectedText();
        return;
      }
    }
    else if ((i == R.id.pspdf__text_selection_toolbar_item_link) && (selectionPointer != null))
    {
      selectionPointer.createLinkAboveSelectedText();
    }
  }
  
  @Override
  public final boolean hasController()
  {
    // This is true exactly when a handler is set, which is the same condition that createMenuItems
    // and onMenuItemClick check before doing anything.
    return selectionPointer != null;
  }
}
