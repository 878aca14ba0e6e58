/*
 * Builds File paths and path strings under the app's storage for per-user downloads. Nothing here
 * creates folders or checks that a file exists.
 */
package com.sybera.dl.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sybera.dl.application.ACMApplication;

import java.io.File;

/**
 * Locations of downloaded files: one folder per user and per object or conference, as in
 * GeneralUtils.getExternalFilesDirectory. The app's external files folder is used when external
 * storage is mounted, the internal files folder otherwise.
 */
public class Utils {

    /**
     * The folder "username/id" on the storage that getExternalSdCardPath selects. It may not
     * exist yet.
     */
    public static File getFilePath(String username, String id) {
        // Falls back to internal storage when there is no external folder, for example when
        // storage is unmounted or getExternalFilesDir returns null.
        String sdCardPath = getExternalSdCardPath();
        if (TextUtils.isEmpty(sdCardPath)) {
            return getInternalFolder(username, id);
        }
        // username and id are joined into one relative path, so an id that contains a separator
        // adds further folder levels.
        return new File(sdCardPath, username + File.separator + id);
    }

    /**
     * The app's external files folder, or null when external storage is not mounted.
     */
    public static String getExternalSdCardPath() {
        if (!GeneralUtils.isExternalStorageAvailable()) {
            return null;
        }
        // getExternalFilesDir can return null even when storage reports as mounted, which is why
        // dir is checked.
        File dir = ACMApplication.getContext().getExternalFilesDir(null);
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static String getFileFromSDCard(String fileName, String username, String conferenceId) {
        // Unlike getFilePath, this has no fallback and always builds on the external folder, so it
        // needs external storage to be mounted.
        File folder = new File(getExternalSdCardPath(), username + File.separator + conferenceId);
        return new File(folder, fileName).getAbsolutePath();
    }

    /**
     * Internal counterpart of getFileFromSDCard; both return an absolute path string, not a File.
     */
    public static String getFileFromInternalStorage(String fileName, String username, String conferenceId) {
        return new File(getInternalFolder(username, conferenceId), fileName).getAbsolutePath();
    }

    private static File getInternalFolder(String username, String id) {
        Context context = ACMApplication.getContext();
        return new File(context.getFilesDir(), username + File.separator + id);
    }
}
