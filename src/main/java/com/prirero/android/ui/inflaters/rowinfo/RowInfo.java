package com.prirero.android.ui.inflaters.rowinfo;

import com.prirero.android.utils.RenderValues;

import java.io.Serializable;

/**
 * Serializable root of every row type. A non-null renderValues must also be serializable, or writing
 * the row fails.
 */
public class RowInfo implements Serializable {

    private static final long serialVersionUID = -1903289689874966015L;

    public RenderValues renderValues;

    @Override
    public String toString() {
        return "RowInfo{" +
            "renderValues=" + renderValues +
            '}';
    }
}
