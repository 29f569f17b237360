/*
 * Speaks a single text through Android TextToSpeech, with at most one speaker alive at a time.
 * speak first releases any current Speaker, then builds a new one and holds it in a static field.
 * Once the engine is ready it calls onInit, which on success runs the speaking on the background
 * scheduler and releases the engine from the action given at subscription. stop releases the
 * current speaker and clears the field.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.widget.Toast;

import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

import o.MediaSessionCompat$Token;
import o.ThreadLocalBufferManager$ThreadLocalBufferManagerHolder;
import o._close;
import o.findDeserializationContentConverter;
import o.findDeserializationType;
import o.findKeyDeserializer;
import o.findPropertyDefaultValue;

public class TextToSpeechHelper {
   private static Speaker instance;

   public static void stop() {
      if (instance != null) {
         instance.release();
         instance = null;
      }
   }

   public static void speak(Context context, String text) {
      stop();
      // A null text only stops what is already playing.
      if (text != null) {
         instance = new Speaker(context, text);
      }

   }

   static final class Speaker implements TextToSpeech.OnInitListener {
      private TextToSpeech tts;
      private final Context context;
      private findDeserializationType subscription;
      private String text;

      public Speaker(Context context, String text) {
         super();
         // The application context serves both the engine and the error toast, so the Speaker
         // doesn't keep the caller's context.
         this.context = context.getApplicationContext();
         this.tts = new TextToSpeech(this.context, this);
         this.text = ColorFormatter.format(text);
      }

      @Override
      public final void onInit(int status) {
         // -1 is TextToSpeech.ERROR. The toast uses duration 0, Toast.LENGTH_SHORT, and nothing is
         // spoken.
         if (status == -1) {
            Toast.makeText(this.context, 2132017743, 0).show();
         } else {
            ThreadLocalBufferManager$ThreadLocalBufferManagerHolder completable = ThreadLocalBufferManager$ThreadLocalBufferManagerHolder.read((emitter) -> {
               this.speakText(emitter);
            });
            findDeserializationContentConverter scheduler = GlobalServices.getNgManager().getBackgroundScheduler();
            findPropertyDefaultValue.AudioAttributesCompatParcelizer(scheduler, "scheduler is null");
            ThreadLocalBufferManager$ThreadLocalBufferManagerHolder subscribeOn = new CompletableSubscribeOn(completable, scheduler);
            // Applies the globally installed assembly hook, if any.
            findKeyDeserializer assemblyHook = MediaSessionCompat$Token.MediaBrowserCompat$ItemReceiver;
            this.subscription = (assemblyHook != null
                  ? (ThreadLocalBufferManager$ThreadLocalBufferManagerHolder) MediaSessionCompat$Token.IconCompatParcelizer(assemblyHook, subscribeOn)
                  : subscribeOn).IconCompatParcelizer(() -> {
               // The action passed here calls release, which disposes this same subscription and
               // shuts down the engine.
               this.release();
            });
         }

      }

      private void speakText(_close emitter) throws Exception {
         this.tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
               emitter.AudioAttributesCompatParcelizer();
            }

            @Override
            public void onError(String utteranceId) {
            }
         });
         if (Build.VERSION.SDK_INT >= 21) {
            // Mode 0 is QUEUE_FLUSH, so this text replaces anything still queued; the utterance id
            // is null.
            this.tts.speak(this.text, 0, null, null);
         } else {
            this.tts.speak(this.text, 0, null);
         }

      }

      private void release() {
         CommonUtils.disposeQuietly(this.subscription);
         this.subscription = null;
         this.tts.stop();
         // After shutdown the engine can't be reused, so each speak call needs a new Speaker.
         this.tts.shutdown();
      }
   }
}
