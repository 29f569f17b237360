/*
 * An ArrayAdapter that shows groups of document info items, inflating each group as one view and
 * adding its item rows on every getView call. It keeps all groups in a and the shown subset in
 * b_3, which notifyDataSetChanged rebuilds. Outside edit mode (c_2 false), groups whose items all
 * have empty text are hidden, and items whose d() is true are skipped. a() and b() switch edit
 * mode and setItems replaces the groups, and each of them refilters. Items of type e get a row
 * with left and right page-binding toggles, and other items get a text field whose edits flow back
 * through the watcher a. Colors are read from the i6 held in d.
 */
package com.pspdfkit.framework.ui.documentinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pspdfkit.document.PageBinding;
import com.pspdfkit.framework.i6;
import com.pspdfkit.framework.p8;
import com.pspdfkit.framework.uf;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.List;

import compat.ContextResources;

public class b extends ArrayAdapter implements p8 {
    /**
     * Edit mode flag, switched by a() and b(). It controls the binding toggles, which items show,
     * whether fields are enabled and whether empty groups are hidden.
     */
    private boolean c_2 = false;
    /**
     * Every group passed to setItems, in order. getItems returns a copy of this, hidden groups
     * included.
     */
    private List<c> a = new ArrayList();
    private i6 d;
    /**
     * The groups actually shown, rebuilt from a on each notifyDataSetChanged. getCount and getItem
     * use only this list.
     */
    private List<c> b_3 = new ArrayList();

    public b(Context context) {
        super(context, 0);
        this.d = new i6(context);
    }

