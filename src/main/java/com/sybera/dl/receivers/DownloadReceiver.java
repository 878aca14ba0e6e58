/*
 * Reacts to a download-finished broadcast by looking the download up in the system
 * DownloadManager. If the download's description marks it as one of this app's downloads, a
 * successful download is recorded as a row in the downloaded-files table. The description is read
 * as comma-separated fields, in this order: action, node id, format, type and source. Failed
 * downloads are only logged with their reason code, and other statuses and other apps' downloads
 * are ignored.
 */
package com.sybera.dl.receivers;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.datasets.DownloadedFilesTable;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.BroadcastReceiverUtils;
import com.sybera.dl.utils.DlNodeUtils;
import com.telrelor.commons.Logger;

public class DownloadReceiver extends BroadcastReceiver {

	/**
	 * Value expected as the first comma-separated field of a download's description;
	 * BroadcastReceiverUtils.isAcmDownload compares against it.
	 */
	public static final String ACM_DOWNLOAD = "com.sybera.dl.ACTION_DOWNLOAD";
    
	@Override
    public void onReceive(Context context, Intent intent) {
    	
    	// Defaults to -1 when the intent carries no download id.
    	long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        
        Cursor cursor = BroadcastReceiverUtils.getDownloadCursor(downloadId, manager);
        
        // Only the first row is read, since the query filters by a single id; an empty cursor goes
        // straight to close.
        if (cursor.moveToFirst()) {
        	
        	String[] description = BroadcastReceiverUtils.getSplitDescription(cursor);
        	String broadcastAction = description[0];
        	if (BroadcastReceiverUtils.isAcmDownload(broadcastAction)) {
        	
        		String nodeId = description[1];
        		String articleTitle = DlNodeUtils.getTitle(context, nodeId);
        		
        		int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        		String fileTitle = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
        		
        		if (status == DownloadManager.STATUS_SUCCESSFUL) {
        			
        			String format = description[2];
        			String type = description[3];
        			String source = description[4];
        			
        			// Example: a description of the form "<action>,42,pdf,t,s" gives node 42,
        			// format pdf, type t and source s. These are stored with the file title, the
        			// node's title and the current username.
        			insertIntoDownloadedFilesTable(fileTitle, articleTitle, format, type, nodeId, source);
        		
        		} else if (status == DownloadManager.STATUS_FAILED) {
        			
        			int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
        			Logger.d("FAILED, reason: " + reason);
        		}
        	}
        }
    	
        // Closed whether or not the row matched.
        cursor.close();
   
    }
    
    /**
     * Builds the row through DownloadedFilesTable from the download fields plus the logged-in
     * username and inserts it through the shared resolver. It then notifies observers of
     * DOWNLOADED_FILES_URI so that views bound to it reload.
     */
    private void insertIntoDownloadedFilesTable(String fileName, String articleName, String format, String type, String id, String source) {
    	
    	String userId = AcmPreferenceManager.getInstance().getUsername();
    	ContentValues values = DownloadedFilesTable.getInstance().toContentValues(fileName, articleName, format, type, id, userId, source);
        
        ContentResolver resolver = ACMApplication.getResolver();
    	resolver.insert(ACMContentProvider.Uris.DOWNLOADED_FILES_URI, values);
    	resolver.notifyChange(ACMContentProvider.Uris.DOWNLOADED_FILES_URI, null);
    }

}
