package com.pspdfkit.framework;

/**
 * A LayoutConfig implementation that reverses the order of indices within the given size.
 */
public final class ReversedIndexMapper implements LayoutConfig {
    private final int size;

    public ReversedIndexMapper(int size) {
        this.size = size;
    }

    @Override
    public int toMirrorIndex(int index) {
        // With size 5: 0 -> 4, 2 -> 2, 4 -> 0. The mapping is its own inverse.
        return size - 1 - index;
    }

    @Override
    public int fromMirrorIndex(int mirrorIndex) {
        return size - 1 - mirrorIndex;
    }
}
