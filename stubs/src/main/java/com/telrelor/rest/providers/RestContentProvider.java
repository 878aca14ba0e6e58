// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.providers;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A provider over one SQLite database whose URI paths ("path" or "path/*") are bound to datasets
 * (SQLTable or SQLView subclasses) and, optionally, to a DatasetValidator class used by the loaders.
 */
public abstract class RestContentProvider extends ContentProvider {

    /** "authority/path" to validator class (null for none), shared with the loaders. */
    private static final Map<String, Class<? extends DatasetValidator>> sValidators =
            new HashMap<String, Class<? extends DatasetValidator>>();

    private final Map<String, Dataset> mDatasets = new ConcurrentHashMap<String, Dataset>();
    private final Map<Class<?>, Dataset> mInstances = new LinkedHashMap<Class<?>, Dataset>();
    private SQLiteOpenHelper mHelper;

    protected void registerDataset(String authority, String path, Class<?> datasetClass) {
        registerDataset(authority, path, datasetClass, null);
    }

    protected synchronized void registerDataset(String authority, String path, Class<?> datasetClass,
            Class<? extends DatasetValidator> validatorClass) {
        Dataset dataset = mInstances.get(datasetClass);
        if (dataset == null) {
            dataset = (Dataset) newInstance(datasetClass);
            mInstances.put(datasetClass, dataset);
        }
        String key = authority + "/" + path;
        mDatasets.put(key, dataset);
        synchronized (sValidators) {
            sValidators.put(key, validatorClass);
        }
    }

    /** A new instance of the validator registered for the uri's path, or null if there is none. */
    public static DatasetValidator createValidator(Uri uri) {
        Class<? extends DatasetValidator> validatorClass;
        synchronized (sValidators) {
            validatorClass = sValidators.get(findKey(sValidators, uri));
        }
        return validatorClass != null ? (DatasetValidator) newInstance(validatorClass) : null;
    }

    /** The registered key matching the uri: its exact path, else the path with its last segment as "*". */
    private static String findKey(Map<String, ?> registered, Uri uri) {
        List<String> segments = uri.getPathSegments();
        String key = uri.getAuthority() + "/" + TextUtils.join("/", segments);
        if (registered.containsKey(key) || segments.isEmpty()) {
            return key;
        }
        String parent = TextUtils.join("/", segments.subList(0, segments.size() - 1));
        return uri.getAuthority() + "/" + (parent.length() > 0 ? parent + "/" : "") + "*";
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot instantiate " + type.getName(), e);
        }
    }

    private Dataset getDataset(Uri uri) {
        Dataset dataset = mDatasets.get(findKey(mDatasets, uri));
        if (dataset == null) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return dataset;
    }

    /** Opens the database named by Database.init on first use, creating every registered dataset. */
    protected synchronized SQLiteDatabase getDatabase() {
        if (mHelper == null) {
            mHelper = new Helper(getContext(), Database.getName(), Database.getVersion());
        }
        return mHelper.getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return getDataset(uri).query(getDatabase(), uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getDatabase().insertOrThrow(getDataset(uri).getName(), null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = getDataset(uri).getName();
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            for (ContentValues row : values) {
                database.insertOrThrow(table, null, row);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getDatabase().update(getDataset(uri).getName(), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return getDatabase().delete(getDataset(uri).getName(), selection, selectionArgs);
    }

    /** Applies the whole batch in one transaction. */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase database = getDatabase();
        database.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            database.setTransactionSuccessful();
            return results;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Creates or upgrades tables before views, since views join tables. */
    private class Helper extends SQLiteOpenHelper {

        Helper(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            build(database, true, 0, 0);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            build(database, false, oldVersion, newVersion);
        }

        private void build(SQLiteDatabase database, boolean create, int oldVersion, int newVersion) {
            for (int pass = 0; pass < 2; pass++) {
                for (Dataset dataset : mInstances.values()) {
                    if ((dataset instanceof SQLTable) != (pass == 0)) {
                        continue;
                    }
                    if (create) {
                        dataset.onCreate(database);
                    } else {
                        dataset.onUpgrade(database, oldVersion, newVersion);
                    }
                }
            }
        }
    }
}
