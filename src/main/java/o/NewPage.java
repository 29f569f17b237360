/*
 * Describes one page to be created and turns it into a NativeNewPageConfiguration for the native
 * layer. A Builder starts from a page size with an optional pattern, or from a page of an existing
 * document; build() copies its fields into an immutable NewPage. toNativeConfiguration() first
 * picks the page base (source document page, tiled pattern or empty page), then attaches at most
 * one item: an image, else a PDF page, else an item provider's configuration.
 */
package o;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Pair;

import com.pspdfkit.document.processor.PdfProcessorException;
import com.pspdfkit.document.providers.ContentResolverDataProvider;
import com.pspdfkit.framework.a;
import com.pspdfkit.framework.c;
import com.pspdfkit.framework.ha;
import com.pspdfkit.framework.jni.NativeDataDescriptor;
import com.pspdfkit.framework.jni.NativeDocument;
import com.pspdfkit.framework.jni.NativeImage;
import com.pspdfkit.framework.jni.NativeImageFactory;
import com.pspdfkit.framework.jni.NativeItemConfiguration;
import com.pspdfkit.framework.jni.NativeItemRelativePosition;
import com.pspdfkit.framework.jni.NativeItemZPosition;
import com.pspdfkit.framework.jni.NativeNewPageConfiguration;
import com.pspdfkit.framework.uf;
import com.pspdfkit.framework.v6;
import com.pspdfkit.utils.EdgeInsets;
import com.pspdfkit.utils.Size;

import java.io.IOException;

public final class NewPage {
  public static final Size A4_SIZE = new Size(595.0F, 842.0F);
  
  public static final Size A5_SIZE = new Size(420.0F, 595.0F);
  
  public static final Size LEGAL_SIZE;
  
  public static final Size LETTER_SIZE = new Size(612.0F, 792.0F);
  
  /**
   * Only read when documentSource is set; size-based builders leave it at 0.
   */
  private final int pageIndex;
  
  private final PagePattern pattern;
  
  private Size pageSize;
  
  private EdgeInsets margins;
  
  private int rotation;
  
  private int thumbnailBarBackgroundColor;
  
  private ha documentSource;
  
  private final PagePdfItems.PagePdf pdfItem;
  
  private final PageImageItems.PageImage imageItem;
  
  private final PageItemProvider itemProvider;
  
  public static Builder builder(Size paramSize) {
    c.a(paramSize, "pageSize");
    return new Builder(paramSize, PagePattern.BLANK);
  }
  
  public static Builder builder(Size paramSize, PagePattern paramPattern) {
    c.a(paramSize, "pageSize");
    c.a(paramPattern, "pattern");
    return new Builder(paramSize, paramPattern);
  }
  
  public static Builder builder(Document paramDocument, int paramInt) {
    c.a(paramDocument, "sourceDocument");
    return new Builder(paramDocument, paramInt);
  }
  
