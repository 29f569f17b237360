/*
 * Orders int arrays ascending by their first element; the stored detector plays no part in the
 * comparison.
 */
package app;

import java.util.Comparator;

final class FirstElementComparator implements Comparator<int[]> {
    final LayoutChangeDetector detector;

    FirstElementComparator(LayoutChangeDetector detector) {
        this.detector = detector;
    }

    @Override
    public final int compare(int[] first, int[] second) {
        return first[0] - second[0];
    }
}
