/*
 * Part of the local replacement of Firebase Cloud Storage (see FirebaseStorage): a transfer that
 * runs on the storage's background threads. Progress listeners are told on that thread; the
 * other listeners as the task they add to says.
 */
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public abstract class StorageTask<T> extends Task<T> {
    private final TaskCompletionSource<T> source = new TaskCompletionSource<>();
    private final List<OnProgressListener<? super T>> progressListeners = new ArrayList<>();
    private T lastProgress;

    /** Does the transfer, telling progress(), and returns the final snapshot. */
    abstract T run() throws Exception;

    StorageTask<T> start() {
        FirebaseStorage.getInstance().executor.execute(() -> {
            try {
                source.setResult(run());
            } catch (Exception e) {
                // Every failure becomes a StorageException that only wraps its cause, without the
                // error codes that Firebase's StorageException carries.
                source.setException(e instanceof StorageException ? e : new StorageException(e));
            }
        });
        return this;
    }

    void progress(T snapshot) {
        List<OnProgressListener<? super T>> listeners;
        synchronized (this) {
            lastProgress = snapshot;
            listeners = new ArrayList<>(progressListeners);
        }
        for (OnProgressListener<? super T> listener : listeners) listener.onProgress(snapshot);
    }

    /** A listener added after progress was made hears of the latest at once. */
    public StorageTask<T> addOnProgressListener(OnProgressListener<? super T> listener) {
        T last;
        synchronized (this) {
            progressListeners.add(listener);
            last = lastProgress;
        }
        if (last != null) listener.onProgress(last);
        return this;
    }

    private Task<T> task() {
        return source.getTask();
    }

    @Override
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        task().addOnFailureListener(listener);
        return this;
    }

    @Override
    public Task<T> addOnFailureListener(Activity activity, OnFailureListener listener) {
        task().addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        task().addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        task().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public Task<T> addOnSuccessListener(Activity activity, OnSuccessListener<? super T> listener) {
        task().addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        task().addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public Task<T> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        task().addOnCanceledListener(executor, listener);
        return this;
    }

    @Override
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        task().addOnCompleteListener(listener);
        return this;
    }

    @Override
    public Task<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
        task().addOnCompleteListener(executor, listener);
        return this;
    }

    @Override
    public Exception getException() {
        return task().getException();
    }

    @Override
    public T getResult() {
        return task().getResult();
    }

    @Override
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        return task().getResult(type);
    }

    /**
     * There is no cancel(), pause() or resume() here, so a transfer always runs to its end and
     * this is never true; Firebase's StorageTask offers all three.
     */
    @Override
    public boolean isCanceled() {
        return task().isCanceled();
    }

    @Override
    public boolean isComplete() {
        return task().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task().isSuccessful();
    }
}
