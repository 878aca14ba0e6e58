// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.service;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telrelor.rest.models.RestError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The remote work that refreshes the data behind one URI. onCreateTasks queues tasks with
 * executeTask; they run in order, once per identifier, and onSuccess follows once all of them
 * succeeded, or onFailure with the first failure's error.
 */
public abstract class Operation implements Parcelable {

    /** Tasks in flight in any operation, by application and identifier. */
    private static final Map<Object, FutureTask<Void>> IN_FLIGHT = new HashMap<Object, FutureTask<Void>>();

    private final Uri mUri;
    private final List<Task<?>> mTasks = new ArrayList<Task<?>>();

    public Operation(Uri uri) {
        mUri = uri;
    }

    public Operation(Parcel in) {
        mUri = Uri.CREATOR.createFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Uri.writeToParcel(dest, mUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Uri getUri() {
        return mUri;
    }

    public void executeTask(Task<?> task) {
        mTasks.add(task);
    }

    public abstract void onCreateTasks();

    public abstract void onSuccess(Context context, List<Task<?>> completedTasks);

    public abstract void onFailure(RestError error);

    /**
     * Runs onCreateTasks and then every queued task on the calling thread, which must not be the
     * main thread. Returns null when all succeeded, else the error of the first failure.
     */
    public final RestError runTasks(Context context) {
        mTasks.clear();
        try {
            onCreateTasks();
            Set<Object> started = new HashSet<Object>();
            for (Task<?> task : mTasks) {
                Object identifier = task.getIdentifier();
                if (identifier == null || started.add(identifier)) {
                    runShared(context, task, identifier);
                }
            }
            return null;
        } catch (RestException e) {
            return e.getError() != null ? e.getError() : new RestError(0, e.toString());
        } catch (Exception e) {
            Log.w("rest", "Operation failed: " + mUri, e);
            return new RestError(0, e.toString());
        }
    }

    /** Reports the outcome of runTasks to onSuccess or onFailure. */
    public final void finish(Context context, RestError error) {
        if (error == null) {
            onSuccess(context, new ArrayList<Task<?>>(mTasks));
        } else {
            onFailure(error);
        }
    }

    /**
     * Runs the task, or waits for a running task of the same application and identifier and shares
     * its outcome.
     */
    private static void runShared(final Context context, final Task<?> task, Object identifier)
            throws Exception {
        FutureTask<Void> own = new FutureTask<Void>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                task.execute(context);
                return null;
            }
        });
        FutureTask<Void> running = null;
        Object key = Arrays.asList(context.getApplicationContext(), identifier);
        if (identifier != null) {
            synchronized (IN_FLIGHT) {
                running = IN_FLIGHT.get(key);
                if (running == null) {
                    IN_FLIGHT.put(key, own);
                }
            }
        }
        if (running == null) {
            try {
                own.run();
            } finally {
                if (identifier != null) {
                    synchronized (IN_FLIGHT) {
                        IN_FLIGHT.remove(key);
                    }
                }
            }
            running = own;
        }
        try {
            running.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                throw (Exception) cause;
            }
            throw (Error) cause;
        }
    }
}
