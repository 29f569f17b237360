package o;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapCompressor implements ResourceConverter<Bitmap, byte[]> {
    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapCompressor() {
        this(Bitmap.CompressFormat.JPEG);
    }

    private BitmapCompressor(Bitmap.CompressFormat compressFormat) {
        this.format = compressFormat;
        // Quality 100 is the highest compress setting, but JPEG output still drops any alpha
        // channel.
        this.quality = 100;
    }

    @Override
    public final ResourceHolder<byte[]> convert(
            ResourceHolder<Bitmap> toCompress,
            OptionSet options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        toCompress.get().compress(this.format, this.quality , byteArrayOutputStream);
        // The input holder is recycled after compressing, so the caller must not use it again.
        toCompress.recycle();
        return new ByteArrayHolder(byteArrayOutputStream.toByteArray());
    }
}
