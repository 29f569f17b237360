/*
 * Pairs an image with an int looked up under a given tag name in the image's info. The constructor
 * throws IllegalArgumentException when the info is null or has no value for that tag, so both
 * fields are set only after both lookups succeed. Attributes holds a one-element attribute array
 * with index 0 into it.
 */
package app;

import o.StreamReadFeature;
import o._legacyEnable;
import o.streamWriteFeatures;

public final class TaggedImage implements streamWriteFeatures {
    public final _legacyEnable image;
    private final int tagKey;

    public TaggedImage(_legacyEnable image, String tagName) {
        StreamReadFeature info = image.read();
        if (info != null) {
            Number number = info.read().read(tagName);
            if (number != null) {
                this.tagKey = number.intValue();
                this.image = image;
                return;
            }
            throw new IllegalArgumentException("ImageProxy has no associated tag");
        }
        throw new IllegalArgumentException("ImageProxy has no associated ImageInfo");
    }

    public final static class Attributes {
        public static final int[] attrs;
        public static final int index;

        static {
            index = 0;
            attrs = new int[]{android.R.attr.orientation};
        }
    }
}
