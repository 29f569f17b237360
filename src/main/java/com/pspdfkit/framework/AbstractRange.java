/*
 * Immutable base for actions that carry a start offset and a length.
 */
package com.pspdfkit.framework;

public abstract class AbstractRange implements Action {
    public final int length;
    public final int start;

    protected AbstractRange(int start, int length) {
        this.start = start;
        this.length = length;
    }
}
