// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.telrelor.rest.models.RestError;
import com.telrelor.rest.providers.DatasetValidator;
import com.telrelor.rest.providers.RestContentProvider;
import com.telrelor.rest.service.Operation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Queries the provider off the main thread and delivers the cursor to its listener on the main
 * thread. On execute the validator registered for the path judges the cached rows; INVALID,
 * EXPIRED or a forced update start its operation, the cached rows, if any, are delivered meanwhile
 * with isExecutingRemote() true (no rows, no delivery: the app's empty states mean "none on the
 * server"), and the rows are queried again once it succeeds. A change notified on the request's
 * URI also queries again; unless an operation notified it, the validator judges the rows again
 * (unforced). The loader owns the cursors it delivers: each one is closed when the next one has
 * been delivered, and the last on destroy().
 */
public class ContentLoader {

    private static final String TAG = "ContentLoader";

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Fragment mFragment;
    private final FragmentActivity mActivity;
    private final ContentLoaderListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mRequery = new Runnable() {
        @Override
        public void run() {
            if (!mDestroyed && mRequest != null) {
                load(mRequest, false, false);
            }
        }
    };

    /** A change from elsewhere (a local reset, say) is judged again by the validator, unforced. */
    private final Runnable mRevalidate = new Runnable() {
        @Override
        public void run() {
            if (!mDestroyed && mRequest != null) {
                load(mRequest, !mExecutingRemote, false);
            }
        }
    };

    private final ContentObserver mObserver = new ContentObserver(null) {
        @Override
        public void onChange(boolean selfChange) {
            mHandler.removeCallbacks(mRequery);
            mHandler.removeCallbacks(mRevalidate);
            mHandler.post(sOperationFinishing ? mRequery : mRevalidate);
        }
    };

    /** True while an operation reports its result, so that the changes it notifies are only queried again. */
    private static boolean sOperationFinishing;

    private Context mContext;
    private ContentRequest mRequest;
    /** Counts execute calls, so that an operation reports only to the request that started it. */
    private int mGeneration;
    /** Counts queries, so that only the latest one is delivered. */
    private int mLoadCount;
    private boolean mExecutingRemote;
    private boolean mDestroyed;
    private Cursor mCursor;

    ContentLoader(Fragment fragment, FragmentActivity activity, ContentLoaderListener listener) {
        mFragment = fragment;
        mActivity = activity;
        mListener = listener;
    }

    public void execute(final ContentRequest request) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    execute(request);
                }
            });
            return;
        }
        FragmentActivity activity = mActivity != null ? mActivity : mFragment.getActivity();
        if (mDestroyed || activity == null) {
            Log.w(TAG, "Not executed, loader destroyed or fragment detached: " + request.getUri());
            return;
        }
        if (mContext != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
        }
        mContext = activity.getApplicationContext();
        mContext.getContentResolver().registerContentObserver(request.getUri(), true, mObserver);
        mRequest = request;
        mGeneration++;
        mExecutingRemote = false;
        mHandler.removeCallbacks(mRequery);
        mHandler.removeCallbacks(mRevalidate);
        load(request, true, request.isForceUpdate());
    }

    public void destroy() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    destroy();
                }
            });
            return;
        }
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mHandler.removeCallbacks(mRequery);
        if (mContext != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
        }
        if (mCursor != null) {
            mListener.onLoaderReset();
            mCursor.close();
            mCursor = null;
        }
    }

    private void load(final ContentRequest request, final boolean validate, final boolean force) {
        final int load = ++mLoadCount;
        final int generation = mGeneration;
        final Context context = mContext;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = null;
                Operation operation = null;
                RestError error = null;
                try {
                    cursor = context.getContentResolver().query(request.getUri(), request.getProjection(),
                            request.getSelection(), request.getSelectionArgs(), request.getSortOrder());
                    if (cursor == null) {
                        throw new IllegalArgumentException("No provider for " + request.getUri());
                    }
                    cursor.getCount();
                    if (validate) {
                        operation = validate(request, cursor, force);
                    }
                } catch (RuntimeException e) {
                    Log.w(TAG, "Query failed: " + request.getUri(), e);
                    error = new RestError(0, e.toString());
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }
                }
                final Cursor result = cursor;
                final Operation startOperation = operation;
                final RestError loadError = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(load, generation, result, startOperation, loadError);
                    }
                });
            }
        });
    }

    /** Runs on a worker thread; leaves the cursor before its first row again. */
    private static Operation validate(ContentRequest request, Cursor cursor, boolean force) {
        Uri uri = request.getUri();
        DatasetValidator validator = RestContentProvider.createValidator(uri);
        Operation operation = null;
        if (validator != null) {
            ContentState state = validator.getContentState(uri, cursor);
            if (force || state == ContentState.INVALID || state == ContentState.EXPIRED) {
                operation = validator.getOperationForUri(uri, cursor);
            }
        }
        cursor.moveToPosition(-1);
        return operation;
    }

    private void onLoaded(int load, int generation, Cursor cursor, Operation operation, RestError error) {
        boolean latest = load == mLoadCount;
        if (!isAlive() || generation != mGeneration) {
            close(cursor);
            return;
        }
        if (error != null) {
            if (latest) {
                mListener.onError(error);
            }
            return;
        }
        if (operation != null) {
            mExecutingRemote = true;
            run(operation, generation);
        }
        if (!latest || (operation != null && cursor.getCount() == 0)) {
            close(cursor);
            return;
        }
        Cursor previous = mCursor;
        mCursor = cursor;
        mListener.onLoaderFinished(new ContentResponse(cursor, mExecutingRemote));
        if (previous != null && previous != cursor) {
            previous.close();
        }
    }

    private void run(final Operation operation, final int generation) {
        final Context context = mContext;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final RestError error = operation.runTasks(context);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onOperationDone(context, operation, generation, error);
                    }
                });
            }
        });
    }

    /**
     * On success the operation notifies its URI; the rows are queried again in any case, also for an
     * operation of an earlier execute, whose rows the current request may show.
     */
    private void onOperationDone(Context context, Operation operation, int generation, RestError error) {
        boolean current = isAlive() && generation == mGeneration;
        if (current) {
            mExecutingRemote = false;
        }
        sOperationFinishing = true;
        try {
            operation.finish(context, error);
        } finally {
            sOperationFinishing = false;
        }
        if (!isAlive() || (error != null && !current)) {
            return;
        }
        if (error != null) {
            mListener.onError(error);
        } else {
            mHandler.removeCallbacks(mRequery);
            mHandler.post(mRequery);
        }
    }

    private boolean isAlive() {
        return !mDestroyed && (mFragment == null || mFragment.getActivity() != null);
    }

    private static void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
