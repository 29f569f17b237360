/*
 * Callbacks for five toolbar buttons, one per click: edit, grid, Q&A, search and share.
 */
package common;

public interface ToolbarActions {
    public interface Listener {
        void onEditClicked();

        void onGridClicked();

        void onQnAClicked();

        void onSearchClicked();

        void onShareClicked();
    }
}
