/*
 * A card that lists signers from a map in a vertical RecyclerView, with the selected signer first
 * and the rest ordered by name. setSigners and setSelectedSignerIdentifier both store state and
 * then call a(), which re-sorts b_3 and notifies the inner adapter c. That adapter reads b_3 and
 * the selection c directly from the enclosing card. A row tap hands that row's identifier to the
 * listener, and the first row's delete button hands it null. onMeasure widens the card to a whole
 * number of columns when the parent's width allows.
 */
package com.pspdfkit.framework.ui.dialog.signatures;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.framework.uf;
import com.tevapharm.tevameetings.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import compat.ContextResources;
import compat.SignerInfo;
import compat.TextViewDrawables;

public class i extends CardView {
    /**
     * Click listener stored here. The inner adapter casts it to a when a row or the delete button
     * is tapped, and does nothing while it is null.
     */
    private b d;
    /**
     * Signer entries copied from the map given to setSigners, kept in display order. This is null
     * until that call, so getItemCount reports 0 before it.
     */
    private List<Map.Entry<String, SignerInfo>> b_3;
    /**
     * Identifier of the selected signer, or null for none.
     */
    private String c;
    private c a;

    public interface b {
    }

    public i(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(2131624311, this, true);
        RecyclerView signerRecyclerView = (RecyclerView) findViewById(R.id.pspdf__signerRecyclerList);
        // The adapter is attached once here; later data changes only notify it and never replace
        // it.
        this.a = new c();
        signerRecyclerView.setAdapter(this.a);
        signerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
    }

    public void setOnSignerClickedListener(b listener) {
        this.d = listener;
    }

    public void setSelectedSignerIdentifier(String selectedSignerIdentifier) {
        // Re-sorts only when the identifier really changes, and compares null-safely. null to null
        // or "x" to "x" returns early, while null to "x" or "x" to "y" stores the value and
        // re-sorts. The re-sort reads b_3, so setSigners must already have run.
        if ((this.c != null || selectedSignerIdentifier != null) && (this.c == null || !this.c.equals(selectedSignerIdentifier))) {
            this.c = selectedSignerIdentifier;
            a();
        }
    }

    public void setSigners(Map<String, SignerInfo> signerList) {
        // Copies the entries, so sorting reorders this list and not the caller's map; each call
        // sorts with the current selection.
        this.b_3 = new ArrayList(signerList.entrySet());
        a();
    }

    /** Sorts the selected signer first, the others by name, and refreshes the list. */
    private void a() {
        final String selected = this.c;
        Collections.sort(this.b_3, new Comparator<Map.Entry<String, SignerInfo>>() {
            // A Collator for the default locale, so names sort by that locale's rules rather than
            // by raw character codes.
            private Collator collator = Collator.getInstance();

            public int compare(Map.Entry<String, SignerInfo> lhs, Map.Entry<String, SignerInfo> rhs) {
                // Map keys are unique, so at most one entry matches. With a null selection, equals
                // never matches and every pair falls through to the name comparison.
                if (lhs.getKey().equals(selected)) {
                    return -1;
                }
                if (rhs.getKey().equals(selected)) {
                    return 1;
                }
                return this.collator.compare(lhs.getValue().name, rhs.getValue().name);
            }
        });
        this.a.notifyDataSetChanged();
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxSize;
        // The first measure pass lets CardView size itself. maxSize is then the widest the parent
        // allows: the measured width under EXACTLY (1073741824), the spec size under AT_MOST
        // (Integer.MIN_VALUE), and unbounded otherwise.
        int mode = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        if (modeWidth == 1073741824) {
            maxSize = measuredWidth;
        } else if (modeWidth == Integer.MIN_VALUE) {
            maxSize = mode;
        } else {
            maxSize = Integer.MAX_VALUE;
        }
        // Round the width up to a whole number of columns if that still fits.
        int minPixelsPerColumn = getResources().getDimensionPixelSize(2131165783);
        // Example: with a 100 px column and a measured width of 250, ceil(2.5) gives 3 columns, so
        // 300. Under AT_MOST 320 the width becomes 300; under EXACTLY 250 it stays 250.
        int actualWidthInEvenColumns = minPixelsPerColumn * ((int) Math.ceil((double) (((float) measuredWidth) / ((float) minPixelsPerColumn))));
        if (actualWidthInEvenColumns <= maxSize) {
            measuredWidth = actualWidthInEvenColumns;
        }
        // Measures again with the chosen width fixed as EXACTLY; the height spec passes through
        // unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824), heightMeasureSpec);
    }

