/*
 * Builds AES tables once when the class loads: forward and inverse S-boxes, four
 * inverse-MixColumns tables keyed by S-box output, and round constants. expandKey turns a 16-byte
 * key into the encryption schedule and passes it to invertKeySchedule, which returns the
 * decryption schedule with round keys reversed and the inner ones run through InvMixColumns.
 * unpackBits is separate and splits an int into 2-bit fields.
 */
package app;

public final class AesTables {
    private static byte[] SBOX = new byte[256];
    static final byte[] INV_SBOX = new byte[256];
    // Inverse MixColumns tables indexed by S-box output, each a byte rotation of T0
    static final int[] T0 = new int[256];
    static final int[] T1 = new int[256];
    static final int[] T2 = new int[256];
    static final int[] T3 = new int[256];
    private static int[] RCON = new int[10];

    static {
        byte p = 1;
        byte q = 1;
        // Walks GF(2^8) with generator 3 (p) and its inverse (q) to fill the S-box
        while (true) {
            // p is multiplied by 3 each step, xoring in 0x1b when the high bit overflows; q is
            // multiplied by the inverse of 3, so q stays the inverse of p.
            p = (byte) (((p & 0x80) != 0 ? 27 : 0) ^ (p << 1 ^ p));
            byte mix1 = (byte) (q ^ q << 1);
            byte mix2 = (byte) (mix1 ^ mix1 << 2);
            byte mix3 = (byte) (mix2 ^ mix2 << 4);
            q = (byte) (mix3 ^ ((mix3 & 0x80) != 0 ? 9 : 0));
            int index = p & 0xff;
            int inverse = q & 0xff;
            // Affine step: q xor its left rotations by 1, 2, 3 and 4 bits, xor 0x63.
            SBOX[index] = (byte) (q ^ 0x63 ^ (inverse << 1 | inverse >> 7) ^ (inverse << 2 | inverse >> 6)
                    ^ (inverse << 3 | inverse >> 5) ^ (inverse >> 4 | inverse << 4));
            // 3 generates all 255 nonzero field elements, so p returns to 1 only after every
            // nonzero index has been written once; 0 has no inverse and is set directly.
            if (index == 1) {
                SBOX[0] = 99;
                for (int x = 0; x < 256; x++) {
                    int substituted = SBOX[x] & 0xff;
                    INV_SBOX[substituted] = (byte) x;
                    // x2, x4 and x8 are successive doublings in GF(2^8), reduced by 0x11b on
                    // overflow; for example x = 0x80 gives x2 = 0x100 ^ 0x11b = 0x1b.
                    int x2 = x << 1;
                    if (x2 >= 256) {
                        x2 ^= 0x11b;
                    }
                    int x4 = x2 << 1;
                    if (x4 >= 256) {
                        x4 ^= 0x11b;
                    }
                    int x8 = x4 << 1;
                    if (x8 >= 256) {
                        x8 ^= 0x11b;
                    }
                    int x9 = x8 ^ x;
                    // Packs 14x, 9x, 13x and 11x from high byte to low, the InvMixColumns column
                    // for x; storing it at SBOX[x] lets callers reach it from an S-box output.
                    int word = (x2 ^ (x4 ^ x8)) << 24 | x9 << 16 | (x9 ^ x4) << 8 | x9 ^ x2;
                    T0[substituted] = word;
                    T1[substituted] = word >>> 8 | word << 24;
                    T2[substituted] = word >>> 16 | word << 16;
                    T3[substituted] = word << 8 | word >>> 24;
                }
                // 1 << 24 puts each constant in the top byte; doubling gives 0x01 up to 0x80, then
                // 0x1b and 0x36 after reduction.
                RCON[0] = 16777216;
                int constant = 1;
                for (int round = 1; round < 10; round++) {
                    constant <<= 1;
                    if (constant >= 256) {
                        constant ^= 0x11b;
                    }
                    RCON[round] = constant << 24;
                }
                break;
            }
        }
    }