  /**
   * Image and PDF read failures surface as PdfProcessorException; the base page choice is
   * independent of which item is attached.
   */
  public final NativeNewPageConfiguration toNativeConfiguration() {
    NativeNewPageConfiguration nativeNewPageConfiguration1;
    // A source document wins over pattern and size; its page keeps its own size, so pageSize and
    // the background color are not passed.
    if (this.documentSource != null) {
      NativeDocument nativeDocument = this.documentSource.d();
      int i = this.pageIndex;
      int i2 = this.rotation;
      EdgeInsets edgeInsets2 = this.margins;
      nativeNewPageConfiguration1 = NativeNewPageConfiguration.createExternalDocumentPage(nativeDocument, i, i2, edgeInsets2);
    } else if (this.pattern != null && this.pattern.dataProvider != null) {
      Size size = this.pageSize;
      int i = this.rotation;
      // A color of 0 means none and is passed as null; any other value, such as 0xFFFFFFFF, is
      // boxed and sent on.
      Integer integer = (this.thumbnailBarBackgroundColor != 0) ? Integer.valueOf(this.thumbnailBarBackgroundColor) : null;
      EdgeInsets edgeInsets2 = this.margins;
      NativeDataDescriptor nativeDataDescriptor = v6.createNativeDataDescriptor(this.pattern.dataProvider);
      nativeNewPageConfiguration1 = NativeNewPageConfiguration.createTiledPatternPage(size, i, integer, edgeInsets2, nativeDataDescriptor);
    } else {
      Size size = this.pageSize;
      int i = this.rotation;
      Integer integer = (this.thumbnailBarBackgroundColor == 0) ? null : Integer.valueOf(this.thumbnailBarBackgroundColor);
      EdgeInsets edgeInsets2 = this.margins;
      nativeNewPageConfiguration1 = NativeNewPageConfiguration.createEmptyPage(size, i, integer, edgeInsets2);
    } 
    // An image item returns early, so a PDF item or item provider on the same page is not applied.
    if (this.imageItem != null)
      try {
        NativeItemRelativePosition nativeItemRelativePosition;
        PageImageItems.PageImage pageImage = this.imageItem;
        Matrix matrix = new Matrix();
        Pair pair = null;
        if (pageImage.bitmap != null) {
          Bitmap bitmap = pageImage.bitmap;
          pair = NativeImageFactory.fromBitmap(bitmap, 0);
        } else if (pageImage.uri != null) {
          Context context = pageImage.context;
          Uri uri = pageImage.uri;
          pair = NativeImageFactory.fromUri(context, uri);
        } 
        // Reached when the image has neither bitmap nor uri, or the factory returned null; the
        // IOException is rethrown below as PdfProcessorException.
        if (pair == null)
          throw new IOException("Couldn't open passed image."); 
        if (pageImage.pageRect != null) {
          // An explicit target rect is applied through the matrix, so no relative position is used.
          RectF rectF1 = new RectF(0.0F, 0.0F, ((Size)pair.second).width, ((Size)pair.second).height);
          // The destination passes pageRect.bottom as the RectF top and pageRect.top as its
          // bottom. For a 100x50 image and pageRect left 10, right 110, bottom 20, top 70, the
          // target is (10, 20, 110, 70), giving scale 1 and translation (10, 20); FILL scales each
          // axis separately, so aspect ratio is not kept.
          RectF rectF2 = new RectF(pageImage.pageRect.left, pageImage.pageRect.bottom, pageImage.pageRect.right, pageImage.pageRect.top);
          matrix.setRectToRect(rectF1, rectF2, Matrix.ScaleToFit.FILL);
          nativeItemRelativePosition = null;
        } else {
          // Maps by ordinal, so both enums must declare their constants in the same order;
          // position must be non-null when no pageRect is given.
          nativeItemRelativePosition = NativeItemRelativePosition.values()[pageImage.position.ordinal()];
        } 
        NativeItemZPosition nativeItemZPosition = NativeItemZPosition.values()[pageImage.zPosition.ordinal()];
        NativeItemConfiguration nativeItemConfiguration2 = new NativeItemConfiguration((NativeImage)pair.first, null, null, nativeItemRelativePosition, nativeItemZPosition, matrix);
        nativeNewPageConfiguration1.setItem(nativeItemConfiguration2);
        return nativeNewPageConfiguration1;
      } catch (IOException iOException) {
        throw new PdfProcessorException(iOException.getMessage());
      }  
    if (this.pdfItem != null) {
      NativeDataDescriptor nativeDataDescriptor;
      NativeItemRelativePosition nativeItemRelativePosition;
      PagePdfItems.PagePdf pagePdf = this.pdfItem;
      // Without a uri the item's data provider is used; with one, a string from uf.a is passed
      // straight to the descriptor, and only when that is null is the uri read through
      // ContentResolverDataProvider.
      if (pagePdf.uri == null) {
        nativeDataDescriptor = v6.createNativeDataDescriptor(pagePdf.dataProvider, pagePdf.password);
      } else {
        String str = uf.a(pagePdf.context, pagePdf.uri);
        if (str != null) {
          nativeDataDescriptor = new NativeDataDescriptor(str, null, pagePdf.password, null, null);
        } else {
          ContentResolverDataProvider contentResolverDataProvider1 = new ContentResolverDataProvider(pagePdf.uri);
          nativeDataDescriptor = v6.createNativeDataDescriptor(contentResolverDataProvider1, pagePdf.password);
        } 
      } 
      // A null position leaves placement to the item's matrix alone.
      if (pagePdf.position != null) {
        nativeItemRelativePosition = NativeItemRelativePosition.values()[pagePdf.position.ordinal()];
      } else {
        nativeItemRelativePosition = null;
      } 
      NativeItemZPosition nativeItemZPosition = NativeItemZPosition.values()[pagePdf.zPosition.ordinal()];
      NativeItemConfiguration nativeItemConfiguration2 = new NativeItemConfiguration(null, nativeDataDescriptor, pagePdf.pageIndex, nativeItemRelativePosition, nativeItemZPosition, pagePdf.matrix);
      nativeNewPageConfiguration1.setItem(nativeItemConfiguration2);
    } else if (this.itemProvider != null) {
      NativeItemConfiguration nativeItemConfiguration2 = this.itemProvider.toNativeItemConfiguration();
      nativeNewPageConfiguration1.setItem(nativeItemConfiguration2);
    } 
    return nativeNewPageConfiguration1;
  }
  
