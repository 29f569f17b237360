/*
 * Loads the undo, redo and delete icons from the note editing style theme attributes, falling back
 * to bundled drawables. Each resource goes to uf.a with 0xffffffff, and the getters return the
 * results.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.tevapharm.tevameetings.R;

import common.LibraryResources;

class m3 {
    private final Drawable a;
    private final Drawable b;
    private final Drawable c;

    m3(Context context) {
        // A null attribute set means the values come only from the theme and the default style
        // attribute.
        final TypedArray typedArray = context.getTheme().obtainStyledAttributes(null,
                LibraryResources.Styleable.editingIcons, R.attr.pspdf__noteEditingStyle, 0);
        int undoIconRes = typedArray.getResourceId(LibraryResources.Styleable.undoIcon, R.drawable.pspdf__ic_undo);
        int redoIconRes = typedArray.getResourceId(LibraryResources.Styleable.redoIcon, R.drawable.pspdf__ic_redo);
        int deleteIconRes = typedArray.getResourceId(LibraryResources.Styleable.deleteIcon,  R.drawable.pspdf__ic_delete);
        // Recycled after all three ids are read, since a recycled TypedArray cannot be read again.
        typedArray.recycle();

        a = uf.a(context, undoIconRes, 0xffffffff);
        b = uf.a(context, redoIconRes, 0xffffffff);
        c = uf.a(context, deleteIconRes, 0xffffffff);
    }

    // Undo icon.
    Drawable c() {
        return a;
    }

    // Redo icon.
    Drawable b() {
        return b;
    }

    // Delete icon.
    Drawable a() {
        return c;
    }
}
