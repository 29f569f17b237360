/*
 * Handles a click on one font row: it passes the font to onFontSelected, finds the position of the
 * previously selected font in the owner's list, clears that row's marker and shows the marker on
 * the clicked row's holder.
 */
package com.pspdfkit.framework.ui.inspector;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import common.Font;

final class FontItemClickListener implements View.OnClickListener {
    final l owner;
    final l.a holder;
    final Font font;

    @Override
    public final void onClick(View v) {
        l.b(this.owner).onFontSelected(this.font);
        int oldItemIndex = l.a(this.owner).indexOf(l.d(this.owner));
        RecyclerView recyclerView = l.c(this.owner);
        RecyclerView.ViewHolder oldViewHolder = recyclerView.findViewHolderForAdapterPosition(oldItemIndex);
        // A view holder of any other type counts as absent, so the branch below rebinds that
        // position instead of touching a view.
        if (!(oldViewHolder instanceof l.a)) {
            oldViewHolder = null;
        }
        l.a oldFontViewHolder = (l.a) oldViewHolder;
        // Hide the marker of the previously selected font, or rebind it if it is not on screen.
        if (oldFontViewHolder != null) {
            // 4 and 0 are View.INVISIBLE and View.VISIBLE; INVISIBLE keeps the marker's space, so
            // the row layout does not shift when the marker toggles.
            oldFontViewHolder.a().setVisibility(4);
        } else {
            this.owner.notifyItemChanged(oldItemIndex);
        }
        l.a(this.owner, this.font);
        this.holder.a().setVisibility(0);
    }

    FontItemClickListener(l owner2, Font font2, l.a holder2) {
        this.owner = owner2;
        this.font = font2;
        this.holder = holder2;
    }
}
