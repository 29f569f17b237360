package com.prirero.android.models.navdoc;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * One row of an enum nav (a header or an element). Rows are not picked by type.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public class RowNavDoc extends RenderableNavDoc {

    private static final long serialVersionUID = -5560233870066547893L;

    /**
     * In dp; 0 keeps the row's own height.
     */
    @JsonProperty("row_height")
    private int rowHeight;

    public int getRowHeight() {
        return rowHeight;
    }
}
