package o;

import com.bumptech.glide.load.DecodeFormat;

public final class DecodeOptions {
    public static final OptionKey<DecodeFormat> DECODE_FORMAT = OptionKey.create("com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat", DecodeFormat.AudioAttributesCompatParcelizer);

    /**
     * Animation stays enabled unless a caller sets this option to true.
     */
    public static final OptionKey<Boolean> DISABLE_ANIMATION = OptionKey.create("com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation", Boolean.FALSE);
}
