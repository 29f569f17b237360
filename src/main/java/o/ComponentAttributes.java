/*
 * A mutable holder for layout and drawing attributes, plus static id arrays used to read styled
 * attributes. The fields have only Java defaults, so padding stays null until it is assigned.
 */
package o;

public final class ComponentAttributes {
    public int[] padding;

    public boolean enabled;

    public boolean visible;

    public int color;

    public int offset;

    public int index;

    public int count;

    public int strokeWidth;

    public int width;

    public int radius;

    public int height;

    // Attribute id arrays used to read styled attributes.
    public static final class Styleable {
        /**
         * If an array is passed to obtainStyledAttributes, the results are indexed by position in
         * that array, so the order of entries must not change.
         */
        public static final int[] MAIN_ATTRS = {
            16842901, 16842904, 16842965, 16843014, 16843087,
            16843173, 16843782, 16843958, 2130968779, 2130968859,
            2130969040, 2130969354, 2130969789
        };

        public static final int[] SECONDARY_ATTRS = {
            2130969074, 2130969075, 2130969773, 2130969902, 2130969931
        };

        /**
         * ALL_ATTRS contains all five SECONDARY_ATTRS ids among its twelve entries.
         */
        public static final int[] ALL_ATTRS = {
            16843296, 16843364, 2130969021, 2130969064, 2130969066,
            2130969074, 2130969075, 2130969293, 2130969312, 2130969773,
            2130969902, 2130969931
        };
    }
}
