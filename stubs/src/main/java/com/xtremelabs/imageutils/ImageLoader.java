// Small working replacement of the unavailable com.xtremelabs.imageutils library, written from the app's calls.
package com.xtremelabs.imageutils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.telrelor.network.NetworkRequest;
import com.telrelor.network.NetworkRequestLauncher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Loads images into ImageViews off the main thread: from a shared memory cache, then the disk
 * cache in the app's cache directory, then the network (the installed NetworkRequestCreator, or
 * the app's NetworkRequestLauncher). The placeholder shows while loading, and a view only gets the
 * image of the last url asked for it. A loader lives as long as its fragment view or activity.
 */
public class ImageLoader {
    private static final String TAG = "ImageLoader";
    private static final String DISK_CACHE_DIR = "images";
    private static final int THREAD_COUNT = 3;

    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(THREAD_COUNT);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    /** Cache keys and urls being precached, so that an adapter's repeated visits queue them once. */
    private static final Set<String> sPrecaching = Collections.synchronizedSet(new HashSet<String>());
    private static volatile NetworkRequestCreator sNetworkRequestCreator;

    private static final NetworkRequestCreator DEFAULT_REQUEST_CREATOR = new NetworkRequestCreator() {
        @Override
        public void getInputStream(String url, InputStreamListener listener) {
            try {
                listener.onInputStreamReady(NetworkRequestLauncher.getInstance()
                        .executeRequestSynchronously(new NetworkRequest(url)).getInputStream());
            } catch (IOException e) {
                listener.onFailure(e.getMessage());
            }
        }
    };

    public static class Options {
        /** Drawable shown while the image loads; 0 for none. */
        public int placeholderImageResourceId;
        /** BitmapFactory sample size; 0 or 1 decode at full size. */
        public int overrideSampleSize;
    }

    private final File mDiskCacheDir;
    private final Set<Future<?>> mPending = new HashSet<Future<?>>();
    /** The cache key last asked for each view; main thread only. */
    private final Map<ImageView, String> mViewKeys = new WeakHashMap<ImageView, String>();
    private Options mDefaultOptions = new Options();
    private volatile boolean mDestroyed;

    public static ImageLoader buildImageLoaderForSupportFragment(Fragment fragment) {
        return new ImageLoader(fragment.getActivity());
    }

    public static ImageLoader buildImageLoaderForActivity(Activity activity) {
        return new ImageLoader(activity);
    }

    /**
     * Makes every loader fetch through the creator from now on.
     */
    public static void setNetworkRequestCreator(Context context, NetworkRequestCreator creator) {
        sNetworkRequestCreator = creator;
    }

    private ImageLoader(Context context) {
        mDiskCacheDir = context == null ? null : new File(context.getCacheDir(), DISK_CACHE_DIR);
    }

    public void setDefaultOptions(Options options) {
        mDefaultOptions = options;
    }

    public void loadImage(ImageView imageView, String url) {
        loadImage(imageView, url, null);
    }

    public void loadImage(final ImageView imageView, final String url, Options options) {
        if (mDestroyed) {
            return;
        }
        final Options actualOptions = options != null ? options : mDefaultOptions;
        final String key = getCacheKey(url, actualOptions);
        mViewKeys.put(imageView, key);
        Bitmap cached = TextUtils.isEmpty(url) ? null : sMemoryCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        if (actualOptions.placeholderImageResourceId != 0) {
            imageView.setImageResource(actualOptions.placeholderImageResourceId);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url, actualOptions);
                if (bitmap == null) {
                    return;
                }
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDestroyed && key.equals(mViewKeys.get(imageView))) {
                            mViewKeys.remove(imageView);
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stops this loader's pending loads; no image is set by it afterwards.
     */
    public void destroy() {
        mDestroyed = true;
        synchronized (mPending) {
            for (Future<?> future : mPending) {
                future.cancel(false);
            }
            mPending.clear();
        }
        mViewKeys.clear();
    }

    void precacheToMemory(final String url, final Options options) {
        final String key = getCacheKey(url, options);
        if (mDestroyed || TextUtils.isEmpty(url) || sMemoryCache.get(key) != null
                || !sPrecaching.add(key)) {
            return;
        }
        submit(new Runnable() {
            @Override
            public void run() {
                try {
                    getBitmap(url, options);
                } finally {
                    sPrecaching.remove(key);
                }
            }
        });
    }

    void precacheToDisk(final String url) {
        File file = getDiskFile(url);
        if (mDestroyed || file == null || file.isFile() || !sPrecaching.add(url)) {
            return;
        }
        submit(new Runnable() {
            @Override
            public void run() {
                try {
                    getBytes(url);
                } finally {
                    sPrecaching.remove(url);
                }
            }
        });
    }

    private void submit(Runnable task) {
        synchronized (mPending) {
            Iterator<Future<?>> iterator = mPending.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isDone()) {
                    iterator.remove();
                }
            }
            mPending.add(sExecutor.submit(task));
        }
    }

    private static String getCacheKey(String url, Options options) {
        return options.overrideSampleSize > 1 ? url + "#" + options.overrideSampleSize : url;
    }

    private Bitmap getBitmap(String url, Options options) {
        String key = getCacheKey(url, options);
        Bitmap bitmap = sMemoryCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        byte[] data = getBytes(url);
        if (data == null) {
            return null;
        }
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = Math.max(1, options.overrideSampleSize);
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        if (bitmap != null) {
            sMemoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    /**
     * The image file from the disk cache, else from the network; only data that decodes as an
     * image is kept on disk.
     */
    private byte[] getBytes(String url) {
        File file = getDiskFile(url);
        if (file != null && file.isFile()) {
            try {
                return readFully(new FileInputStream(file));
            } catch (IOException e) {
                Log.w(TAG, "Unreadable cache file for " + url, e);
            }
        }
        byte[] data = download(url);
        if (data == null || !isImage(data)) {
            return null;
        }
        if (file != null) {
            writeFile(file, data);
        }
        return data;
    }

    private static byte[] download(final String url) {
        final byte[][] result = new byte[1][];
        NetworkRequestCreator creator = sNetworkRequestCreator;
        (creator != null ? creator : DEFAULT_REQUEST_CREATOR).getInputStream(url,
                new NetworkRequestCreator.InputStreamListener() {
                    @Override
                    public void onInputStreamReady(InputStream inputStream) {
                        try {
                            result[0] = readFully(inputStream);
                        } catch (IOException e) {
                            Log.w(TAG, "Download failed: " + url, e);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        Log.w(TAG, "Download failed: " + url + ": " + errorMessage);
                    }
                });
        return result[0];
    }

    private static boolean isImage(byte[] data) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        return bounds.outWidth > 0 && bounds.outHeight > 0;
    }

    private File getDiskFile(String url) {
        if (mDiskCacheDir == null || TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes("UTF-8"));
            return new File(mDiskCacheDir, String.format("%040x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    private static void writeFile(File file, byte[] data) {
        File parent = file.getParentFile();
        File temporary = new File(parent, file.getName() + ".tmp" + Thread.currentThread().getId());
        try {
            parent.mkdirs();
            OutputStream out = new FileOutputStream(temporary);
            try {
                out.write(data);
            } finally {
                out.close();
            }
            if (!temporary.renameTo(file)) {
                temporary.delete();
            }
        } catch (IOException e) {
            Log.w(TAG, "Could not cache " + file, e);
            temporary.delete();
        }
    }

    private static byte[] readFully(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
