/*
 * Holds a color int and an InkShapeType parsed from an icon name when the entry is built; both
 * values are fixed from then on and read through getters.
 */
package com.pspdfkit.framework;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public final class ColorIconEntry {
    private final @NonNull InkShapeType icon;
    private final @ColorInt int color;

    ColorIconEntry(@NonNull String iconName, @ColorInt int color) {
        this.icon = InkShapeType.fromString(iconName);
        this.color = color;
    }

    public final @ColorInt int getColor() {
        return color;
    }

    public final @NonNull InkShapeType getIcon() {
        return icon;
    }
}