    private View a(final ViewGroup parent, final e item) {
        View layout = LayoutInflater.from(getContext()).inflate(2131624258, parent, false);
        final EditText title = (EditText) layout.findViewById(R.id.pspdf__document_info_item_label);
        title.setText(item.a(getContext()));
        title.setTextColor(this.d.G);
        final PageBindingView left = (PageBindingView) layout.findViewById(R.id.pspdf__document_info_left_binding);
        left.setPageBinding(PageBinding.LEFT_EDGE);
        left.setColors(this.d.H, this.d.G, this.d.E);
        // Each toggle starts selected only when item.e() equals its edge. Outside edit mode the
        // toggles are GONE and get no click handlers.
        left.setSelected(item.e() == PageBinding.LEFT_EDGE);
        left.setVisibility(this.c_2 ? 0 : 8);
        final PageBindingView right = (PageBindingView) layout.findViewById(R.id.pspdf__document_info_right_binding);
        right.setPageBinding(PageBinding.RIGHT_EDGE);
        right.setColors(this.d.H, this.d.G, this.d.E);
        right.setSelected(item.e() == PageBinding.RIGHT_EDGE);
        right.setVisibility(this.c_2 ? 0 : 8);
        if (this.c_2) {
            left.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    b.this.a(item, title, left, right, view);
                }
            });
            right.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    b.this.b(item, title, left, right, view);
                }
            });
        }
        return layout;
    }

    private void a(e item, EditText title, PageBindingView left, PageBindingView right, View view) {
        // Sets the item's binding first, so the title text is read after the change. Exactly one
        // toggle stays selected.
        item.a(PageBinding.LEFT_EDGE);
        title.setText(item.a(getContext()));
        left.setSelected(true);
        right.setSelected(false);
    }

    private void b(e item, EditText title, PageBindingView left, PageBindingView right, View view) {
        item.a(PageBinding.RIGHT_EDGE);
        title.setText(item.a(getContext()));
        left.setSelected(false);
        right.setSelected(true);
    }

    public boolean c() {
        return this.c_2;
    }

    /**
     * Replaces the i6 used for all colors and rebuilds the shown groups.
     */
    public void a(i6 style) {
        this.d = style;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.b_3.size();
    }

    public Object getItem(int position) {
        return this.b_3.get(position);
    }

    public List<c> getItems() {
        return new ArrayList(this.a);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView: every call inflates a fresh group view and adds new rows, so
        // nothing from an earlier position carries over.
        View groupView = LayoutInflater.from(getContext()).inflate(2131624256, parent, false);
        c group = this.b_3.get(position);
        if (!this.a.isEmpty() && group != null) {
            c.b groupEnum = group.d();
            // The value handed to group.a depends on the group kind: d.L for SIZE, d.K for CHANGES
            // and d.J for any other.
            if (groupEnum == c.b.SIZE) {
                group.a(this.d.L);
            } else if (groupEnum == c.b.CHANGES) {
                group.a(this.d.K);
            } else {
                group.a(this.d.J);
            }
            TextView title = (TextView) groupView.findViewById(R.id.pspdf__document_info_group_title);
            if (title != null) {
                title.setText(group.c());
                title.setTextColor(this.d.E);
            }
            ImageView icon = (ImageView) groupView.findViewById(R.id.pspdf__document_info_group_icon);
            if (icon != null) {
                // group.a() supplies a drawable resource, which passes through uf.a with d.I
                // before being set.
                icon.setImageDrawable(uf.a(ContextResources.getDrawable(getContext(), group.a()), this.d.I));
            }
            LinearLayout itemParent = (LinearLayout) groupView.findViewById(R.id.pspdf__document_info_group_content_layout);
            for (d groupItem : group.b()) {
                // In edit mode every item gets a row. Outside it, items whose d() is true are left
                // out.
                if (this.c_2 || !groupItem.d()) {
                    View documentInfoItem = null;
                    if (groupItem instanceof e) {
                        documentInfoItem = a(parent, (e) groupItem);
                    } else {
                        View textItemView = LayoutInflater.from(getContext()).inflate(2131624257, parent, false);
                        EditText editText = (EditText) textItemView.findViewById(R.id.pspdf__document_info_item_label);
                        // The field is editable only in edit mode, and only for items whose c() is
                        // true.
                        editText.setEnabled(this.c_2 && groupItem.c());
                        // The watcher is attached before setText, so setting the initial text also
                        // fires it and writes that same text back into the item.
                        editText.addTextChangedListener(new a(this, groupItem));
                        editText.setText(groupItem.a(getContext()));
                        editText.setTextColor(this.d.G);
                        // Items with c() true get a string-resource hint, and the others get a
                        // dash.
                        editText.setHint(groupItem.c() ? getContext().getString(2132017543) : "-");
                        editText.setHintTextColor(this.d.H);
                        documentInfoItem = textItemView;
                    }
                    // Both row layouts must contain the item title id, because findViewById
                    // returns null otherwise and setText would fail.
                    TextView itemTitle = (TextView) documentInfoItem.findViewById(R.id.pspdf__document_info_item_title);
                    itemTitle.setText(groupItem.a());
                    itemTitle.setTextColor(this.d.F);
                    itemParent.addView(documentInfoItem);
                }
            }
        }
        return groupView;
    }

    public void notifyDataSetChanged() {
        // b_3 is refiltered before super's notify, so getCount already matches when the list asks
        // again.
        this.b_3.clear();
        for (c group : this.a) {
            if (!a(group)) {
                this.b_3.add(group);
            }
        }
        super.notifyDataSetChanged();
    }

    public void setItems(List<c> items) {
        this.a.clear();
        this.a.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Switching edit mode refilters at once, because which groups are hidden depends on it.
     */
    public void a() {
        this.c_2 = true;
        notifyDataSetChanged();
    }

    public void b() {
        this.c_2 = false;
        notifyDataSetChanged();
    }

    /** A group is hidden when not editable and all of its items are empty. */
    private boolean a(c group) {
        // Starts false in edit mode, so nothing is hidden there. Otherwise every item's text must
        // be empty. Example: outside edit mode, a group whose two items both have empty text is
        // hidden, and one non-empty text keeps it shown. A group with no items is hidden.
        boolean result = !this.c_2;
        for (d item : group.b()) {
            result &= TextUtils.isEmpty(item.a(getContext()));
        }
        return result;
    }
}
