/*
 * Copies the target range of an AeFpsRangeLegacyQuirk out of a Quirks set into a final field. The
 * field is left null when the set holds no such quirk. It also carries a nested Styleable class of
 * static attribute arrays with index constants into them, and an empty Marker class. Neither
 * nested class touches the range field.
 */
package common;

import android.util.Range;

import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.core.impl.Quirks;

/**
 * Holds the Range supplied by the quirks' AeFpsRangeLegacyQuirk, if the quirks hold one.
 */
public final class ResolvedRange {

    /**
     * Null when no AeFpsRangeLegacyQuirk was found, so readers must check before use.
     */
    public final Range<Integer> range;

    public ResolvedRange(Quirks info) {
        // The quirk is fetched by its class; a null result takes the branch below that leaves
        // range null.
        AeFpsRangeLegacyQuirk provider =
                info.get(AeFpsRangeLegacyQuirk.class);

        // Both branches assign range, because a final field must be set exactly once on every
        // constructor path.
        if (provider == null) {
            range = null;
        } else {
            range = provider.getTargetAeFpsRange();
        }
    }

    public static final class Styleable {

        /**
         * Order matters because the index constants below point into this array:
         * APP_ATTRS_ATTR_7F0400F9 = 2 selects its third entry.
         */
        public static final int[] APP_ATTRS = new int[]{
                2130968625,
                2130968824,
                2130968825,
                2130969353,
                2130969746,
                2130969747,
                2130970017
        };

        /**
         * LAYOUT_ATTRS_LAYOUT_WIDTH = 0 and LAYOUT_ATTRS_ATTR_7F04028C = 13 select the first and
         * last of these fourteen entries, so any reordering means updating each matching constant.
         */
        public static final int[] LAYOUT_ATTRS = new int[]{
                16842996,
                16842997,
                16842998,
                16842999,
                16843000,
                16843001,
                16843002,
                2130969154,
                2130969155,
                2130969156,
                2130969216,
                2130969226,
                2130969227,
                2130969228
        };

        // Index constants: positions of attributes within APP_ATTRS and LAYOUT_ATTRS.
        public static final int APP_ATTRS_ATTR_7F040493;
        public static final int APP_ATTRS_ATTR_7F040309;
        public static final int LAYOUT_ATTRS_ATTR_7F040242;
        public static final int APP_ATTRS_ATTR_7F0400F9;
        public static final int APP_ATTRS_ATTR_7F040492;
        public static final int LAYOUT_ATTRS_LAYOUT_MARGIN_TOP;
        public static final int LAYOUT_ATTRS_LAYOUT_WIDTH;
        public static final int APP_ATTRS_ATTR_7F0405A1;
        public static final int LAYOUT_ATTRS_LAYOUT_MARGIN_BOTTOM;
        public static final int LAYOUT_ATTRS_LAYOUT_MARGIN_RIGHT;
        public static final int LAYOUT_ATTRS_LAYOUT_HEIGHT;
        public static final int LAYOUT_ATTRS_LAYOUT_MARGIN_LEFT;
        public static final int LAYOUT_ATTRS_ATTR_7F040243;
        public static final int LAYOUT_ATTRS_ATTR_7F04028A;
        public static final int LAYOUT_ATTRS_ATTR_7F040280;
        public static final int LAYOUT_ATTRS_ATTR_7F040244;
        public static final int LAYOUT_ATTRS_ATTR_7F04028B;
        public static final int LAYOUT_ATTRS_ATTR_7F04028C;
        public static final int LAYOUT_ATTRS_LAYOUT_MARGIN;

        static {
            // The block runs once at class initialisation. Each final constant is assigned once,
            // so their order here does not matter. APP_ATTRS indices span 2 to 6, and LAYOUT_ATTRS
            // indices cover 0 to 13.
            APP_ATTRS_ATTR_7F040492 = 4;
            LAYOUT_ATTRS_ATTR_7F040242 = 7;
            LAYOUT_ATTRS_ATTR_7F040244 = 9;
            APP_ATTRS_ATTR_7F0400F9 = 2;
            LAYOUT_ATTRS_ATTR_7F040243 = 8;
            APP_ATTRS_ATTR_7F040493 = 5;
            LAYOUT_ATTRS_ATTR_7F04028C = 13;
            LAYOUT_ATTRS_LAYOUT_WIDTH = 0;
            LAYOUT_ATTRS_LAYOUT_MARGIN_RIGHT = 5;
            LAYOUT_ATTRS_ATTR_7F04028B = 12;
            LAYOUT_ATTRS_ATTR_7F040280 = 10;
            LAYOUT_ATTRS_LAYOUT_MARGIN_LEFT = 3;
            LAYOUT_ATTRS_LAYOUT_MARGIN = 2;
            LAYOUT_ATTRS_LAYOUT_HEIGHT = 1;
            LAYOUT_ATTRS_LAYOUT_MARGIN_TOP = 4;
            LAYOUT_ATTRS_LAYOUT_MARGIN_BOTTOM = 6;
            LAYOUT_ATTRS_ATTR_7F04028A = 11;
            APP_ATTRS_ATTR_7F0405A1 = 6;
            APP_ATTRS_ATTR_7F040309 = 3;
        }
    }

    public static final class Marker {
    }
}
