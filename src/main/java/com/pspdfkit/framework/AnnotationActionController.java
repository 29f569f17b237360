/*
 * Links annotation copy, cut and paste to on-screen feedback in a PdfFragment. The real work is
 * done by an AnnotationActionDelegate, and each call here adds steps to the result it returns. The
 * result is moved to the main thread, passed through any registered assembly hook, and then given
 * a UI step: a short toast when a copy or cut completes, and, when a paste succeeds, selecting the
 * pasted annotation, notifying the fragment and showing a toast. These steps run only when the
 * caller subscribes to the returned source. canPaste and setAnnotationHandler forward straight to
 * the delegate.
 */
package com.pspdfkit.framework;

import android.content.Context;
import android.graphics.PointF;
import android.widget.Toast;

import com.pspdfkit.ui.PdfFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.maybe.MaybeObserveOn;

import lib.PdfAnnotation;
import lib.RxAction;
import lib.RxCompletable;
import lib.RxConsumer;
import lib.RxFunction;
import lib.RxHooks;
import lib.RxMaybe;
import lib.RxPreconditions;
import lib.RxScheduler;

public class AnnotationActionController implements AnnotationActionsApi {

  private final AnnotationActionDelegate delegate;
  /**
   * Holds the application context rather than the Context passed in, so toasts do not keep the
   * caller's own context alive.
   */
  private final Context appContext;


  private final PdfFragment pdfFragment;

  public AnnotationActionController(Context context, PdfFragment pdfFragment, ActionSink sink) {
    appContext = context.getApplicationContext();
    this.pdfFragment = pdfFragment;
    // The delegate is built once, from the fragment's configuration as it is at construction.
    delegate = new AnnotationActionDelegate(appContext, pdfFragment.getConfiguration(), sink);
  }

  private void showErrorToast() {
    Toast.makeText(appContext, 2132017419, Toast.LENGTH_SHORT).show();
  }

  private void showInfoToast() {
    Toast.makeText(appContext, 2132017422, Toast.LENGTH_SHORT).show();
  }

  /**
   * Selects the annotation, tells the fragment it changed so it is redrawn, and shows a short
   * toast, in that order. Both paste methods call this only from their success step, which runs on
   * the main thread.
   */
  private void selectAndNotify(PdfAnnotation annotation) {
    pdfFragment.setSelectedAnnotation(annotation);
    pdfFragment.notifyAnnotationHasChanged(annotation);
    Toast.makeText(appContext, 2132017430, Toast.LENGTH_SHORT).show();
  }

  public void setAnnotationHandler(DocumentSource source) {
    delegate.setAnnotationHandler(source);
  }

  @Override
  public RxCompletable copyAnnotation(PdfAnnotation annotation) {
    RxCompletable source = delegate.copyAnnotation(annotation);
    RxScheduler scheduler = AndroidSchedulers.mainThread();
    RxPreconditions.requireNonNull(scheduler, "scheduler is null");
    // Observing on the main thread makes the completion step below run on the UI thread, which the
    // toast needs, whatever thread the delegate finishes on.
    RxCompletable observed = new CompletableObserveOn(source, scheduler);
    // A registered assembly hook may wrap the observed source.
    RxFunction hook = RxHooks.completableAssemblyHook;
    RxCompletable completable = hook != null ? (RxCompletable) RxHooks.applyHook(hook, observed) : observed;
    RxAction onComplete = () -> showErrorToast();
    RxConsumer onSubscribe = Functions.emptyConsumer();
    RxConsumer onError = Functions.emptyConsumer();
    // Only the completion step in the third slot does anything here; subscribe and error are empty
    // consumers and the other actions are no-ops, so a failed copy shows no toast.
    return completable.doOnLifecycle(onSubscribe, onError, onComplete, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION,
        Functions.EMPTY_ACTION);
  }

  @Override
  public RxCompletable cutAnnotation(PdfAnnotation annotation) {
    RxCompletable source = delegate.cutAnnotation(annotation);
    RxScheduler scheduler = AndroidSchedulers.mainThread();
    RxPreconditions.requireNonNull(scheduler, "scheduler is null");
    RxCompletable observed = new CompletableObserveOn(source, scheduler);
    // A registered assembly hook may wrap the observed source.
    RxFunction hook = RxHooks.completableAssemblyHook;
    RxCompletable completable = hook != null ? (RxCompletable) RxHooks.applyHook(hook, observed) : observed;
    RxAction onComplete = () -> showInfoToast();
    RxConsumer onSubscribe = Functions.emptyConsumer();
    RxConsumer onError = Functions.emptyConsumer();
    return completable.doOnLifecycle(onSubscribe, onError, onComplete, Functions.EMPTY_ACTION, Functions.EMPTY_ACTION,
        Functions.EMPTY_ACTION);
  }

  @Override
  public boolean canPaste() {
    return delegate.canPaste();
  }

  private void selectAndNotifyAnnotation(PdfAnnotation annotation) {
    pdfFragment.setSelectedAnnotation(annotation);
    pdfFragment.notifyAnnotationHasChanged(annotation);
    Toast.makeText(appContext, 2132017430, Toast.LENGTH_SHORT).show();
  }

  @Override
  public RxMaybe<PdfAnnotation> pasteAnnotation(int pageIndex) {
    RxMaybe source = delegate.pasteAnnotation(pageIndex);
    RxScheduler scheduler = AndroidSchedulers.mainThread();
    RxPreconditions.requireNonNull(scheduler, "scheduler is null");
    RxMaybe observed = new MaybeObserveOn<>(source, scheduler);
    // A registered assembly hook may wrap the observed source.
    RxFunction hook = RxHooks.maybeAssemblyHook;
    RxMaybe maybe = hook != null ? (RxMaybe) RxHooks.applyHook(hook, observed) : observed;
    // doOnSuccess fires only when the paste yields an annotation. An empty result selects nothing
    // and shows no toast, and an error passes through to the subscriber.
    return maybe.doOnSuccess((RxConsumer<PdfAnnotation>) this::selectAndNotifyAnnotation);
  }

  @Override
  public RxMaybe<PdfAnnotation> pasteAnnotation(int pageIndex, PointF point) {
    RxMaybe source = delegate.pasteAnnotation(pageIndex, point);
    RxScheduler scheduler = AndroidSchedulers.mainThread();
    RxPreconditions.requireNonNull(scheduler, "scheduler is null");
    RxMaybe observed = new MaybeObserveOn<>(source, scheduler);
    // A registered assembly hook may wrap the observed source.
    RxFunction hook = RxHooks.maybeAssemblyHook;
    RxMaybe maybe = hook != null ? (RxMaybe) RxHooks.applyHook(hook, observed) : observed;
    return maybe.doOnSuccess((RxConsumer<PdfAnnotation>) this::selectAndNotify);
  }
}
