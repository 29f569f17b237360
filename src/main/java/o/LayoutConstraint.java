/*
 * Holds per-view layout state (width, height, tag, view id and a custom attribute map) for
 * concrete subclasses, which supply copying, initialization from XML attributes and attribute
 * application. clone hands off to the subclass copy, and copyFrom lets a new instance take every
 * field of an existing one.
 */
package o;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintAttribute;

import java.util.HashMap;
import java.util.HashSet;

public abstract
class LayoutConstraint {
    int layoutWidth = -1;
    int layoutHeight = -1;
    String tag = null;
    protected int viewId;
    HashMap<String ,ConstraintAttribute> customAttributes;


    @Override
    public Object clone() throws CloneNotSupportedException {
        // The clone result is whatever the subclass copy returns.
        return copy();
    }

    public LayoutConstraint copyFrom(LayoutConstraint src) {
        this.layoutWidth = src.layoutWidth;
        this.layoutHeight = src.layoutHeight;
        this.tag = src.tag;
        this.viewId = src.viewId;
        // The map is assigned by reference, so both instances see later changes to its entries.
        this.customAttributes = src.customAttributes;
        return this;
    }

    public abstract LayoutConstraint copy();

    abstract void init(Context context, AttributeSet attrs);

    public abstract void applyAttributes(HashMap<String, ConstraintAttribute> values);

    public void applyIntValues(HashMap<String, Integer> values) {
    }

    abstract void addMissingKeys(HashSet<String> values);

}
