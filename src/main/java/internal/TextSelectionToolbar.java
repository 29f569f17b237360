/*
 * Popup toolbar for a PDF text selection. It is placed over the selected text and turns item
 * clicks into actions on that selection. selectionPointer must be set from outside before use.
 * Share, copy and speak act on the selected text and then send an event. The annotation, search
 * and link items delegate to the SelectionController, and paste places a stored annotation at the
 * selection.
 */
package internal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.widget.Toast;

import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.framework.b;
import com.pspdfkit.framework.v0;
import com.pspdfkit.framework.yb;
import com.pspdfkit.ui.PdfFragment;
import com.pspdfkit.utils.PdfUtils;
import com.tevapharm.tevameetings.R;

import io.reactivex.internal.functions.Functions;

public final class TextSelectionToolbar extends PopupToolbar {

    /**
     * Source of the current TextSelection. While it is null, showAtSelection does nothing and
     * onItemClicked consumes clicks without acting.
     */
    public SelectionController selectionPointer;

    public TextSelectionToolbar(PdfFragment fragment) {
        super(fragment);
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        yb.a();
    }

    /**
     * Shows the toolbar at the active text selection.
     */
    public final void showAtSelection() {
        if (selectionPointer != null && selectionPointer.getTextSelection() != null) {
            TextSelection selection = selectionPointer.getTextSelection();
            // A selection with no text blocks has no area to anchor to, so no toolbar is shown.
            if (selection != null && !selection.textBlocks.isEmpty()) {
                RectF selectionUnion = PdfUtils.createPdfRectUnion(selection.textBlocks);
                RectF visiblePdfRect = new RectF();
                fragment.getVisiblePdfRect(visiblePdfRect, selection.pageIndex);
                // RectF.intersect reports overlap only when top < bottom, so bottom and top are
                // swapped for the visible rect and the selection union. This suits rects whose top
                // holds the larger y value. The intersect call overwrites this copy, not
                // visiblePdfRect.
                RectF visiblePdfRectPdfCoordinates = new RectF(visiblePdfRect.left, visiblePdfRect.bottom,
                        visiblePdfRect.right, visiblePdfRect.top);
                // Only when the selection intersects the visible rectangle.
                if (!visiblePdfRectPdfCoordinates.intersect(new RectF(selectionUnion.left,
                        selectionUnion.bottom, selectionUnion.right, selectionUnion.top))) {
                    return;
                }
                // Anchors at the horizontal centre and the higher of the two edges, whichever
                // field holds it. For example, a union with left 100, right 300, bottom 500 and
                // top 520 gives showAt(page, 200, 520).
                float x = (selectionUnion.left + selectionUnion.right) / 2;
                showAt(selection.pageIndex, x, Math.max(selectionUnion.bottom, selectionUnion.top));
            }
        }
    }

    @Override
    public final int getToolbarId() {
        return R.id.pspdf__text_selection_toolbar;
    }

    @Override
    public final boolean onItemClicked(ToolbarItem item) {
        // Items the base toolbar handles are not processed again here.
        if (super.onItemClicked(item)) {
            return true;
        }

        final TextSelection textSelection = selectionPointer != null ? selectionPointer.getTextSelection() : null;
        // Without a selection, the click is still consumed so nothing else reacts to it.
        if (selectionPointer == null || textSelection == null) {
            return true;
        }

        final int itemId = item.itemId;
        final Context context = fragment.getContext();
        // Fragment.getContext returns null while the fragment is detached, and then the click is
        // reported unhandled.
        if (context == null) {
            return false;
        }
        if (itemId == R.id.pspdf__text_selection_toolbar_item_share) {
            if (!TextUtils.isEmpty(textSelection.text)) {
                // Delegate to the system implementation to handle the sharing aspect.
                String text = textSelection.text;
                if (!TextUtils.isEmpty(text)) {
                    final Intent shareIntent = ShareIntents.createShareIntent(text);
                    // The chooser gets a null title, so the system picks its own.
                    context.startActivity(Intent.createChooser(shareIntent, null));
                }
                // Analytics send.
                b.c().a("perform_text_selection_action").a("action", "share").a("page_index", textSelection.pageIndex)
                        .a();
            }
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_copy) {
            final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (clipboard == null) {
                return false;
            }
            // The clip label is empty, and unlike share, copy does not check for empty text.
            clipboard.setPrimaryClip(ClipData.newPlainText("", textSelection.text));

            Toast.makeText(context, 2132017741, Toast.LENGTH_SHORT).show();

            // Copy ends selection mode, while share leaves the selection active.
            selectionPointer.exitActiveMode();

            // Analytics send.
            b.c().a("perform_text_selection_action").a("action", "clipboard").a("page_index", textSelection.pageIndex)
                    .a();
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_highlight) {
            // The annotation actions are fully delegated, and no event is sent for them here.
            this.selectionPointer.highlightSelectedText();
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_redact) {
            this.selectionPointer.redactSelectedText();
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_strikeout) {
            this.selectionPointer.strikeoutSelectedText();
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_underline) {
            this.selectionPointer.underlineSelectedText();
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_speak) {
            yb.a(context, textSelection.text);

            // Analytics send.
            b.c().a("perform_text_selection_action").a("action", "tts").a("page_index", textSelection.pageIndex).a();
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_search) {
            if (this.selectionPointer != null) {
                this.selectionPointer.searchSelectedText();
            }
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_link) {
            if (this.selectionPointer != null) {
                this.selectionPointer.createLinkAboveSelectedText();
            }
        } else if (itemId == R.id.pspdf__text_selection_toolbar_item_paste_annotation) {
            if (selectionPointer != null) {

                // Use the previously copied annotation.
                final v0 annotationActionsApi = fragment.getPasteManager();
                // Paste runs only when getPasteManager returns non-null and its a() returns true.
                // The point is the union's horizontal centre at its top edge; for example, left
                // 100, right 300 and top 520 give PointF(200, 520).
                if (annotationActionsApi != null && annotationActionsApi.a()) {
                    RectF selectionUnion = PdfUtils.createPdfRectUnion(textSelection.textBlocks);
                    annotationActionsApi.a(textSelection.pageIndex,
                            new PointF((selectionUnion.right + selectionUnion.left) / 2, selectionUnion.top))
                            .write(Functions.RemoteActionCompatParcelizer(), Functions.AudioAttributesCompatParcelizer,
                                    Functions.IconCompatParcelizer);
                    // Matches this.dismiss(): the popup closes and yb.a() follows.
                    super.dismiss();
                    yb.a();
                }
            }
        }

        // Any other id, including unknown ones, is also reported as handled.
        return true;
    }
}
