/*
 * Stores a growable sequence of bits packed 32 per int, with bit i kept in word i / 32 at position
 * i & 31, counted from the least significant end. Every append goes through addBit, which grows
 * the array when needed and then increments size; the multi-bit appenders call it once per bit.
 * copyToBytes reads bits back out as bytes, most significant bit first.
 */
package o;

import java.util.Arrays;

/**
 * <p>A simple, fast array of bits, represented compactly by an array of ints internally.</p>
 *
 */
public final class BitArray implements Cloneable {

    public int[] words;
    public int size;

    public BitArray() {
        this.size = 0;
        this.words = new int[1];
    }

    private BitArray(int[] words, int size) {
        this.words = words;
        this.size = size;
    }

    private void ensureCapacity(int size) {
        // words.length << 5 is the capacity in bits; growth allocates exactly enough words, e.g.
        // size 33 gives (33 + 31) / 32 = 2 words.
        if (size > words.length << 5) {
            int[] newBits = new int[(size + 31) / 32];
            System.arraycopy(words, 0, newBits, 0, words.length);
            words = newBits;
        }
    }

    public final void addBit(boolean bit) {
        ensureCapacity(size + 1);
        if (bit) {
            words[size / 32] |= 1 << (size & 0x1F);
        }
        size++;
    }

    public final void appendBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        ensureCapacity(size + numBits);
        for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
            // Bits are taken from the highest of the low numBits bits downwards, so value 5 with
            // numBits 3 appends 1, 0, 1; numBits 0 appends nothing.
            addBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
        }
    }

    public final void appendBitArray(BitArray other) {
        int otherSize = other.size;
        ensureCapacity(size + otherSize);
        for (int i = 0; i < otherSize; i++) {
            addBit(((other.words[i / 32] & (1 << (i & 0x1F))) != 0));
        }
    }

    /**
     * @param from      first bit to copy
     * @param to        array to write the bytes into, most significant bit first
     * @param numBytes  number of bytes to write
     */
    public final void copyToBytes(int from, byte[] to, int numBytes) {
        int bitsRead = from;
        for (int i = 0; i < numBytes; i++) {
            int theByte = 0;
            for (int b = 0; b < 8; b++) {
                // Precondition: from + 8 * numBytes must not exceed words.length * 32, or this
                // lookup throws ArrayIndexOutOfBoundsException.
                if (((words[bitsRead / 32] & (1 << (bitsRead & 0x1F))) != 0)) {
                    theByte |= 1 << (7 - b);
                }
                bitsRead++;
            }
            to[i] = (byte) theByte;
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        }
        BitArray other = (BitArray) o;
        return size == other.size && Arrays.equals(words, other.words);
    }

    @Override
    public final int hashCode() {
        return 31 * size + Arrays.hashCode(words);
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder(size);
        for (int i = 0; i < size; i++) {
            // A space comes before every group of eight bits, the first group included, so the
            // bits 1, 0 render as " X.".
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(((words[i / 32] & (1 << (i & 0x1F))) != 0) ? 'X' : '.');
        }
        return result.toString();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The word array is cloned, so later appends to either object do not affect the other.
        return new BitArray(words.clone(), size);
    }
}
