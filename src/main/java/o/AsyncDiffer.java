/*
 * Keeps the current list for a list adapter and turns each new submission into update calls on a
 * ListUpdateCallback. Identical, null and first lists are handled at once on the calling thread.
 * Other lists are compared with DiffUtil on the config's background executor. The result is then
 * posted to the main-thread executor and applied only if no newer submission has started since.
 * After each applied change the optional commit callback runs.
 */
package o;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class AsyncDiffer<T> {
    /**
     * Shared default that posts runnables to the main looper, used when the config supplies no
     * main-thread executor.
     */
    private static final Executor MAIN_THREAD_EXECUTOR = new MainThreadExecutor();
    final AsyncDifferConfig<T> config;
    /**
     * Raised on every submitList; a posted diff result is applied only while this still equals the
     * generation it was started with.
     */
    int mMaxScheduledGeneration;
    Executor mMainThreadExecutor;
    /**
     * Null until the first non-null list is submitted, and again after a null submission.
     */
    List<T> mList;

    /**
     * Read-only view over mList, not a copy, so later changes to the submitted list show through
     * it.
     */
    public List<T> mReadOnlyList = Collections.emptyList();
    /**
     * Copy-on-write so iteration in latchList is not disturbed by listeners added or removed at
     * the same time.
     */
    final List<ListListener<T>> mListeners = new CopyOnWriteArrayList<ListListener<T>>();
    final ListUpdateCallback mUpdateCallback;

    public interface ListListener<T> {
    }

    static final class MainThreadExecutor implements Executor {
        final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public final void execute(Runnable runnable) {
            this.handler.post(runnable);
        }
    }

    public AsyncDiffer(ListUpdateCallback listUpdateCallback, AsyncDifferConfig<T> asyncDifferConfig) {
        this.mUpdateCallback = listUpdateCallback;
        this.config = asyncDifferConfig;
        if (asyncDifferConfig.getMainThreadExecutor() != null) {
            this.mMainThreadExecutor = asyncDifferConfig.getMainThreadExecutor();
        } else {
            this.mMainThreadExecutor = MAIN_THREAD_EXECUTOR;
        }
    }

    public final void submitList(final List<T> list, final Runnable runnable) {
        // Incremented even for the immediate cases. For example, submitting list A starts a diff
        // under generation 1; submitting null then makes it 2, so A's diff arrives with 1 and is
        // dropped.
        final int runGeneration = ++this.mMaxScheduledGeneration;
        final List<T> oldList = mList;
        // Identity check only: an equal but distinct list still goes through the diff.
        if (list == oldList) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        if (list == null) {
            // oldList cannot be null here, because null and null already matched the identity
            // check.
            int countRemoved = oldList.size();
            this.mList = null;
            this.mReadOnlyList = Collections.emptyList();
            mUpdateCallback.onRemoved(0, countRemoved);
            latchList(runnable);
            return;
        }
        if (oldList == null) {
            // A first list is reported as one insert of all its items, with no diff.
            this.mList = list;
            this.mReadOnlyList = Collections.unmodifiableList(list);
            mUpdateCallback.onInserted(0, list.size());
            latchList(runnable);
            return;
        }
        // Both lists are read on the background thread, so neither should be changed until the
        // result is applied.
        this.config.getBackgroundThreadExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                    @Override
                    public final int getOldListSize() {
                        return oldList.size();
                    }

                    @Override
                    public final int getNewListSize() {
                        return list.size();
                    }

                    @Override
                    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                        final Object oldItem = oldList.get(oldItemPosition);
                        final Object newItem = list.get(newItemPosition);
                        if (oldItem != null && newItem != null) {
                            return AsyncDiffer.this.config.getDiffCallback().areItemsTheSame((T)oldItem, (T)newItem);
                        }
                        // Two nulls count as the same item; a null paired with a non-null item
                        // does not.
                        return oldItem == null && newItem == null;
                    }

                    @Override
                    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                        final Object oldItem = oldList.get(oldItemPosition);
                        final Object newItem = list.get(newItemPosition);
                        if (oldItem != null && newItem != null) {
                            return AsyncDiffer.this.config.getDiffCallback().areContentsTheSame((T)oldItem, (T)newItem);
                        }
                        if (oldItem == null && newItem == null) {
                            return true;
                        }
                        // DiffUtil asks for contents only for pairs reported as the same item, so
                        // a single null cannot reach here through that path.
                        throw new AssertionError();
                    }

                    @Override
                    public final Object getChangePayload(int oldItemPosition, int newItemPosition) {
                        final Object oldItem = oldList.get(oldItemPosition);
                        final Object newItem = list.get(newItemPosition);
                        if (oldItem != null && newItem != null) {
                            return AsyncDiffer.this.config.getDiffCallback().getChangePayload((T)oldItem, (T)newItem);
                        }
                        // Payloads are asked for only when contents differ, which two nulls never
                        // do.
                        throw new AssertionError();
                    }
                });
                mMainThreadExecutor.execute(new Runnable() {
                    @Override
                    public final void run() {
                        // Only the latest submitted list is applied.
                        if (mMaxScheduledGeneration == runGeneration) {
                            final AsyncDiffer mDiffer = AsyncDiffer.this;
                            final List newList = list;
                            final DiffUtil.DiffResult result = diffResult;
                            Runnable commitCallback = runnable;
                            // mList and mReadOnlyList are replaced before dispatchUpdatesTo, so
                            // code called back during dispatch reads the new list.
                            mDiffer.mList = (List<T>)newList;
                            mDiffer.mReadOnlyList = Collections.unmodifiableList((List<? extends T>)newList);
                            result.dispatchUpdatesTo(mDiffer.mUpdateCallback);
                            mDiffer.latchList(commitCallback);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs the commit callback, if any, after the new list is in place.
     */
    final void latchList(Runnable runnable) {
        final Iterator<ListListener<T>> iterator = this.mListeners.iterator();
        while (iterator.hasNext()) {
            iterator.next();
        }
        if (runnable != null) {
            runnable.run();
        }
    }
}