  @Override
  public final String toString() {
    // Only size, margins, rotation and color are printed; the source, pattern and items are left
    // out.
    return a.a("NewPage{pageSize=").append(this.pageSize).append(", margins=").append(this.margins).append(", rotation=").append(this.rotation).append(", thumbnailBarBackgroundColor=").append(this.thumbnailBarBackgroundColor).append('}').toString();
  }
  
  static {
    new Size(2384.0F, 3370.0F);
    LEGAL_SIZE = new Size(612.0F, 1008.0F);
    new Size(709.0F, 1001.0F);
    new Size(499.0F, 709.0F);
  }
  
  /**
   * The cast throws ClassCastException unless the passed document, when not null, is an ha.
   */
  private NewPage(Size paramSize, EdgeInsets paramEdgeInsets, int paramInt1, int paramInt2, Document paramDocument, int paramInt3, PagePattern paramPattern, PageImageItems.PageImage paramPageImage, PagePdfItems.PagePdf paramPagePdf, PageItemProvider paramItemProvider) {
    this.pageSize = paramSize;
    this.margins = paramEdgeInsets;
    this.rotation = paramInt1;
    this.thumbnailBarBackgroundColor = paramInt2;
    this.documentSource = (ha)paramDocument;
    this.pageIndex = paramInt3;
    this.pattern = paramPattern;
    this.pdfItem = paramPagePdf;
    this.imageItem = paramPageImage;
    this.itemProvider = paramItemProvider;
  }
  
  public static final class Builder {
    private final Size pageSize;
    
    /**
     * Margins default to a fresh EdgeInsets, so build() never passes null margins.
     */
    private EdgeInsets margins = new EdgeInsets();
    
    private final Document sourceDocument;
    
    private final int pageIndex;
    
    private final PagePattern pattern;
    
    /**
     * Public and mutable; set it before build(), since each build copies the current values.
     */
    public int rotation;
    
    private PagePdfItems.PagePdf pdfItem;
    
    private PageImageItems.PageImage imageItem;
    
    public int thumbnailBarBackgroundColor = 0;
    
    private PageItemProvider itemProvider;
    
    public final NewPage build() {
      return new NewPage(this.pageSize, this.margins, this.rotation, this.thumbnailBarBackgroundColor, this.sourceDocument, this.pageIndex, this.pattern, this.imageItem, this.pdfItem, this.itemProvider);
    }
    
    private Builder(Size param1Size, PagePattern param1Pattern) {
      this.sourceDocument = null;
      this.pageIndex = 0;
      this.pageSize = param1Size;
      this.pattern = param1Pattern;
    }
    
    /**
     * The new page takes the size of the source page at that index, and no pattern is kept, so
     * toNativeConfiguration uses the external-document branch.
     */
    private Builder(Document param1Document, int param1Int) {
      this.sourceDocument = param1Document;
      this.pageIndex = param1Int;
      this.pageSize = param1Document.getPageSize(param1Int);
      this.pattern = null;
    }
  }
}
