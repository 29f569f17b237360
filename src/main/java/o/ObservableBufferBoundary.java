/*
 * Collects source items into buffers and emits each buffer downstream whenever a separate boundary
 * observable signals. BufferBoundaryObserver subscribes to the source and holds the current buffer
 * under its own lock. After passing itself downstream, it subscribes a BoundaryObserver to the
 * boundary, and each boundary item swaps in a fresh buffer from the supplier and emits the old
 * one. Completion of either stream flushes the last buffer through the queue-drain loop, and an
 * error from either stream disposes both subscriptions.
 */
package o;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.observers.QueueDrainObserver;
import io.reactivex.internal.queue.MpscLinkedQueue;
import io.reactivex.internal.util.QueueDrainHelper;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.SerializedObserver;

import java.util.Collection;
import java.util.concurrent.Callable;

public final class ObservableBufferBoundary<T, U extends Collection<? super T>, B> extends DescribedObservable<T, U> {
  private ObservableSource<B> boundary;
  private Callable<U> bufferSupplier;
  
  public ObservableBufferBoundary(ObservableSource<T> source, ObservableSource<B> boundary, Callable<U> bufferSupplier)
  {
    super(source);
    this.boundary = boundary;
    this.bufferSupplier = bufferSupplier;
  }
  
  @Override
  public final void subscribeActual(Observer<? super U> observer)
  {
    // SerializedObserver keeps onNext calls from the source thread and the boundary thread from
    // overlapping downstream.
    this.source.subscribe(new BufferBoundaryObserver<>(new SerializedObserver<>(observer), this.bufferSupplier, this.boundary));
  }
  
  static final class BoundaryObserver<T, U extends Collection<? super T>, B>
    extends DisposableObserver<B>
  {
    private ObservableBufferBoundary.BufferBoundaryObserver<T, U, B> parent;
    
    BoundaryObserver(ObservableBufferBoundary.BufferBoundaryObserver<T, U, B> parent)
    {
      this.parent = parent;
    }
    
    @Override
    public final void onNext(B value)
    {
      parent.emit();
    }
    
    @Override
    public final void onError(Throwable e)
    {
      parent.onError(e);
    }
    
    @Override
    public final void onComplete()
    {
      parent.onComplete();
    }
  }
  
  static final class BufferBoundaryObserver<T, U extends Collection<? super T>, B>
    extends QueueDrainObserver
    implements Disposable
  {
    private Disposable boundaryDisposable;
    private U buffer;
    private Callable<U> bufferSupplier;
    private ObservableSource<B> boundary;
    private Disposable upstream;
    
    @Override
    public final void accept(Observer observer, Object value)
    {
      // Drain-loop hook that forwards each dequeued buffer downstream.
      downstream.onNext((U) value);
    }
    
    BufferBoundaryObserver(Observer<? super U> actual, Callable<U> bufferSupplier, ObservableSource<B> boundary)
    {
      super(actual, new MpscLinkedQueue());
      this.bufferSupplier = bufferSupplier;
      this.boundary = boundary;
    }
    
    @Override
    public final void onSubscribe(Disposable upstream)
    {
      // Rejects a second subscription; validate disposes the new Disposable and reports the
      // protocol violation.
      if (DisposableHelper.validate(this.upstream, upstream)) {
        this.upstream = upstream;
      } else {
        return;
      }
      U initialBuffer;
      try
      {
        // A supplier failure here happens before downstream has received onSubscribe, so
        // EmptyDisposable.error sends both onSubscribe and onError.
        initialBuffer = ObjectHelper.requireNonNull(bufferSupplier.call(), "The buffer supplied is null");
      }
      catch (Throwable e)
      {
        Exceptions.throwIfFatal(e);
        cancelled = true;
        upstream.dispose();
        EmptyDisposable.error(e, downstream);
        return;
      }
      buffer = initialBuffer;
      BoundaryObserver<T, U, B> boundaryObserver = new BoundaryObserver<>(this);
      boundaryDisposable = boundaryObserver;
      // Downstream is told first so it can dispose synchronously; the cancelled check then skips
      // subscribing to the boundary.
      downstream.onSubscribe(this);
      if (!cancelled) {
        boundary.subscribe(boundaryObserver);
      }
    }
    
    @Override
    public final void onNext(Object t)
    {
      synchronized (this)
      {
        U current = buffer;
        // A null buffer means completion has already flushed it, so late items are dropped.
        if (current == null) {
          return;
        }
        current.add((T) t);
      }
    }
    
    @Override
    public final void onError(Throwable t)
    {
      dispose();
      downstream.onError(t);
    }
    
    @Override
    public final void onComplete()
    {
      U completed;
      synchronized (this)
      {
        completed = buffer;
        if (completed == null) {
          return;
        }
        // Clearing the buffer under the lock turns a second completion signal, from the source and
        // the boundary both completing, into a no-op.
        buffer = null;
      }
      ((SimplePlainQueue)queue).offer(completed);
      done = true;
      // enter() lets only one thread run the drain loop; a thread that loses the race leaves the
      // buffer for the thread already draining.
      if (enter()) {
        QueueDrainHelper.drainLoop(queue, downstream, false, this, this);
      }
    }
    
    @Override
    public final void dispose()
    {
      if (!cancelled)
      {
        cancelled = true;
        boundaryDisposable.dispose();
        upstream.dispose();
        // Queued buffers are discarded only when no drain is running.
        if (enter()) {
          queue.clear();
        }
      }
    }
    
    @Override
    public final boolean isDisposed()
    {
      return cancelled;
    }
    
    // Swaps in a fresh buffer and emits the filled one.
    final void emit()
    {
      U nextBuffer;
      try
      {
        // The new buffer is created outside the lock, so a slow or throwing supplier never blocks
        // onNext.
        nextBuffer = ObjectHelper.requireNonNull(bufferSupplier.call(), "The buffer supplied is null");
      }
      catch (Throwable e)
      {
        Exceptions.throwIfFatal(e);
        dispose();
        downstream.onError(e);
        return;
      }
      U filled;
      synchronized (this)
      {
        filled = buffer;
        // onComplete has already flushed the buffer, so this boundary signal emits nothing.
        if (filled == null) {
          return;
        }
        buffer = nextBuffer;
      }
      // fastPathEmit delivers directly when uncontended and otherwise enqueues the buffer for the
      // active drain.
      fastPathEmit(filled, false, this);
    }
  }
}