    /**
     * Only 16-byte keys are accepted; rounds sets the schedule length to (rounds + 1) * 4 words,
     * for example 44 for 10 rounds.
     */
    static int[] expandKey(byte[] key, int rounds) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int words = (rounds + 1) * 4;
        int[] schedule = new int[words];
        int untilSubstitution = 0;
        int word = 0;
        int pos = 0;
        while (word < 4) {
            // The first byte needs no mask because shifting by 24 drops its sign-extension bits.
            schedule[word] = key[pos] << 24 | (key[pos + 1] & 0xff) << 16 | (key[pos + 2] & 0xff) << 8
                    | key[pos + 3] & 0xff;
            word++;
            pos += 4;
        }
        int rconIndex = 0;
        int i = 4;
        while (i < words) {
            int temp = schedule[i - 1];
            // Starts at 0 so word 4 is substituted, then every fourth word; with 10 rounds words 4
            // to 40 use all ten constants.
            if (untilSubstitution == 0) {
                // RotWord + SubWord + round constant
                int rotated = SBOX[temp >>> 16 & 0xff] << 24 | (SBOX[temp >>> 8 & 0xff] & 0xff) << 16
                        | (SBOX[temp & 0xff] & 0xff) << 8;
                // temp >>> 24 is already in 0..255; its S-box byte moves to the low end,
                // completing the rotation.
                temp = (SBOX[temp >>> 24] & 0xff | rotated) ^ RCON[rconIndex];
                rconIndex++;
                untilSubstitution = 4;
            }
            schedule[i] = temp ^ schedule[i - 4];
            i++;
            untilSubstitution--;
        }
        return invertKeySchedule(key, schedule, rounds);
    }

    // Reverses the round key order and applies InvMixColumns to the inner round keys for decryption
    private static int[] invertKeySchedule(byte[] key, int[] schedule, int rounds) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }
        int out = 4;
        int[] inverse = new int[(rounds + 1) * 4];
        int last = rounds * 4;
        inverse[0] = schedule[last];
        inverse[1] = schedule[last + 1];
        inverse[2] = schedule[last + 2];
        inverse[3] = schedule[last + 3];
        int src = last - 4;
        int round = 1;
        while (round < rounds) {
            int word = schedule[src];
            // The T tables are keyed by S-box output, so SBOX is applied first to reach
            // InvMixColumns of each key byte; the & 255 undoes byte sign extension.
            inverse[out] = ((T0[SBOX[(word >>> 24)] & 255] ^ T1[SBOX[((word >>> 16) & 255)] & 255]) ^ T2[SBOX[((word >>> 8) & 255)] & 255]) ^ T3[SBOX[(word & 255)] & 255];
            word = schedule[src + 1];
            inverse[out + 1] = ((T0[SBOX[(word >>> 24)] & 255] ^ T1[SBOX[((word >>> 16) & 255)] & 255]) ^ T2[SBOX[((word >>> 8) & 255)] & 255]) ^ T3[SBOX[(word & 255)] & 255];
            word = schedule[src + 2];
            inverse[out + 2] = ((T0[SBOX[(word >>> 24)] & 255] ^ T1[SBOX[((word >>> 16) & 255)] & 255]) ^ T2[SBOX[((word >>> 8) & 255)] & 255]) ^ T3[SBOX[(word & 255)] & 255];
            word = schedule[src + 3];
            inverse[out + 3] = ((T0[SBOX[(word >>> 24)] & 255] ^ T1[SBOX[((word >>> 16) & 255)] & 255]) ^ T2[SBOX[((word >>> 8) & 255)] & 255]) ^ T3[SBOX[(word & 255)] & 255];
            src -= 4;
            out += 4;
            round++;
        }
        // After rounds - 1 steps src is 0, so the original key words close the schedule unchanged.
        inverse[out] = schedule[src];
        inverse[out + 1] = schedule[src + 1];
        inverse[out + 2] = schedule[src + 2];
        inverse[out + 3] = schedule[src + 3];
        return inverse;
    }

    /**
     * Each byte of packed, low byte first, yields four 2-bit fields, low bits first; a low byte of
     * 0x1B gives {3, 2, 1, 0}.
     */
    public static byte[][] unpackBits(int packed) {
        byte[][] scales = new byte[4][];
        for (int i = 0; i < 4; i++) {
            int scale = packed >>> (i << 3);
            scales[i] = new byte[]{(byte) (scale & 3), (byte) ((scale >> 2) & 3), (byte) ((scale >> 4) & 3), (byte) ((scale >> 6) & 3)};
        }
        return scales;
    }
}
