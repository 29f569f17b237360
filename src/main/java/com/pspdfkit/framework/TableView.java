package com.pspdfkit.framework;

public final class TableView extends FlatTable {
    public TableView() {
    }

    public final FlatTableReader getChildTable() {
        FlatTableReader table = new FlatTableReader();
        int offset = this.fieldOffset(4);
        // A zero field offset means the field is absent, so null is returned; getName does the
        // same.
        return offset != 0 ? table.init(this.indirect(offset + this.position), this.buffer) : null;
    }

    public final String getName() {
        int offset = this.fieldOffset(6);
        return offset != 0 ? this.readString(offset + this.position) : null;
    }
}
