/*
 * Collects stamp configuration settings in a property map and builds a StampConfigurationImpl from
 * it. It falls back to the context's default stamp picker items when none were set.
 */
package com.pspdfkit.framework

import android.content.Context
import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.annotations.stamps.StampPickerItem
import external.StampConfiguration

class StampPickerBuilder constructor(private val context: Context) :
    BaseConfigurationBuilder<StampConfiguration.Builder>(AnnotationProperty.ANNOTATION_NOTE),
    StampConfiguration.Builder {
    override fun setAvailableStampPickerItems(stampPickerItems: List<StampPickerItem>): StampConfiguration.Builder {
        // Copied into a new ArrayList, so later changes to the caller's list do not reach the
        // builder.
        getProperties().put(ToolConstants.STAMP_PICKER_ITEMS, ArrayList<StampPickerItem>(stampPickerItems))
        return this
    }

    override fun build(): StampConfiguration {
        // The defaults are written into the builder's own properties, so later builds reuse them.
        if (getProperties().get<List<StampPickerItem>>(ToolConstants.STAMP_PICKER_ITEMS) == null) {
            getProperties().put(ToolConstants.STAMP_PICKER_ITEMS, StampPickerItem.getDefaultStampPickerItems(context))
        }
        return StampConfigurationImpl(getProperties())
    }
}
