/*
 * Encodes a Glide bitmap resource into an in-memory byte array. The public constructor uses JPEG
 * at quality 100, and the private one sets the format. The input resource is recycled once
 * encoded, so the caller must not use its bitmap afterwards.
 */
package o;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapCompressor implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat format;
    private final int quality;

    public BitmapCompressor() {
        this(Bitmap.CompressFormat.JPEG);
    }

    private BitmapCompressor(Bitmap.CompressFormat compressFormat) {
        this.format = compressFormat;
        this.quality = 100;
    }

    @Override
    public final Resource<byte[]> transcode(
            Resource<Bitmap> toCompress,
            Options options) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        toCompress.get().compress(this.format, this.quality , byteArrayOutputStream);
        // Recycling comes only after compress has written the encoded bytes into the stream, so
        // the returned array does not depend on the bitmap.
        toCompress.recycle();
        return new BytesResource(byteArrayOutputStream.toByteArray());
    }
}
