/*
 * Annotation tool handler for polygons: each time properties are needed it reads the host's
 * current color, fill color, thickness, alpha and border style preset into a new PolygonShape, and
 * it reports the polygon tool and category.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.special_mode.controller.AnnotationTool;
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant;

public class PolygonAnnotationHandler extends AnnotationToolHandler {
   public PolygonAnnotationHandler(AnnotationToolHost host, AnnotationToolVariant variant) {
      super(host, variant);
   }

   @Override
   protected AnnotationProperties createAnnotationProperties() {
      // Values are read on each call, so host changes affect only shapes created later.
      int color = this.host.getColor();
      int fillColor = this.host.getFillColor();
      float thickness = this.host.getThickness();
      float alpha = this.host.getAlpha();
      return new PolygonShape(color, fillColor, thickness, alpha, this.host.getBorderStylePreset());
   }

   @Override
   public AnnotationTool getAnnotationTool() {
      return AnnotationTool.POLYGON;
   }

   @Override
   public AnnotationCategory getAnnotationCategory() {
      return AnnotationCategory.POLYGON_ANNOTATIONS;
   }
}
