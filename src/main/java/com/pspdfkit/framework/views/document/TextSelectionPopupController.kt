/*
 * Controls the popup toolbars shown over a PDF text selection. One is a text-selection toolbar
 * carrying markup, copy, share and similar actions; the other is a one-item toolbar for pasting an
 * annotation at a point. activeToolbar records the toolbar in use, so showing one hides the other
 * and scheduleUpdate can re-show it after a short delay. Drag status from the selection handles
 * hides the text toolbar while a handle moves and stops updateMenuItems from showing it mid-drag.
 * updateMenuItems supplies the selection handler, the menu items and the first show of the text
 * toolbar.
 */
package com.pspdfkit.framework.views.document

import android.graphics.PointF
import com.pspdfkit.configuration.policy.ApplicationPolicy
import com.pspdfkit.framework.AnnotationActionsApi
import com.pspdfkit.framework.CommonUtils
import com.pspdfkit.framework.DeviceCapabilities
import com.pspdfkit.framework.TextSelectionDragHandler
import com.pspdfkit.framework.TextSelectionListener
import com.pspdfkit.ui.PdfFragment
import com.tevapharm.tevameetings.R
import common.Completable
import common.Disposable
import common.PolicyProvider
import common.PopupToolbar
import common.PopupToolbarMenuItem
import common.SpecialModeHandler
import common.TextSelectionPopupToolbar
import java.util.concurrent.TimeUnit

