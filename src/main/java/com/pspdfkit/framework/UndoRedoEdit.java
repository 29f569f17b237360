/*
 * Base for executors that undo and redo one class of edit. Subclasses supply doUndo and doRedo,
 * and the final undo and redo run them and then notify an optional listener on the main thread.
 */
package com.pspdfkit.framework;

import com.pspdfkit.undo.exceptions.RedoEditFailedException;
import com.pspdfkit.undo.exceptions.UndoEditFailedException;
import com.pspdfkit.utils.PdfLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class UndoRedoEdit<T extends Action> implements AnnotationFilter<T> {
   private final Class<T> editClass;
   private final UndoRedoEdit.UndoExecutorListener<? super T> listener;

   protected UndoRedoEdit(Class<T> editClass, UndoRedoEdit.UndoExecutorListener<? super T> listener) {
      super();
      // Only editClass is required; a null listener turns notification off.
      CommonUtils.checkNotNull(editClass, "editClass");
      this.editClass = editClass;
      this.listener = listener;
   }

   private void notifyListener(T edit) {
      if (this.listener != null) {
         // Delivery goes through the AndroidSchedulers.mainThread() scheduler, so it can arrive after
         // undo or redo has returned.
         Observable.just(this.listener).observeOn(AndroidSchedulers.mainThread()).subscribe((executorListener) -> {
            this.notifyListenerSafely(edit, executorListener);
         });
      }

   }

   public final Class<T> getEditClass() {
      return this.editClass;
   }

   public final void redo(T edit) throws RedoEditFailedException {
      // If doRedo throws, the exception propagates and the listener isn't notified; the same holds
      // for undo.
      this.doRedo(edit);
      this.notifyListener(edit);
   }

   public final void undo(T edit) throws UndoEditFailedException {
      this.doUndo(edit);
      this.notifyListener(edit);
   }

   private void notifyListenerSafely(Action edit, UndoRedoEdit.UndoExecutorListener executorListener) throws Exception {
      // Exceptions from the listener are logged and swallowed here, so they never reach the
      // subscription, which has no error handler.
      try {
         executorListener.onEditExecuted(this, edit);
      } catch (Exception exception) {
         PdfLog.e("PSPDFKit.UndoRedo", exception, "UndoExecutorListener listener threw unexpected exception");
         return;
      }

   }

   protected abstract void doRedo(T edit) throws RedoEditFailedException;

   protected abstract void doUndo(T edit) throws UndoEditFailedException;

   public interface UndoExecutorListener<T extends Action> {
      void onEditExecuted(UndoRedoEdit<? extends T> executor, T edit);
   }
}
