package o;

import com.pspdfkit.datastructures.TextSelection;
import com.pspdfkit.ui.special_mode.controller.TextSelectionController;

/**
 * Groups the text selection listener contracts. Change listeners are called before and after each
 * selection change with the old and new selection. Mode listeners are called when selection mode
 * starts and ends, receiving the session.
 */
public interface TextSelectionCallbacks {

    /**
     * Callback that is called whenever the text selection changes.
     */
    public interface TextSelectionChangeListener {

        /**
         * Called whenever the {@link TextSelection} is about to change but still has not changed.
         *
         * @param oldSelection The old selection that is about to be changed.
         * @param newSelection The new selection that is about to be set.
         */
        boolean onBeforeTextSelectionChange(TextSelection oldSelection, TextSelection newSelection);

        /**
         * Called just after the {@link TextSelection} has changed.
         *
         * @param oldSelection The old selection that just has been changed.
         * @param newSelection The new selection that just has been set.
         */
        void onAfterTextSelectionChange(TextSelection oldSelection, TextSelection newSelection);

    }

    /**
     * Callback that is called when text selection mode changes.
     */
    public interface TextSelectionModeListener {

        /**
         * Called when text selection mode is activated.
         */
        void onEnterTextSelectionMode(TextSelectionController session);

        /**
         * Called when text selection mode is deactivated.
         */
        void onExitTextSelectionMode(TextSelectionController session);

    }

}
