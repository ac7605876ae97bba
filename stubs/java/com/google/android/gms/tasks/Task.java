package com.google.android.gms.tasks;

import android.app.Activity;

/**
 * Stand-in for Google Play services' Task (stubs/): holds a result that is already there and hands
 * it to success listeners on the activity's main thread.
 */
public class Task<TResult> {
    private final TResult mResult;

    public Task(TResult result) {
        mResult = result;
    }

    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        activity.getMainExecutor().execute(() -> listener.onSuccess(mResult));
        return this;
    }
}
