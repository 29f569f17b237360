/*
 * Plain holder pairing a Rational ratio with width, height and count values; its nested Builder
 * fixes ratio and height at construction and starts count at 1 and offset at 0.
 */
package o;

import android.util.Rational;

public final class AspectRatioSpec {
    public int width;
    public Rational ratio;
    public int count;
    public int height;

    public AspectRatioSpec(int width, Rational ratio, int count, int height) {
        this.width = width;
        this.ratio = ratio;
        this.count = count;
        this.height = height;
    }

    public static final class Builder {
        public int count = 1;
        public int offset = 0;
        public final Rational ratio;
        public final int height;

        public Builder(Rational ratio, int height) {
            this.ratio = ratio;
            this.height = height;
        }
    }
}
