package com.prirero.android.utils.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import common.BaseGlideModule
import o.ContextProvider
import common.LoaderFactories
import common.MediaItemSource
import common.OptionsFactory
import common.RequestOptions
import java.io.InputStream
import java.util.Objects

/**
 * Adds to the base module's components; it also turns off manifest scanning below, so only modules
 * wired in code take effect.
 */
class PrireRoGlideModule : BaseGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)

        // Registers a loader factory for String models to InputStream data, backed by
        // MediaItemSource, after the base registrations.
        registry.AudioAttributesCompatParcelizer(String::class.java, InputStream::class.java, LoaderFactories.Factory(MediaItemSource.create()))
    }

    override fun applyOptions(context: Context, builder: ContextProvider) {
        // Every request defaults to preferring ARGB_8888 (4 bytes per pixel) unless that request's
        // own options override it.
        builder.defaultRequestOptionsFactory = Objects.requireNonNull(
            OptionsFactory(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)),
            "Argument must not be null"
        )
    }

    /**
     * Skips Glide's scan of the AndroidManifest for legacy module declarations.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
