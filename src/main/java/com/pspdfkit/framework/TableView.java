/*
 * Reads a FlatBuffers table with two optional fields: a nested table in vtable slot 4 and a string
 * in slot 6. A zero offset means the field is absent, and the getter then returns null.
 */
package com.pspdfkit.framework;

import com.google.flatbuffers.Table;

public final class TableView extends Table {
    public TableView() {
    }

    public final FlatTableReader getChildTable() {
        FlatTableReader table = new FlatTableReader();
        int offset = this.__offset(4);
        return offset != 0 ? table.init(this.__indirect(offset + this.bb_pos), this.bb) : null;
    }

    public final String getName() {
        int offset = this.__offset(6);
        return offset != 0 ? this.__string(offset + this.bb_pos) : null;
    }
}
