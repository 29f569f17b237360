package com.pspdfkit.framework;

import com.pspdfkit.annotations.configuration.AnnotationProperty;

import common.NoteConfiguration;
import common.NoteConfigurationBuilder;

/**
 * Note configuration builder. The constructor fixes the property set to COLOR and NOTE_ICON.
 */
public final class NoteAnnotationBuilder2 extends BaseAnnotationConfigurationBuilder<NoteConfigurationBuilder> implements NoteConfigurationBuilder {
   @Override
   public NoteConfiguration build() {
      // Each call creates a new configuration from the current properties.
      return new NoteConfigurationImpl(this.getProperties());
   }

   public NoteAnnotationBuilder2() {
      super(AnnotationProperty.COLOR, AnnotationProperty.NOTE_ICON);
   }
}
