package o;

import android.util.Rational;

public final class AspectRatioSpec {
    public int width;
    public Rational ratio;
    public int count;
    public int height;

    public AspectRatioSpec(int i, Rational rational, int i2, int i3) {
        this.width = i;
        this.ratio = rational;
        this.count = i2;
        this.height = i3;
    }

    /**
     * Starts with count 1 and offset 0; ratio and height are fixed when it is built.
     */
    public static final class Builder {
        public int count = 1;
        public int offset = 0;
        public final Rational ratio;
        public final int height;

        public Builder(Rational rational, int i) {
            this.ratio = rational;
            this.height = i;
        }
    }
}
