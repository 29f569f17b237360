/*
 * Turns a GifDrawable resource into a byte array resource by copying out the bytes of the
 * drawable's buffer; the options are not used.
 */
package app;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.ByteBufferUtil;
import java.nio.ByteBuffer;

public final class ByteBufferTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {

    @Override
    public final Resource<byte[]> transcode(
            Resource<GifDrawable> resource,
            Options options) {
        // The read-only duplicate has its own position and limit, so copying its bytes does not
        // move the position of the drawable's own buffer.
        ByteBuffer byteBuffer = resource.get().getBuffer().asReadOnlyBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
