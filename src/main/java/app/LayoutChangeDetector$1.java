package app;

import java.util.Comparator;

final class LayoutChangeDetector$1 implements Comparator<int[]> {
    final LayoutChangeDetector val$detector;

    LayoutChangeDetector$1(LayoutChangeDetector detector) {
        val$detector = detector;
    }

    /**
     * Orders arrays ascending by their first element; every array must hold at least one element.
     */
    @Override
    public final int compare(int[] first, int[] second) {
        return first[0] - second[0];
    }
}
