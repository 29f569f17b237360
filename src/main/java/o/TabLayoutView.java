/*
 * A LinearLayout that keeps its tab buttons in the public items list and keeps at most one of them
 * selected. Each TabButton wraps an inflated layout holding a Button, mirrors its selected state
 * onto that Button, and routes Button taps to its own click handling. A tab can show its label
 * followed by a description, after first resetting every tab in its parent's list to its plain
 * label. Adding a tab as a child view does not put it in items.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tevapharm.tevameetings.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TabLayoutView extends LinearLayout {

    public List<TabButton> items = new ArrayList<TabButton>();

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The given tab is selected even if it is not in items. Every other listed tab that is not
     * equal to it is deselected.
     */
    final public void selectItem(TabButton myTabButton) {
        myTabButton.setSelected(true);
        Iterator<TabButton> iterator = items.iterator();

        while (iterator.hasNext()) {
            TabButton tabButton = iterator.next();
            if (!tabButton.equals(myTabButton)) {
                tabButton.setSelected(false);
            }
        }
    }

    public static final class TabButton extends LinearLayout implements View.OnClickListener {
        public final Button button;
        final private String label;

        public TabButton(Context context, String _label) {
            super(context);
            label = _label;
            // Inflated without a parent and then added below as this tab's only child.
            View myView = LayoutInflater.from(this.getContext()).inflate(2131624012, null);
            button = myView.findViewById(R.id.button);
            myView.findViewById(R.id.container);
            button.setText(_label);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(this);
            this.addView(myView);
        }

        @Override
        public final void setPadding(int left, int top, int right, int bottom) {
            super.setPadding(left, top, right, bottom);
            // Subtracts the outer padding from the Button's own padding. With Button padding 20 on
            // every side, setPadding(8, 8, 8, 8) leaves 12. Each call subtracts again.
            this.button.setPadding(this.button.getPaddingLeft() - left,
                    this.button.getPaddingTop() - top,
                    this.button.getPaddingRight() - right,
                    this.button.getPaddingBottom() - bottom);
        }

        @Override
        public final void setSelected(boolean selected) {
            super.setSelected(selected);
            button.setSelected(selected);
        }

        public final void setDefaultText() {
            button.setText(label);
        }

        public final void setTextDescription(String description) {
            // The cast requires the direct parent to be a TabLayoutView. Resetting every listed
            // tab first means only this tab shows a description.
            Iterator<TabButton> iterator = ((TabLayoutView) getParent()).items.iterator();

            while (iterator.hasNext()) {
                TabButton button = iterator.next();
                button.setDefaultText();
            }
            // For a label "Date" and description "Today" this gives "Date: Today".
            button.setText(label + ": " + description);
        }

        @Override
        public final void onClick(View view) {
            // Passes Button taps on to the OnClickListener set on this tab.
            performClick();
        }
    }
}
