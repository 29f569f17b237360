/*
 * ContentProvider used only to run startup work when the app process loads providers. onCreate
 * builds a completable from the context, moves its subscription onto a scheduler, lets an optional
 * assembly hook wrap it, and subscribes. Every data method answers with nothing: zero rows or
 * null.
 */
package o;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pspdfkit.framework.b;
import com.pspdfkit.framework.uf;

import io.reactivex.internal.operators.completable.CompletableSubscribeOn;

public class InitProvider extends ContentProvider {
   @Override
   public boolean onCreate() {
      Context context = this.getContext();
      if(context != null) {
         CompletableTask task = uf.b(context);
         TaskScheduler scheduler = b.q().b();
         NullChecks.requireNonNull(scheduler, "scheduler is null");
         // Subscribing on the scheduler runs the task there instead of on the thread that calls
         // onCreate.
         CompletableTask subscribeOn = new CompletableSubscribeOn(task, scheduler);
         ThrowingFunction hook = PluginHooks.completableAssemblyHook;
         if(hook != null) {
            // When a hook is set, whatever it returns replaces the completable that gets
            // subscribed.
            subscribeOn = (CompletableTask)PluginHooks.apply(hook, subscribeOn);
         }

         // The subscription has no callbacks, so the outcome of the task is not observed here.
         subscribeOn.subscribe();
      }

      // Returning true tells the system the provider loaded, whether or not a context was present.
      return true;
   }

   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   @Override
   public String getType(Uri uri) {
      return null;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      return null;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
   }
}