    /**
     * Reads b_3 and c straight from the enclosing card, so it must be notified through a() after
     * either one changes.
     */
    class c extends RecyclerView.Adapter {
        c() {
        }

        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            if (viewType == 0) {
                // Fully qualified because this nested adapter is also named c. View type 0 rows
                // are that package-level class, matching the parent's width and wrapping their
                // height.
                itemView = new com.pspdfkit.framework.ui.dialog.signatures.c(parent.getContext());
                itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(2131624309, parent, false);
                TextView textView = (TextView) itemView;
                int textColor = ContextResources.getColor(i.this.getContext(), 2131099934);
                // Null drawable slots are skipped. The array's four positions go back, in order,
                // as the four compound drawable arguments.
                Drawable[] compoundDrawables = TextViewDrawables.getCompoundDrawables(textView);
                for (int i = 0; i < compoundDrawables.length; i++) {
                    if (compoundDrawables[i] != null) {
                        compoundDrawables[i] = uf.a(compoundDrawables[i], textColor);
                    }
                }
                TextViewDrawables.setCompoundDrawables(textView, compoundDrawables[0], compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]);
            }
            return new d(itemView);
        }

        public void a(d viewHolder, final int position) {
            // Click and delete listeners are set on every bind because a recycled view still
            // carries the listeners from its previous position.
            final Map.Entry<String, SignerInfo> signer = (Map.Entry) i.this.b_3.get(position);
            final SignerInfo signerProperties = (SignerInfo) signer.getValue();
            final String signerIdentifier = (String) signer.getKey();
            viewHolder.a.setText(signerProperties.name);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    c.this.a(signerIdentifier, signerProperties, view);
                }
            });
            com.pspdfkit.framework.ui.dialog.signatures.c.a onDeleteClickListener = () -> c.this.a();
            View view = viewHolder.itemView;
            // Only view type 0 rows are that class, so only the first row, and only while a
            // selection exists, gets a delete handler.
            if (view instanceof com.pspdfkit.framework.ui.dialog.signatures.c) {
                ((com.pspdfkit.framework.ui.dialog.signatures.c) view).setOnDeleteButtonClickedListener(onDeleteClickListener);
            }
        }

        /**
         * The listener must be of type a for the cast to succeed. The tapped identifier goes to
         * setSignerIdentifier before dismiss is called.
         */
        private void a(String signerIdentifier, SignerInfo signer, View view) {
            if (i.this.d != null) {
                a listener = (a) i.this.d;
                listener.b.setSignerIdentifier(signerIdentifier);
                listener.a.dismiss();
            }
        }

        /**
         * Same path as a row tap, but passes null so the signer identifier is cleared.
         */
        private void a() {
            if (i.this.d != null) {
                a listener = (a) i.this.d;
                listener.b.setSignerIdentifier((String) null);
                listener.a.dismiss();
            }
        }

        // The selected signer, shown first, gets its own view type.
        public int getItemViewType(int position) {
            return (i.this.c == null || position != 0) ? 1 : 0;
        }

        public int getItemCount() {
            if (i.this.b_3 != null) {
                return i.this.b_3.size();
            }
            return 0;
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            a((d) holder, position);
        }
    }

    /**
     * Both row types must contain the item text view id, because a is looked up once here and its
     * text is set on every bind.
     */
    static class d extends RecyclerView.ViewHolder {
        final TextView a;

        d(View itemView) {
            super(itemView);
            this.a = (TextView) itemView.findViewById(R.id.pspdf__signature_list_signer_item_textview);
        }
    }
}
