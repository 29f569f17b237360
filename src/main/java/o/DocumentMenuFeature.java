/*
 * Builds and handles an action menu for a document that adds a print entry and one open-or-save-as
 * entry on top of the share entries of the parent ShareActionMenu. show() rebuilds the item list
 * on every call from the two public flags and the document's state. onMenuItemClicked() lets the
 * parent handle share items first, then dismisses the menu and forwards print, view or save-as to
 * the Listener, which is also the parent's share listener.
 */
package o;

import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.framework.c;
import com.pspdfkit.ui.actionmenu.ActionMenuItem;
import com.tevapharm.tevameetings.R;

public final class DocumentMenuFeature extends ShareActionMenu {
  /**
   * These ids are assigned to the items in show() and matched against each item's write value in
   * onMenuItemClicked, so the two places must use the same constants.
   */
  private static final int PRINT_MENU_ID = R.id.pspdf__menu_option_print;
  
  private static final int OPEN_MENU_ID = R.id.pspdf__menu_option_open;
  
  private static final int SAVE_AS_MENU_ID = R.id.pspdf__menu_option_save_as;
  
  private final Document document;
  
  private DocumentMenuFeature.Listener listener;
  
  public boolean showOpenOrSaveAs;
  
  public boolean showPrint;
  
  /**
   * The listener is handed to the parent too, so share clicks and the print, open and save-as
   * callbacks reach the same object.
   */
  public DocumentMenuFeature(ActionMenuHost paramMenuHost, Document paramDocument, DocumentMenuFeature.Listener paramListener) {
    super(paramMenuHost, paramListener);
    c.a(paramDocument, "document");
    this.document = paramDocument;
    this.listener = paramListener;
    // The flag still holds its default value here.
    if (!this.showOpenOrSaveAs)
      setShareAction(ShareAction.SEND); 
    this.showOpenOrSaveAs = true;
    this.showPrint = true;
  }
  
  @Override
  public final boolean show() {
    if (this.host == null)
      return false; 
    // Items are cleared first so repeated show() calls do not stack duplicate entries.
    clearMenuItems();
    if (this.showPrint) {
      ActionMenuItem printItem = new DefaultActionMenuItem(this.host, PRINT_MENU_ID, R.drawable.pspdf__ic_print_large, R.string.pspdf__print);
      PrintingHelper.getInstance();
      // The item stays in the menu even when the document cannot be printed; only its read value
      // reflects isPrintable.
      printItem.read = PrintingHelper.isPrintable(this.document);
      addMenuItem(printItem);
    } 
    if (this.showOpenOrSaveAs) {
      ActionMenuHost menuHost = this.host;
      // An editable document gets Open, which later asks the listener for a VIEW share menu;
      // otherwise the same slot becomes Save As.
      int i = this.document.isValidForEditing() ? OPEN_MENU_ID : SAVE_AS_MENU_ID;
      int j = this.document.isValidForEditing() ? R.string.pspdf__open_file : R.string.pspdf__save_as;
      DefaultActionMenuItem openItem = new DefaultActionMenuItem(menuHost, i, R.drawable.pspdf__ic_open_in, j);
      addMenuItem(openItem);
    } 
    return super.show();
  }
  
  @Override
  protected final boolean onMenuItemClicked(ActionMenuItem paramActionMenuItem) {
    // The parent gets the click first, so share items never reach the checks below.
    if (super.onMenuItemClicked(paramActionMenuItem))
      return true; 
    if (this.listener == null)
      return false; 
    if (paramActionMenuItem.write == PRINT_MENU_ID) {
      // The menu is dismissed before each callback so the listener can open its own UI.
      dismiss();
      this.listener.performPrint();
      return true;
    } 
    if (paramActionMenuItem.write == OPEN_MENU_ID) {
      dismiss();
      this.listener.showShareMenu(ShareAction.VIEW);
      return true;
    } 
    if (paramActionMenuItem.write == SAVE_AS_MENU_ID) {
      dismiss();
      this.listener.performSaveAs();
      return true;
    } 
    return false;
  }
  
  public static interface Listener extends ShareActionMenu.ShareActionMenuListener {
    void performPrint();
    
    void performSaveAs();
    
    void showShareMenu(ShareAction param1ShareAction);
  }
}
