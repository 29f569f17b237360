/*
 * Reads an MPEG-4 decoder configuration descriptor, tag 4, from a byte buffer and reports the size
 * it would serialize to. parseDetail first decodes the fixed header into unsigned fields. When
 * more than two bytes are left, it then reads one nested descriptor through
 * ObjectDescriptorFactory and keeps it if it is decoder-specific or audio-specific info. After
 * that it parses any remaining descriptors and stores only the profile-level ones. getContentSize
 * depends on the audioSpecificInfo that parsing set, so its result changes once a buffer has been
 * parsed.
 */
package o;

import com.coremedia.iso.Hex;
import com.coremedia.iso.IsoTypeReader;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.AudioSpecificConfig;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BaseDescriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.DecoderSpecificInfo;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.Descriptor;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.ObjectDescriptorFactory;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.ProfileLevelIndicationDescriptor;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

@Descriptor(tags = 4)
public class DecoderConfigDescriptor extends BaseDescriptor {
    private static Logger LOGGER = Logger.getLogger(DecoderConfigDescriptor.class.getName());
    /**
     * Decoding buffer size, a 24-bit value built in parseDetail from a 16-bit high part and a
     * one-byte low part.
     */
    public int bufferSizeDB;
    public AudioSpecificConfig audioSpecificInfo;
    private DecoderSpecificInfo decoderSpecificInfo;
    /**
     * Trailing bytes of the first nested descriptor that its parser left unread; stays null when
     * nothing was left over.
     */
    private byte[] configDescriptorDeadBytes;
    public long avgBitRate;
    public int objectTypeIndication;
    /**
     * Single bit, 0 or 1, taken from bit 1 of the second header byte.
     */
    public int upStream;
    private List<ProfileLevelIndicationDescriptor> profileLevelIndicationDescriptors = new ArrayList<ProfileLevelIndicationDescriptor>();
    public long maxBitRate;
    /**
     * Upper six bits of the second header byte, so it ranges from 0 to 63.
     */
    public int streamType;

    /**
     * Size is a fixed 15 bytes, plus 4 for AudioSpecificConfig with objectType 2: none gives 15,
     * objectType 2 gives 19, any other type throws.
     */
    public final int getContentSize() {
        int n2 = 0;
        AudioSpecificConfig info = audioSpecificInfo;
        if (info == null) {
            n2 = 0;
        } else if (info.audioObjectType != 2) {
            throw new UnsupportedOperationException("can't serialize that yet");
        } else {
            n2 = 4;
        }
        return n2 + 15;
    }

    @Override
    public final void parseDetail(ByteBuffer byteBuffer) throws IOException {
        // Bytes are read as unsigned values
        int n = byteBuffer.get();
        if (n < 0) {
            n += 256;
        }
        this.objectTypeIndication = n;
        n = byteBuffer.get();
        if (n < 0) {
            n += 256;
        }
        // Byte 0x15 (21) gives streamType 21 >>> 2 = 5 and upStream (21 >> 1) & 1 = 0.
        this.streamType = n >>> 2;
        this.upStream = n >> 1 & 1;
        n = IsoTypeReader.readUInt16(byteBuffer);
        int n2 = byteBuffer.get();
        if (n2 < 0) {
            n2 += 256;
        }
        // The 16-bit value is shifted up one byte and the low byte added: 0x0018 followed by 0x00
        // gives 0x1800, which is 6144.
        this.bufferSizeDB = n2 + (n << 8);
        long l = byteBuffer.getInt();
        // getInt is signed, so a negative result is shifted by 2^32 to read it as unsigned: -1
        // becomes 4294967295.
        this.maxBitRate = l < 0L ? l + 0x100000000L : l;
        l = byteBuffer.getInt();
        this.avgBitRate = l < 0L ? l + 0x100000000L : l;
        if (byteBuffer.remaining() > 2) {
            // The start position is recorded so the bytes the factory consumed can be compared
            // with the descriptor's declared size.
            int n3 = byteBuffer.position();
            BaseDescriptor descriptor = ObjectDescriptorFactory.createFrom(this.objectTypeIndication, byteBuffer);
            n = byteBuffer.position() - n3;
            LOGGER.finer(descriptor + " - DecoderConfigDescr1 read: " + n + ", size: " + (descriptor != null ? Integer.valueOf(descriptor.getSizeOfInstance() + 1 + descriptor.getSizeBytes()) : null));
            if (descriptor != null) {
                // The declared size counts the payload plus one tag byte plus the size-field
                // bytes. A 16-byte payload with one size byte gives 18; if only 14 bytes were
                // read, the other 4 go into configDescriptorDeadBytes, which moves the buffer to
                // the end of that descriptor.
                n2 = descriptor.getSizeOfInstance() + 1 + descriptor.getSizeBytes();
                // Keep the bytes the nested descriptor did not consume
                if (n < n2) {
                    this.configDescriptorDeadBytes = new byte[n2 - n];
                    byteBuffer.get(this.configDescriptorDeadBytes);
                }
            }
            // A nested descriptor of neither kind is read but not kept.
            if (descriptor instanceof DecoderSpecificInfo) {
                this.decoderSpecificInfo = (DecoderSpecificInfo) descriptor;
            }
            if (descriptor instanceof AudioSpecificConfig) {
                this.audioSpecificInfo = (AudioSpecificConfig) descriptor;
            }
        }
        // Any remaining descriptors are parsed in turn while more than two bytes remain; only
        // profile-level indications are stored, and every other kind is read and dropped.
        while (byteBuffer.remaining() > 2) {
            long start = byteBuffer.position();
            BaseDescriptor descriptor = ObjectDescriptorFactory.createFrom(this.objectTypeIndication, byteBuffer);
            long end = byteBuffer.position();
            LOGGER.finer(descriptor + " - DecoderConfigDescr2 read: " + (end - start) + ", size: " + (descriptor != null ? Integer.valueOf(descriptor.getSizeOfInstance() + 1 + descriptor.getSizeBytes()) : null));
            if (!(descriptor instanceof ProfileLevelIndicationDescriptor)) continue;
            this.profileLevelIndicationDescriptors.add((ProfileLevelIndicationDescriptor) descriptor);
        }
    }

    @Override
    public String toString() {
        List<ProfileLevelIndicationDescriptor> list = this.profileLevelIndicationDescriptors;
        // Dead bytes print as an empty hex string when absent. Arrays.asList wraps the whole list
        // as one element, so the descriptors print inside an extra pair of brackets.
        return "DecoderConfigDescriptor" + "{objectTypeIndication=" + this.objectTypeIndication + ", streamType=" + this.streamType + ", upStream=" + this.upStream + ", bufferSizeDB=" + this.bufferSizeDB + ", maxBitRate=" + this.maxBitRate + ", avgBitRate=" + this.avgBitRate + ", decoderSpecificInfo=" + this.decoderSpecificInfo + ", audioSpecificInfo=" + this.audioSpecificInfo + ", configDescriptorDeadBytes=" + Hex.encodeHex(this.configDescriptorDeadBytes == null ? new byte[0] : this.configDescriptorDeadBytes) + ", profileLevelIndicationDescriptors=" + (list == null ? "null" : Arrays.asList(list).toString()) + '}';
    }
}
