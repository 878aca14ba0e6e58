/*
 * Reads and changes the locally stored binders through the app's content provider. Each deletion
 * runs as one applyBatch that removes the binder rows and their node links together. The
 * WithoutNotify variants leave change notification to the caller, while the WithNotify variants
 * call them and then notify observers. Failures in a batch are printed and swallowed, so callers
 * get no signal.
 */
package com.sybera.dl.utils;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;

import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.providers.ACMContentProvider;

import java.util.ArrayList;

public class BinderUtils {
    
	/**
	 * Refresh intervals in milliseconds: 2 seconds and 5 seconds here, and 5 * 60 * 1000 = 300000,
	 * five minutes, below. They are public and not final, so other code can change them.
	 */
	public static long BINDER_LIST_MINIMUM_REFRESH_TIME = 2000L;
    public static long BINDER_DLNODE_LIST_MINIMUM_REFRESH_TIME = 5000L;
    
    public static long BINDER_MINIMUM_REFRESH_TIME = 5 * 60L * 1000L;    
    /**
     * Written into a binder's timestamp column by resetLocalBinderWithNotify.
     */
    private static final long RESET_TIMESTAMP = 0L;
    
    /**
     * Queries the path binders/<binderId> on the core URI builder; path() replaces any path the
     * builder already had. The caller owns the returned cursor and must close it, and it may be
     * null if the resolver returns null.
     */
    public static Cursor getBinderCursor(String binderId) {
    	
    	Uri.Builder modelUriBuilder = ContentRequestGenerator.generateCoreUriBuilder();
		modelUriBuilder.path("binders");
		modelUriBuilder.appendPath(binderId);
		
		ContentResolver resolver = ACMApplication.getResolver();
		Cursor cursor = resolver.query(modelUriBuilder.build(), null, null, null, null);
		
		return cursor;
    }

	/**
	 * Sets the timestamp of every binder row with this binderId to 0. It then notifies the
	 * binder-nodes view URI rather than BINDERS_URI, so observers of that view reload.
	 */
	public static void resetLocalBinderWithNotify(String binderId) {
		
		ContentResolver resolver = ACMApplication.getResolver();
		
		ContentValues binderValues = new ContentValues();
		binderValues.put("timestamp", RESET_TIMESTAMP);
		resolver.update(ACMContentProvider.Uris.BINDERS_URI, binderValues, "binderId=?", new String[] {binderId});
		
		resolver.notifyChange(ACMContentProvider.Uris.BINDER_DLNODES_VIEW_URI, null);
    }

	public static void deleteBinderWithoutNotify(String binderId) {
		
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
        
        ContentProviderOperation deleteBinderOperation = ContentProviderOperation.newDelete(ACMContentProvider.Uris.BINDERS_URI)
                .withSelection("binderId=?", new String[]{binderId})
                .build();
        contentProviderOperations.add(deleteBinderOperation);
        
        ContentProviderOperation deleteBinderDlNodesOperation = ContentProviderOperation.newDelete(ACMContentProvider.Uris.BINDER_DLNODES_URI)
                .withSelection("binderId=?", new String[]{binderId})
                .build();
        contentProviderOperations.add(deleteBinderDlNodesOperation);
        
        ContentResolver resolver = ACMApplication.getResolver();
        try {
            // Both deletes go in one batch to the provider with this authority; a RemoteException
            // or OperationApplicationException is only printed.
            resolver.applyBatch("com.sybera.cp", contentProviderOperations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Notifies both binder tables after the deletion, even when the batch failed.
	 */
	public static void deleteBinderWithNotify(String binderId) {
		
		deleteBinderWithoutNotify(binderId);
		
        ContentResolver resolver = ACMApplication.getResolver();
        resolver.notifyChange(ACMContentProvider.Uris.BINDERS_URI, null);
        resolver.notifyChange(ACMContentProvider.Uris.BINDER_DLNODES_URI, null);
	}

	/**
	 * Resets the stored binder count to -1 before deleting. It then removes every row of both
	 * tables, since neither delete has a selection.
	 */
	public static void deleteAllBindersWithoutNotify() {
		
		// reset binder count to -1
        AcmPreferenceManager.getInstance().setBinderListCount(-1);
        
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
        
        ContentProviderOperation deleteBinderOperation = ContentProviderOperation.newDelete(ACMContentProvider.Uris.BINDERS_URI)
                .build();
        contentProviderOperations.add(deleteBinderOperation);
        
        ContentProviderOperation deleteBinderDlNodesOperation = ContentProviderOperation.newDelete(ACMContentProvider.Uris.BINDER_DLNODES_URI)
                .build();
        contentProviderOperations.add(deleteBinderDlNodesOperation);
        
        ContentResolver resolver = ACMApplication.getResolver();
        try {
            resolver.applyBatch("com.sybera.cp", contentProviderOperations);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Only BINDERS_URI is notified here, unlike deleteBinderWithNotify, which also notifies
	 * BINDER_DLNODES_URI.
	 */
	public static void deleteAllBindersWithNotify() {
		
		deleteAllBindersWithoutNotify();
		
        ContentResolver resolver = ACMApplication.getResolver();
        resolver.notifyChange(ACMContentProvider.Uris.BINDERS_URI, null);
	}
}