class TextSelectionPopupController(
    private val fragment: PdfFragment
) : TextSelectionDragHandler.DragStatusListener {

    private var activeToolbar: PopupToolbar? = null

    private var disposable: Disposable? = null

    var specialModeHandler: SpecialModeHandler? = null

    private var dragStatus = TextSelectionDragHandler.DragStatus.NO_DRAG

    /**
     * Built on first use, and only when the configuration's startIntentSenderForResult() returns
     * true; when it is null, onDragStatusChanged and updateMenuItems do nothing.
     */
    private val textSelectionPopupToolbar: TextSelectionPopupToolbar? by lazy {
        val configuration = fragment.configuration
        if (configuration.startIntentSenderForResult()) {
            TextSelectionPopupToolbar(fragment)
        } else null
    }

    /**
     * Built once on first use; its click listener is replaced in each showPasteMenu call so it
     * carries the latest paste position.
     */
    private val pasteToolbar: PopupToolbar by lazy {
        PopupToolbar(fragment).apply {
            // Replace the default menu item with the paste annotation item.
            val pasteMenuItem = PopupToolbarMenuItem(R.id.pspdf__text_selection_toolbar_item_paste_annotation, R.string.pspdf__menu_paste_annotation)
            val list = listOf(pasteMenuItem)
            menu.clear()
            menu.setMenuItems(list)
        }
    }

    /**
     * Records the drag state that updateMenuItems checks; any status other than the two drag
     * directions counts as no drag and shows the toolbar again. The state is only updated while
     * the text toolbar exists.
     */
    override fun onDragStatusChanged(handleDragStatus: TextSelectionDragHandler.DragStatus) {
        textSelectionPopupToolbar?.let { toolbar ->
            when (handleDragStatus) {
                TextSelectionDragHandler.DragStatus.DRAGGING_LEFT -> {
                    dragStatus = TextSelectionDragHandler.DragStatus.DRAGGING_LEFT
                    // Hide menu when dragging is in progress.
                    toolbar.hide()
                }
                TextSelectionDragHandler.DragStatus.DRAGGING_RIGHT -> {
                    dragStatus = TextSelectionDragHandler.DragStatus.DRAGGING_RIGHT
                    toolbar.hide()
                }
                else -> {
                    dragStatus = TextSelectionDragHandler.DragStatus.NO_DRAG
                    toolbar.show()
                }
            }
        }
    }

    /**
     * Disposing the pending update first keeps a scheduled show from bringing the popup back after
     * this hide. Only the paste toolbar is forgotten; a text toolbar stays in activeToolbar, so a
     * later scheduleUpdate can show it again.
     */
    fun hidePopup() {
        // Also remove any scheduled updates to not bring up the popup again.
        CommonUtils.disposeQuietly(disposable)

        activeToolbar?.let { popup ->
            popup.hide()
            if (popup == pasteToolbar) {
                activeToolbar = null
            }
        }
    }

    fun scheduleUpdate() {
        // Cancel potential previous update.
        CommonUtils.disposeQuietly(disposable)

        // Reads activeToolbar when the action runs, not when it is scheduled. A text toolbar
        // re-shows itself; any other is shown again at its stored page index and anchor. Calls
        // within 150 ms collapse into the last: three calls 50 ms apart give one show, 150 ms
        // after the third.
        disposable = Completable
            .fromAction { activeToolbar?.let { t -> if (t is TextSelectionPopupToolbar) t.show() else t.show(t.pageIndex, t.anchorX, t.anchorY) } }
            .delay(150, TimeUnit.MILLISECONDS)
            .subscribe()
    }

    /**
     * Rebuilds the text toolbar's item list from the handler's permission and configuration
     * checks, then shows the toolbar. Copy, highlight, speak and link are always listed but
     * disabled when their check fails. Redact, paste and share are left out entirely when their
     * condition fails. Search is added with no check.
     */
    fun updateMenuItems(textSelectionSpecialModeHandler: TextSelectionListener) {
        textSelectionPopupToolbar?.let { textSelectionPopupToolbar ->
            textSelectionPopupToolbar.textSelectionListener = textSelectionSpecialModeHandler

            val requiredItems = ArrayList<PopupToolbarMenuItem>()

            // Copy option.
            requiredItems.add(PopupToolbarMenuItem(R.id.pspdf__text_selection_toolbar_item_copy, R.string.pspdf__menu_copy).apply {
                // Copy needs both document permission to extract text and an application policy
                // that allows text copy and paste.
                isEnabled = textSelectionSpecialModeHandler.isTextExtractionEnabledByDocumentPermissions() && PolicyProvider.get().isAllowed(ApplicationPolicy.PolicyEvent.TEXT_COPY_PASTE)
            })

            // Highlight option.
            PopupToolbarMenuItem(R.id.pspdf__text_selection_toolbar_item_highlight, R.string.pspdf__menu_highlight).apply {
                isEnabled = textSelectionSpecialModeHandler.isTextHighlightingEnabledByConfiguration()
                requiredItems.add(this)
            }

            // Tablet only options.
            if (DeviceCapabilities.isTablet(textSelectionPopupToolbar.fragment.requireContext())) {
                // Strike through option.
                PopupToolbarMenuItem(R.id.pspdf__text_selection_toolbar_item_strikeout, R.string.pspdf__menu_strike_out).apply {
                    isEnabled = textSelectionSpecialModeHandler.isTextHighlightingEnabledByConfiguration()
                    requiredItems.add(this)
                }

                // Underline option.
                PopupToolbarMenuItem(R.id.pspdf__text_selection_toolbar_item_underline, R.string.pspdf__menu_underline).apply {
                    isEnabled = textSelectionSpecialModeHandler.isTextHighlightingEnabledByConfiguration()
                    requiredItems.add(this)
                }
            }

            // Redaction option.
            if (textSelectionSpecialModeHandler.isRedactionEnabledByConfiguration()) {
                // Redact option.
                requiredItems.add(PopupToolbarMenuItem(R.id.pspdf__text_selection_toolbar_item_redact, R.string.pspdf__menu_redact))
            }

            // Paste option.
            if (textSelectionPopupToolbar.fragment.configuration.getViewModelStore()
                && textSelectionPopupToolbar.fragment.pasteManager?.canPaste() == true
            ) {
                requiredItems.add(PopupToolbarMenuItem(R.id.pspdf__text_selection_toolbar_item_paste_annotation, R.string.pspdf__menu_paste_annotation))
            }

            // Speak option.
            PopupToolbarMenuItem(R.id.pspdf__text_selection_toolbar_item_speak, R.string.pspdf__menu_speak).apply {
                // Speak is enabled when either text extraction or text speaking is permitted by
                // the document.
                isEnabled = textSelectionSpecialModeHandler.isTextExtractionEnabledByDocumentPermissions() || textSelectionSpecialModeHandler.isTextSpeakEnabledByDocumentPermissions()
                requiredItems.add(this)
            }

            // Search option.
            requiredItems.add(PopupToolbarMenuItem(R.id.pspdf__text_selection_toolbar_item_search, R.string.pspdf__menu_search))

            // Share option.
            if (textSelectionSpecialModeHandler.isTextSharingEnabledByConfiguration()) {
                PopupToolbarMenuItem(R.id.pspdf__text_selection_toolbar_item_share, R.string.pspdf__menu_share).apply {
                    isEnabled = textSelectionSpecialModeHandler.isTextExtractionEnabledByDocumentPermissions() && PolicyProvider.get().isAllowed(ApplicationPolicy.PolicyEvent.TEXT_COPY_PASTE)
                    requiredItems.add(this)
                }
            }

            // Link option.
            PopupToolbarMenuItem(R.id.pspdf__text_selection_toolbar_item_link, R.string.pspdf__menu_link).apply {
                isEnabled = textSelectionSpecialModeHandler.isLinkCreationEnabledByConfiguration()
                requiredItems.add(this)
            }

            // Create the menu items.
            textSelectionPopupToolbar.menu.clear()
            textSelectionPopupToolbar.menu.setMenuItems(requiredItems)

            // Hide the active toolbar, then show this one if no handle is being dragged.
            activeToolbar?.hide()
            // While a handle is dragged, the rebuilt toolbar is not shown here;
            // onDragStatusChanged shows it once the drag ends.
            if (dragStatus == TextSelectionDragHandler.DragStatus.NO_DRAG) {
                textSelectionPopupToolbar.show()
                activeToolbar = textSelectionPopupToolbar
            }
        }
    }

    /**
     * Shows the paste toolbar at the given PDF point on the page, replacing any active toolbar. It
     * does nothing when there is no paste manager or nothing to paste.
     */
    fun showPasteMenu(pageIndex: Int, pdfX: Float, pdfY: Float) {
        val pasteManager = fragment.pasteManager
        if (pasteManager != null && pasteManager.canPaste()) {
            pasteToolbar.itemClickListener = TextSelectionItemClickListener(pasteManager, this, pdfX, pdfY, pageIndex)
            activeToolbar?.hide()
            pasteToolbar.show(pageIndex, pdfX, pdfY)
            activeToolbar = pasteToolbar
        }
    }

    /**
     * Unlike hidePopup, this leaves any scheduled update pending, but clears activeToolbar, so
     * that update finds no toolbar and shows nothing.
     */
    fun dismissToolbar() {
        activeToolbar?.hide()
        activeToolbar = null
    }

    /**
     * Captures the page and PDF point at creation, so a click pastes where the paste menu was
     * opened.
     */
    private class TextSelectionItemClickListener(
        private val pasteManager: AnnotationActionsApi,
        private val controller: TextSelectionPopupController,
        private val pdfX: Float,
        private val pdfY: Float,
        private val pageIndex: Int
    ) : PopupToolbar.OnMenuItemClickListener {
        /**
         * For the paste item, canPaste is checked again at click time and the paste runs without a
         * result handler; the paste toolbar hides whether or not the paste ran. True is returned
         * for every item.
         */
        override fun onItemClicked(popupToolbarMenuItem: PopupToolbarMenuItem): Boolean {
            if (popupToolbarMenuItem.id == R.id.pspdf__text_selection_toolbar_item_paste_annotation) {
                if (pasteManager.canPaste()) {
                    pasteManager.paste(pageIndex, PointF(pdfX, pdfY)).subscribe()
                }
                controller.pasteToolbar.hide()
            }
            return true
        }
    }
}
