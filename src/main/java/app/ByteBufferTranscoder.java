package app;

import java.nio.ByteBuffer;

public final class ByteBufferTranscoder implements ResourceTranscoder<EncodedImage, byte[]> {

    @Override
    public final Resource<byte[]> transcode(
            Resource<EncodedImage> resource,
            Options options) {
        // A read-only view has its own position, so copying leaves the decoder buffer's position
        // unchanged.
        ByteBuffer byteBuffer = resource.get().state.frameLoader.
                decoder.getData().asReadOnlyBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
