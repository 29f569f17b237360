/*
 * Configures Glide for the app. After the base registrations it appends a String-to-InputStream
 * loader, makes ARGB_8888 the default decode format, and stops Glide from parsing modules declared
 * in the manifest.
 */
package com.prirero.android.utils.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.model.StringLoader
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import java.io.InputStream

class PrireRoGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)

        // Registers a loader factory for String models to InputStream data after the base
        // registrations.
        registry.append(String::class.java, InputStream::class.java, StringLoader.StreamFactory())
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // PREFER_ARGB_8888 asks for full 32-bit color with alpha instead of a smaller bitmap
        // format, unless a request overrides it.
        builder.setDefaultRequestOptions(RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
    }

    override fun isManifestParsingEnabled(): Boolean = false
}
