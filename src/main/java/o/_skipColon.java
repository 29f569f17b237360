package o;

import android.graphics.Bitmap;

/**
 * A pool of bitmaps (UTF32Reader): cleared, trimmed to a level, asked for a bitmap of a size and
 * config, and given bitmaps back.
 */
public interface _skipColon {
    void write();

    void read(int level);

    Bitmap read(int width, int height, Bitmap.Config config);

    Bitmap AudioAttributesCompatParcelizer(int width, int height, Bitmap.Config config);

    void read(Bitmap bitmap);
}
