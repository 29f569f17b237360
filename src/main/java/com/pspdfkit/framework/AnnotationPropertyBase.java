package com.pspdfkit.framework;

import android.content.Context;

import com.pspdfkit.annotations.configuration.AnnotationProperty;

import java.util.EnumSet;

import kotlin.NotImplementedError;

import lib.AnnotationConfig;

/**
 * Base whose three AnnotationConfig getters always throw NotImplementedError. Subclasses must
 * override any getter that gets called, and must provide createProperties.
 */
abstract class AnnotationPropertyBase implements AnnotationConfig {
  public AnnotationPropertyBase() {}

  @Override
  public boolean getForceDefaults() {
    throw new NotImplementedError(null, 1, null);
  }

  @Override
  public EnumSet<AnnotationProperty> getSupportedProperties() {
    throw new NotImplementedError(null, 1, null);
  }

  @Override
  public boolean isZIndexEditingEnabled() {
    throw new NotImplementedError(null, 1, null);
  }

  public abstract AnnotationConfig createProperties(Context context);

}
