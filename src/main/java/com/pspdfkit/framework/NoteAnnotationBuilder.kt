/*
 * Builds the note tool's annotation configuration, restricted to the color and note icon
 * properties that are handed to the shared config builder base.
 */
package com.pspdfkit.framework

import android.content.Context

import com.pspdfkit.annotations.configuration.AnnotationProperty
import com.pspdfkit.ui.special_mode.controller.AnnotationTool

import shared.NoteConfigBuilders
import shared.NoteConfigs

class NoteAnnotationBuilder(context: Context) :
    AnnotationConfigBuilder<NoteConfigBuilders.NoteBuilder>(context, AnnotationTool.NOTE, AnnotationProperty.COLOR, AnnotationProperty.NOTE_ICON),
    NoteConfigBuilders.NoteBuilder {

    override fun build(): NoteConfigs.NoteConfig {
        // Runs before values() is read, so the config is built from the prepared values.
        prepareValues()
        return DefaultNoteConfig(values())
    }
}
