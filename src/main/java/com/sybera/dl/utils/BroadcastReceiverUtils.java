/*
 * Helpers for DownloadReceiver: they look up one DownloadManager entry by id, split its
 * description on commas and test the first field against DownloadReceiver.ACM_DOWNLOAD.
 */
package com.sybera.dl.utils;

import android.app.DownloadManager;
import android.database.Cursor;

import com.sybera.dl.receivers.DownloadReceiver;

public class BroadcastReceiverUtils {

	public static Cursor getDownloadCursor(long downloadId, DownloadManager manager) {
		
		DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = manager.query(query);
        return cursor;
	}
	
	/**
	 * string must be non-null; the comparison is exact and case-sensitive.
	 */
	public static boolean isAcmDownload(String string) {
		
		
		return string.equals(DownloadReceiver.ACM_DOWNLOAD);
	}

	public static String[] getSplitDescription(Cursor cursor) {
		
		// String.split drops trailing empty fields, so "a,b,," yields two elements.
		String[] description = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)).split(",");
		return description;
	}
	
}
