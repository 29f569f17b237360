/*
 * Writes the pages a print job asks for into the descriptor the print framework supplies, using
 * native PDF generation. The constructor fixes density and color mode from the print attributes.
 * onWrite gathers the requested pages into a set, fills a NativePrintConfiguration with them and
 * the stored settings, and subscribes the generation through CompletableSubscribeOn on the
 * long-running scheduler. Completion or failure goes to the write callback, and the cancellation
 * signal disposes the subscription and reports cancellation.
 */
package com.pspdfkit.framework;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import com.pspdfkit.framework.jni.NativePrintConfiguration;
import com.pspdfkit.framework.jni.NativePrintProcessor;
import com.pspdfkit.utils.Size;

import io.reactivex.BackpressureStrategy;
import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import java.io.FileOutputStream;
import java.util.HashSet;

import o.MediaSessionCompat$Token;
import o.ThreadLocalBufferManager$ThreadLocalBufferManagerHolder;
import o.findDeserializationContentConverter;
import o.findDeserializationType;
import o.findKeyDeserializer;
import o.findPropertyDefaultValue;
import o.getErasedSignature;
import o.packageVersionFor;
import o.parseVersionPart;

class PrintPdfWriter implements PrintTaskHandler {
   private final DocumentSource source;
   private final Size mediaSize;
   private final boolean preview;
   private int density;
   private final boolean monochrome;

   public PrintPdfWriter(DocumentSource source, Size mediaSize, PrintAttributes attributes, boolean preview) {
      super();
      int requestedDensity;
      if (attributes.getResolution() != null) {
         int maxDensity;
         if (preview) {
            maxDensity = 72;
         } else {
            maxDensity = 150;
         }

         // Density is the larger of the two DPI values, capped at 72 for previews and 150
         // otherwise. 300 by 600 gives 150; 100 by 100 gives 72 in preview and 100 otherwise.
         // Without a resolution the density is 150.
         requestedDensity = Math.min(maxDensity, Math.max(attributes.getResolution().getHorizontalDpi(), attributes.getResolution().getVerticalDpi()));
      } else {
         requestedDensity = 150;
      }

      boolean isMonochrome;
      // Color mode 1 is PrintAttributes.COLOR_MODE_MONOCHROME; any other mode prints in color.
      if (attributes.getColorMode() == 1) {
         isMonochrome = true;
      } else {
         isMonochrome = false;
      }

      this.density = 150;
      this.source = source;
      this.mediaSize = mediaSize;
      this.density = requestedDensity;
      this.monochrome = isMonochrome;
      this.preview = preview;
   }

   public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor descriptor, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback) {
      HashSet<Integer> pages = new HashSet<>();
      int rangeCount = pageRanges.length;

      for (int rangeIndex = 0; rangeIndex < rangeCount; ++rangeIndex) {
         PageRange range = pageRanges[rangeIndex];

         // Ranges are inclusive at both ends and the set drops overlaps, so [0-2] and [1-3] become
         // pages 0 to 3, each once.
         for (int page = range.getStart(); page <= range.getEnd(); ++page) {
            pages.add(page);
         }
      }

      NativePrintConfiguration configuration = NativePrintConfiguration.create(this.source.getNativeDocument());
      configuration.setPagesToPrint(pages);
      // The cast truncates fractional sizes, so 612.7 becomes 612.
      configuration.setMediaSize((int)this.mediaSize.width, (int)this.mediaSize.height);
      configuration.setDensity(this.density);
      configuration.setMonochrome(this.monochrome);
      configuration.setPreview(this.preview);
      // The shared page cache from GlobalServices is handed to the native code along with the
      // settings.
      configuration.setCache(GlobalServices.getPageCache().getNativeCache());
      ThreadLocalBufferManager$ThreadLocalBufferManagerHolder completable = parseVersionPart.create((emitter) -> {
         generatePdf(configuration, descriptor, emitter);
      }, BackpressureStrategy.LATEST).ignoreElements();
      findDeserializationContentConverter scheduler = GlobalServices.getNgManager().getLongRunningScheduler();
      findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
      // CompletableSubscribeOn makes the generation start on the long-running scheduler, not on
      // the caller's thread.
      ThreadLocalBufferManager$ThreadLocalBufferManagerHolder subscribeOn = new CompletableSubscribeOn(completable, scheduler);
      // Applies the globally installed assembly hook, if any.
      findKeyDeserializer assemblyHook = MediaSessionCompat$Token.MediaBrowserCompat$ItemReceiver;
      findDeserializationType subscription = (assemblyHook != null
            ? (ThreadLocalBufferManager$ThreadLocalBufferManagerHolder) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribeOn)
            : subscribeOn).read(new getErasedSignature() {
         @Override
         public void onComplete() {
            if (isDisposed()) {
               return;
            }
            callback.onWriteFinished(pageRanges);
         }

         @Override
         public void onError(Throwable throwable) {
            if (isDisposed()) {
               return;
            }
            // Failure is reported with a null message, so no error text reaches the print
            // framework.
            callback.onWriteFailed(null);
         }
      });
      // The cancel listener is set only after the subscription exists, so it has something to
      // dispose.
      cancellationSignal.setOnCancelListener(() -> {
         cancelWrite(subscription, callback);
      });
   }

   private static void generatePdf(NativePrintConfiguration configuration, ParcelFileDescriptor descriptor, packageVersionFor emitter) throws Exception {
      // Output is streamed into a FileOutputStream over the descriptor's file descriptor, and the
      // emitter is handed to the processor delegate.
      NativePrintProcessor.asyncGenerateToDataSink(configuration, ProcessorHelper.createProcessorDelegate(emitter), new DataSink(new FileOutputStream(descriptor.getFileDescriptor())));
   }

   private static void cancelWrite(findDeserializationType subscription, PrintDocumentAdapter.WriteResultCallback callback) {
      // The subscription is disposed first, and only then does the callback report cancellation.
      subscription.dispose();
      callback.onWriteCancelled();
   }

}
