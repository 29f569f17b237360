package com.pspdfkit.framework;

/**
 * An entry holding a title, a description and a jn style, each set once in the constructor.
 */
public class ln {

    /**
     * The title of the entry.
     */
    private final String a;

    /**
     * The description of the entry.
     */
    private final String b;

    /**
     * Style associated with this entry.
     */
    private final jn c;

    // The subtitle argument is not stored.
    ln(String title, String description, String subtitle, jn style) {
        this.a = title;
        this.b = description;
        this.c = style;
    }

    /**
     * Get this entry's description.
     *
     * @return Description of this entry.
     */
    public String a() {
        // a() returns the description and b() returns the title, which is the reverse of the field
        // order.
        return b;
    }

    /**
     * Get this entry's title.
     *
     * @return Title of this entry.
     */
    public String b() {
        return a;
    }

    /**
     * Get the style for this entry.
     *
     * @return Style of this entry.
     */
    public jn c() {
        return c;
    }
}
