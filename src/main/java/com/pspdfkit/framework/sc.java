/*
 * Builds a themed action menu view. The constructor wraps the presenter's context in a theme,
 * inflates the content, reads four colors from styled attributes and adds a title header. It then
 * rounds the top of the background and sets up two grid lists, one for fixed items and one for
 * standard items. a(List) splits items between the lists and hides an empty one, a(String) shows
 * or hides the title, and a() reports how much height the title takes.
 */
package com.pspdfkit.framework;

import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.framework.views.utils.recyclerview.AutoSpanGridLayoutManager;
import com.pspdfkit.ui.actionmenu.ActionMenuItem;
import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.List;

import shared.ColorResources;
import shared.Styleables;

class sc extends FrameLayout {
    public static final int l = 2130969427;
    public static final int m = R.style.PSPDFKit_ActionMenu;
    public static final int[] k = Styleables.ActionMenu.attrs;

    /**
     * Menu background color, used for the rounded content background and given to both adapters
     * through the a(...) factory; defaults to -1, which as an ARGB int is opaque white.
     */
    public int b;
    /**
     * Item text color, given to both adapters.
     */
    public int c_2;
    /**
     * Background color used only behind the fixed-items list.
     */
    public int d;
    /**
     * Accent color, given only to the fixed-items adapter; the standard adapter receives 0
     * instead.
     */
    public int e;
    final rc a;

    private RecyclerView g;
    private RecyclerView i;
    private qc h;
    private qc j;
    private fd f;

    public sc(rc presenter) {
        // The wrapped context supplies the theme for the inflation and attribute reads below, so
        // it must be set before any of them.
        super(new ContextThemeWrapper(presenter.getContext(), c.b(presenter.getContext(), l, m)));
        a = presenter;
        // Inflated without attaching, then added with -1 by -1 params, which is MATCH_PARENT in
        // both directions.
        ViewGroup content = (ViewGroup) LayoutInflater.from(getContext()).inflate(2131624246, this, false);
        addView(content, new LayoutParams(-1, -1));

        TypedArray theme = rc.a(getContext());
        b = theme.getColor(Styleables.ActionMenu.backgroundColor, -1);
        c_2 = theme.getColor(Styleables.ActionMenu.itemTextColor, ColorResources.getColor(getContext(), 2131099916));
        int recyclerBackgroundIndex = Styleables.ActionMenu.recyclerBackgroundColor;
        d = theme.getColor(recyclerBackgroundIndex, ColorResources.getColor(getContext(), 2131099915));
        int accentIndex = Styleables.ActionMenu.accentColor;
        e = theme.getColor(accentIndex, c.a(getContext(), 2130968815, 2131099923));
        // Recycled only after all four colors are read; the TypedArray must not be used
        // afterwards.
        theme.recycle();

        gd background = new gd(getContext());
        f = new fd(getContext(), background);
        // Index 0 places the header before the inflated lists.
        content.addView(f, 0);
        f.setTitle(2132017709);

        final int cornerRadius = background.getCornerRadius();
        // The first four radii get cornerRadius plus 2 and the last four get 0; for example,
        // radius 8 gives {10,10,10,10,0,0,0,0}.
        uf.a(content, b, new float[] {cornerRadius + 2, cornerRadius + 2, cornerRadius + 2, cornerRadius + 2, 0, 0, 0, 0});

        h = new qc(b(), e, c_2);
        g = a(content, R.id.pspdf__fixed_menu_recycler_view, h);
        g.setBackgroundColor(d);

        j = new qc(b(), 0, c_2);
        i = a(content, R.id.pspdf__standard_menu_recycler_view, j);

        setLayoutParams(new LayoutParams(-1, -1));
        setFitsSystemWindows(true);
    }

    private qc.a b() {
        return new qc.a() {
        };
    }

    private RecyclerView a(View content, int recyclerViewId, qc adapter) {
        RecyclerView recyclerView = content.findViewById(recyclerViewId);
        recyclerView.setNestedScrollingEnabled(false);
        // Each list gets its own layout manager, because a RecyclerView layout manager can be
        // attached to only one list at a time.
        recyclerView.setLayoutManager(new AutoSpanGridLayoutManager(getContext(), 3, uf.a(getContext(), 120)));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void a(List<ActionMenuItem> menuItems) {
        List<ActionMenuItem> fixed = new ArrayList<>();
        List<ActionMenuItem> standard = new ArrayList<>();

        // Items keep their input order within each group, and any type other than FIXED goes to
        // the standard list.
        for (ActionMenuItem item : menuItems) {
            if (item.AudioAttributesCompatParcelizer == ActionMenuItem.MenuItemType.FIXED) {
                fixed.add(item);
            } else {
                standard.add(item);
            }
        }

        h.a(fixed);
        // GONE rather than INVISIBLE, so an empty group takes no space.
        g.setVisibility(fixed.isEmpty() ? GONE : VISIBLE);
        j.a(standard);
        i.setVisibility(standard.isEmpty() ? GONE : VISIBLE);
    }

    public void a(String title) {
        // Only null hides the header; an empty string still shows it with an empty title.
        if (title == null) {
            f.setVisibility(GONE);
        } else {
            f.setVisibility(VISIBLE);
            f.setTitle(title);
        }
    }

    public int a() {
        // Returns 0 while the header is hidden, so callers can use the result directly as an
        // offset.
        return f.getVisibility() == VISIBLE ? f.getTitleHeight() : 0;
    }
}
