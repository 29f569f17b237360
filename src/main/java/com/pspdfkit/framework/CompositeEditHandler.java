/*
 * Treats a list of actions as one undoable edit by passing each item to the handler the registry
 * returns for it. Undo runs items last to first and redo first to last, and the can-checks look at
 * only the first or last item.
 */
package com.pspdfkit.framework;

import com.pspdfkit.undo.exceptions.RedoEditFailedException;
import com.pspdfkit.undo.exceptions.UndoEditFailedException;

public class CompositeEditHandler extends UndoRedoEdit {
    private final ItemHandlerRegistry registry;

    public CompositeEditHandler( ItemHandlerRegistry registry) {
        super(ElementList.class, null);
        this.registry = registry;
    }

    @Override
    public boolean canUndo( Action action) {
        ElementList itemList = (ElementList) action;
        if (!itemList.getItems().isEmpty()) {
            Action actionFirst = itemList.getItems().get(0);
            AnnotationFilter handler = this.registry.getHandler(actionFirst);
            // An empty list or a missing handler for the first item gives false; later items are
            // not checked.
            if (handler == null || !handler.accepts(actionFirst)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean canRedo( Action action) {
        ElementList items = (ElementList) action;
        if (!items.getItems().isEmpty()) {
            Action last = items.getItems().get(items.getItems().size() - 1);
            AnnotationFilter handler = this.registry.getHandler(last);
            // Only the last item's handler decides here, and an empty list or missing handler
            // gives false.
            if (handler != null && handler.rejects(last)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void undo( Action action) throws UndoEditFailedException {
        ElementList itemList = (ElementList) action;
        // For items A, B, C, undo runs C, then B, then A.
        for (int i = itemList.getItems().size() - 1; i >= 0; i--) {
            Action item = itemList.getItems().get(i);
            ((UndoRedoEdit) this.registry.getHandler(item)).performUndo(item);
        }
    }

    @Override
    public void redo( Action action) throws RedoEditFailedException {
        // For items A, B, C, redo runs A, then B, then C.
        for (Action item : ((ElementList) action).getItems()) {
            ((UndoRedoEdit) this.registry.getHandler(item)).performRedo(item);
        }
    }
}
