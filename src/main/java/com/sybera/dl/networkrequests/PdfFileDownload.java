/*
 * Downloads a file from a URL on a background thread, saves it at a destination path, records it
 * in the downloaded-files table through the content provider and reports an integer code to a
 * download listener. doInBackground runs httpDown, and onPostExecute passes that code unchanged to
 * setResult along with the position, URL, file name and title. The constructor only stores its
 * arguments, so nothing runs until the task is executed.
 */
package com.sybera.dl.networkrequests;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.datasets.DownloadedFilesTable;
import com.sybera.dl.listeners.DownloadListner;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.providers.ACMContentProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfFileDownload extends AsyncTask<Void, Void, Integer> {

    String mPath;
    Context mContext;
    String mDestinationPath;
    int reqType;
    DownloadListner mDownloadListner;
    int mPos;
    String mFileName;
    String mConferenceId;
    String mUsername;
    String mFileTitle;

    public PdfFileDownload(String path, Context ctx,
            DownloadListner downloadListener, String destinationPath,
            int reqType, int pos, String fileName, String conferenceId,
            String username, String fileTitle) {
        mDownloadListner = downloadListener;
        mPath = path;
        mContext = ctx;
        mDestinationPath = destinationPath;
        this.reqType = reqType;
        mPos = pos;
        mFileName = fileName;
        mConferenceId = conferenceId;
        mUsername = username;
        mFileTitle = fileTitle;
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result = httpDown(mPath);
        Log.e("Dana", "in httpDown result is" + result);
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the main thread after doInBackground, so the listener receives 0, 99 or -99
        // there.
        mDownloadListner.setResult(mPos, result, mPath, mFileName, mFileTitle);
        super.onPostExecute(result);
    }

    /**
     * Returns 0 on success, 99 on connection or response errors and -99 on
     * errors while writing the file.
     */
    protected int httpDown(String mUrl) {
        URL mUri = null;
        byte data[] = new byte[1024];
        int count;
        InputStream input = null;
        FileOutputStream out = null;
        BufferedOutputStream bufferedOutputStream = null;
        HttpURLConnection conexion;
        boolean bufferedFlag = false;

        try {
            mUri = new URL(mUrl);
            conexion = (HttpURLConnection) mUri.openConnection();
            conexion.connect();
            Log.e("Dana", "in httpDown");

            if (conexion.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The status is checked on the first connection, but the body is read from a
                // separate stream opened on the same URL.
                input = new BufferedInputStream(mUri.openStream());
                try {
                    String dirName = Environment.getExternalStorageDirectory()
                            + File.separator + "myDirectory";
                    File dir = new File(dirName);
                    dir.mkdirs();
                    // listFiles() returns null when the directory cannot be listed. The count is
                    // then taken as 0.
                    File[] dirFiles = dir.listFiles();
                    int fileCount = dirFiles == null ? 0 : dirFiles.length;
                    File f = new File(mDestinationPath);
                    // An existing file at the destination is deleted, and the File is rebuilt from
                    // the same path before writing.
                    if (f.exists()) {
                        f.delete();
                        f = new File(mDestinationPath);
                    }

                    out = new FileOutputStream(f);
                    // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte body
                    // is written as 1024, 1024 and 452 bytes.
                    while ((count = input.read(data)) != -1) {
                        out.write(data, 0, count);
                    }
                    Log.e("Dana", "File Downloaded");
                    // The row is inserted before the flush and close, so a failure there still
                    // returns an error code with the row stored, while a failure during the copy
                    // returns -99 with no row. The stored path is built from user, conference and
                    // file name, such as "/u/c1/a.pdf", not from mDestinationPath.
                    insertIntoDownloadedFilesTable(mFileName, mFileTitle, "pdf",
                            "fulltext", mConferenceId, "/" + mUsername + "/"
                                    + mConferenceId + "/" + mFileName);
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    return -99;
                } catch (Exception e) {
                    e.printStackTrace();
                    return -99;
                } finally {
                    // If a close here throws, that exception replaces any pending return and the
                    // outer catch gives 99, even after a complete copy.
                    if (input != null) {
                        input.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                    if (bufferedFlag) {
                        bufferedOutputStream.close();
                    }
                }
            } else {
                // Any status other than 200, including other 2xx codes, gives 99 without creating
                // a file.
                return 99;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 99;
        }
        return 0;
    }

    /**
     * Uses no task state: the user column comes from the preference username, not mUsername. After
     * the insert, observers of the downloaded-files URI are notified.
     */
    public static void insertIntoDownloadedFilesTable(String file_name,
            String file_title, String file_type, String file_filetype,
            String object_id, String file_downloaded_url) {
        ContentValues values;
        String useremail = AcmPreferenceManager.getInstance().getUsername();
        values = DownloadedFilesTable.getInstance().toContentValues(file_name,
                file_title, file_type, file_filetype, object_id, useremail,
                file_downloaded_url);
        ContentResolver contentResolver = ACMApplication.getResolver();
        contentResolver.insert(ACMContentProvider.Uris.DOWNLOADED_FILES_URI,
                values);
        contentResolver.notifyChange(
                ACMContentProvider.Uris.DOWNLOADED_FILES_URI, null);
    }

}
