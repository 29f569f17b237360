/*
 * Base for annotation configurations whose only real job is createProperties(Context). The three
 * interface getters are left unimplemented, so a subclass must override any getter that callers
 * use.
 */
package com.pspdfkit.framework;

import android.content.Context;

import com.pspdfkit.annotations.configuration.AnnotationProperty;

import java.util.EnumSet;

import kotlin.NotImplementedError;

import com.pspdfkit.annotations.configuration.AnnotationConfiguration;

abstract class AnnotationPropertyBase implements AnnotationConfiguration {
  public AnnotationPropertyBase() {}

  @Override
  public boolean getForceDefaults() {
    // Throws Kotlin's NotImplementedError, so calling this getter on a subclass that does not
    // override it fails at runtime.
    throw new NotImplementedError();
  }

  @Override
  public EnumSet<AnnotationProperty> getSupportedProperties() {
    throw new NotImplementedError();
  }

  @Override
  public boolean isZIndexEditingEnabled() {
    throw new NotImplementedError();
  }

  public abstract AnnotationConfiguration createProperties(Context context);

}
