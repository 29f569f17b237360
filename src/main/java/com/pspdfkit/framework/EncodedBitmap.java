/*
 * Holds one compressed image: its encoded bytes, pixel width and height, and compression format,
 * all fixed at construction.
 */
package com.pspdfkit.framework;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public class EncodedBitmap {
    @NonNull private final byte[] data;
    private final int width;
    private final int height;
    @NonNull private final Bitmap.CompressFormat format;

    public EncodedBitmap(@NonNull final byte[] data, final int width, final int height, @NonNull final Bitmap.CompressFormat format) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    @NonNull public Bitmap.CompressFormat getFormat() {
        return format;
    }

    /**
     * Returns the same array that is stored, not a copy.
     */
    @NonNull public byte[] getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
