/*
 * CursorWrapper that keeps its own reference to the wrapped cursor. It answers getType and
 * getWrappedCursor from that reference and leaves every other call to CursorWrapper.
 */
package o;

import android.database.Cursor;
import android.database.CursorWrapper;

public class DelegatingCursor extends CursorWrapper implements Cursor {
    private final Cursor delegate;

    public DelegatingCursor(Cursor delegate) {
        super(delegate);
        this.delegate = delegate;
    }

    @Override
    public int getType(int columnIndex) {
        return this.delegate.getType(columnIndex);
    }

    @Override
    public Cursor getWrappedCursor() {
        return this.delegate;
    }
}
