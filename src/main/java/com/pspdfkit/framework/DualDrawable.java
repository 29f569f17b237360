/*
 * Draws an optional primary icon with an optional secondary badge in one Drawable. When both are
 * present, the primary keeps its natural size at the top-left and the badge is drawn at half size
 * in the bottom-right corner. Tint and color-filter calls go to both parts, and each part can be
 * dimmed on its own to show a disabled state.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.appcompat.content.res.AppCompatResources;

public class DualDrawable extends Drawable {

    @Nullable private Drawable primaryDrawable;
    @Nullable private Drawable secondaryDrawable;

    /**
     * Each part is loaded only when its flag is set and the resource resolves. mutate gives it its
     * own state, so alpha and tint changes here do not affect other users of the same resource.
     */
    public DualDrawable(Context context, boolean hasPrimary, boolean hasSecondary, @DrawableRes int primaryDrawableRes, @DrawableRes int secondaryDrawableRes) {
        super();
        if (hasPrimary) {
            Drawable primary = AppCompatResources.getDrawable(context, primaryDrawableRes);
            if (primary != null) {
                this.primaryDrawable = primary.mutate();
            }
        }
        if (hasSecondary) {
            Drawable secondary = AppCompatResources.getDrawable(context, secondaryDrawableRes);
            if (secondary != null) {
                this.secondaryDrawable = secondary.mutate();
            }
        }
    }

    public void setSecondaryEnabled(boolean enable) {
        if (secondaryDrawable != null) {
            // 128 is half opacity, used as the disabled look; 255 restores full opacity.
            secondaryDrawable.setAlpha(enable ? 255 : 128);
            invalidateSelf();
        }
    }

    public void setPrimaryEnabled(boolean enable) {
        if (primaryDrawable != null) {
            primaryDrawable.setAlpha(enable ? 255 : 128);
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Each loaded drawable is drawn; the badge goes on top of the primary.
        if (primaryDrawable != null) {
            primaryDrawable.draw(canvas);
        }
        if (secondaryDrawable != null) {
            secondaryDrawable.draw(canvas);
        }
    }

    /**
     * With both parts present, the height is the primary's plus a quarter of the badge's, so the
     * half-size badge overhangs by half of itself. For example, 24 and 16 give 28.
     */
    @Override
    public int getIntrinsicHeight() {
        if (primaryDrawable != null) {
            int intrinsicHeight = primaryDrawable.getIntrinsicHeight();
            if (secondaryDrawable != null) {
                intrinsicHeight += secondaryDrawable.getIntrinsicHeight() / 4;
            }
            return intrinsicHeight;
        } else if (secondaryDrawable != null) {
            return secondaryDrawable.getIntrinsicHeight();
        } else {
            return super.getIntrinsicHeight();
        }
    }

    @Override
    public int getIntrinsicWidth() {
        if (primaryDrawable != null) {
            int intrinsicWidth = primaryDrawable.getIntrinsicWidth();
            if (secondaryDrawable != null) {
                intrinsicWidth += secondaryDrawable.getIntrinsicWidth() / 4;
            }
            return intrinsicWidth;
        } else if (secondaryDrawable != null) {
            return secondaryDrawable.getIntrinsicWidth();
        } else {
            return super.getIntrinsicWidth();
        }
    }

    /**
     * With both parts present, the primary gets its intrinsic box and the badge gets a box half
     * its intrinsic size in the bottom-right corner. For example, 28x28 bounds with a 24 primary
     * and a 16 badge put the primary at 0..24 and the badge at 20..28.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (primaryDrawable != null && secondaryDrawable != null) {
            primaryDrawable.setBounds(left, top, left + primaryDrawable.getIntrinsicWidth(), top + primaryDrawable.getIntrinsicHeight());
            secondaryDrawable.setBounds(right - secondaryDrawable.getIntrinsicWidth() / 2, bottom - secondaryDrawable.getIntrinsicHeight() / 2, right, bottom);
        } else if (primaryDrawable != null) {
            primaryDrawable.setBounds(left, top, right, bottom);
        } else if (secondaryDrawable != null) {
            secondaryDrawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (primaryDrawable != null) {
            primaryDrawable.setColorFilter(colorFilter);
        }
        if (secondaryDrawable != null) {
            secondaryDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public void setTint(@ColorInt int tint) {
        if (primaryDrawable != null) {
            primaryDrawable.setTint(tint);
        }
        if (secondaryDrawable != null) {
            secondaryDrawable.setTint(tint);
        }
    }

    @Override
    public void setTintList(ColorStateList tint) {
        if (primaryDrawable != null) {
            primaryDrawable.setTintList(tint);
        }
        if (secondaryDrawable != null) {
            secondaryDrawable.setTintList(tint);
        }
    }

    @Override
    public void setTintMode(@Nullable PorterDuff.Mode tintMode) {
        if (primaryDrawable != null) {
            primaryDrawable.setTintMode(tintMode);
        }
        if (secondaryDrawable != null) {
            secondaryDrawable.setTintMode(tintMode);
        }
    }

    /**
     * Reported as translucent because the parts may be half transparent and do not cover their
     * whole bounds.
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
        // Not supported. See setSecondaryEnabled and setPrimaryEnabled
    }
}
