/*
 * Carries image properties in final fields that the constructor sets once. The constructor takes
 * width, height and orientation first, then alpha, animated and grayscale, which is not the order
 * the fields are declared in.
 */
package ui;

public class ImageInfo {
   public final boolean hasAlpha;
   /**
    * The dimensions and orientation are boxed, so they may be null.
    */
   public final Integer width;
   public final Integer height;
   public final boolean isGrayscale;
   public final boolean isAnimated;
   public final Integer orientation;

   public ImageInfo(Integer width, Integer height, Integer orientation, boolean hasAlpha, boolean isAnimated, boolean isGrayscale) {
      this.width = width;
      this.height = height;
      this.orientation = orientation;
      this.hasAlpha = hasAlpha;
      this.isAnimated = isAnimated;
      this.isGrayscale = isGrayscale;
   }

   /**
    * A mutable public holder whose defaults are null dimensions and orientation and all flags
    * false.
    */
   public static class Builder {
      public Integer width = null;
      public Integer height = null;
      public Integer orientation = null;
      public boolean hasAlpha = false;
      public boolean isAnimated = false;
      public boolean isGrayscale = false;
   }
}
