package com.prirero.android.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs {@link #doInBackground} on a background thread and hands its result to {@link #onSuccess},
 * or its failure (wrapped in an ExecutionException) to {@link #onError}, on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    protected abstract Result doInBackground(Params... params) throws Exception;

    public abstract void onSuccess(Result result);

    public abstract void onError(Throwable throwable);

    @SafeVarargs
    public final void execute(final Params... params) {
        final FutureTask<Result> task = new FutureTask<Result>(() -> doInBackground(params)) {
            @Override
            protected void done() {
                MAIN.post(() -> {
                    Result result;
                    try {
                        result = get();
                    } catch (Exception e) {
                        onError(e);
                        return;
                    }
                    onSuccess(result);
                });
            }
        };
        EXECUTOR.execute(task);
    }
}
