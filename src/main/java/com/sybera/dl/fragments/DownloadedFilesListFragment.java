/*
 * Lists the current user's downloaded files, lets the user open one in another app, and lets them
 * check rows to delete those files from storage along with their database rows. Each start sends a
 * content request through the loader. Its listener drops database rows whose file is missing from
 * both storage locations and gives the remaining items to the adapter. Checkbox state lives in
 * mCheckList, keyed by row position, and mChecked counts the checked boxes. The first check opens
 * a contextual action mode whose delete action, after confirmation, removes every checked file,
 * using ids and filenames the adapter copies into each tag when its row is bound.
 */
package com.sybera.dl.fragments;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.managers.DrawerManager;
import com.sybera.dl.models.Attrib;
import com.sybera.dl.models.adapter.DownloadedFilesItem;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.sybera.dl.utils.Utils;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;
import com.telrelor.rest.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the item-click listener for the list and as the click listener for every row checkbox,
 * so onClick assumes its view is a CheckBox whose tag is an Integer position.
 */
public class DownloadedFilesListFragment extends SherlockFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * The action bar title set in onCreateView comes from the drawer section, not from this
     * constant.
     */
    public static final String FRAGMENT_TITLE = "My Downloads";
    public static final String FRAGMENT_TAG = "downloaded_files_list_fragment";

    private ListView mListView;
    private ContentLoader mContentLoader;
    private DownloadedFilesAdapter mAdapter;
    /**
     * Selection state per row position. onLoaderFinished creates it; setCheckBox, onClick,
     * onDestroyActionMode and deleteDownloadedFiles read it. A tag's id and filename stay null
     * until its row has been bound.
     */
    private SparseArray<DownloadsCheckBoxTag> mCheckList = new SparseArray<DownloadsCheckBoxTag>();
    /**
     * Number of checkboxes currently checked; it drives the action mode title and closes the mode
     * when it drops to zero.
     */
    private int mChecked = 0;
    /**
     * Non-null only while the contextual delete bar is shown; onDestroyActionMode sets it back to
     * null.
     */
    private ActionMode mActionMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_downloaded_files, container, false);

        mListView = (ListView) rootView.findViewById(R.id.downloaded_files_list);
        mAdapter = new DownloadedFilesAdapter(getActivity(), R.id.list_item_article_title);
        mListView.setAdapter(mAdapter);
        mListView.setItemsCanFocus(true);
        mListView.setOnItemClickListener(this);

        SherlockFragmentActivity activity = (SherlockFragmentActivity) getActivity();
        activity.getSupportActionBar().setTitle(DrawerManager.DrawerSection.MY_DOWNLOADS.toDisplayString());

        // The loader must exist before onStart, which executes a request on it; results arrive in
        // mListener.
        mContentLoader = ContentLoaderFactory.generateContentLoader(this, mListener);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        String userName = AcmPreferenceManager.getInstance().getUsername();
        // Runs on every start, so returning to the fragment reloads the list while mCheckList
        // keeps the states it already holds.
        mContentLoader.execute(ContentRequestGenerator.generateDownloadedFilesList(userName));
    }

    /**
     * Turns the loaded cursor into list rows, prunes database entries whose file no longer exists
     * on disk, and switches between the list and the empty-state view.
     */
    private ContentLoaderListener mListener = new ContentLoaderListener() {

        @SuppressWarnings("deprecation")
        @Override
        public void onLoaderFinished(ContentResponse response) {

            Cursor c = response.getCursor();
            // Analytics receive the raw row count, including rows whose file is about to be
            // pruned.
            FlurryAnalyticsUtils.onMyDownloadsScreen(c.getCount());

            Logger.e("cursor: cursor count: " + c.getCount());

            ArrayList<DownloadedFilesItem> list = new ArrayList<DownloadedFilesItem>();

            ArrayList<ContentProviderOperation> deleteOperations = new ArrayList<ContentProviderOperation>();

            // moveToFirst returns false on an empty cursor, which sends control to the no-content
            // branch below.
            if (c.moveToFirst()) {
                do {
                    String objectId = c.getString(c.getColumnIndex("article_id"));
                    String filename = c.getString(c.getColumnIndex("filename"));
                    String articleName = c.getString(c.getColumnIndex("article_name"));
                    String type = c.getString(c.getColumnIndex("type"));
                    String format = c.getString(c.getColumnIndex("format"));
                    String username = c.getString(c.getColumnIndex("username"));
                    String source = c.getString(c.getColumnIndex("source"));

                    Attrib.AttribTypes attribType = Attrib.getAttribType(type);

                    // A row is kept only when its file is found in either storage location.
                    // Otherwise a delete matching exactly that filename, article id and username
                    // is queued, and all queued deletes are applied together after the loop.
                    if (!doesFileExist(objectId, filename, username)) {

                        Logger.e("Dana  : file doesnt exists");
                        ContentProviderOperation operation = getDeleteOperation(objectId, filename, username);
                        
                        deleteOperations.add(operation);

                    } else {
                        Logger.e("Dana  : file exists");
                        DownloadedFilesItem listItem = new DownloadedFilesItem(articleName, attribType, format, objectId, filename, source);
                        list.add(listItem);
                    }

                } while (c.moveToNext());

                // Tags are sized by the cursor's row count, not by the number of kept items. The
                // first load creates one unchecked tag per row. A later load with more rows only
                // appends tags from the current size upward, so existing selections survive.
                // Example: 3 tags and 5 rows add tags at positions 3 and 4; 5 tags and 3 rows
                // leave all 5 in place.
                if (mCheckList.size() == 0) {
                    for (int i = 0; i < c.getCount(); i++) {
                        mCheckList.put(i, new DownloadsCheckBoxTag(null, null, PublicationListEditFragment.CheckState.NOT_CHECKED));
                    }
                    mChecked = 0;

                } else if (c.getCount() > mCheckList.size()) {
                    for (int i = mCheckList.size(); i < c.getCount(); i++) {
                        mCheckList.put(i, new DownloadsCheckBoxTag(null, null, PublicationListEditFragment.CheckState.NOT_CHECKED));
                    }
                }

                // Pruning runs only after the cursor loop has finished, and only if at least one
                // delete was queued.
                if (!deleteOperations.isEmpty()) {
                    deleteFilesFromLocalDB(deleteOperations);
                }

                // The adapter holds this list itself, so a later setList replaces it entirely
                // rather than merging.
                mAdapter.setList(list);
                mListView.setVisibility(View.VISIBLE);
                // Once data arrives, both the spinner and the empty-state view are hidden; the
                // empty branch below hides the list with INVISIBLE instead.
                getView().findViewById(R.id.loading_large).setVisibility(View.GONE);
                getView().findViewById(R.id.no_content).setVisibility(View.GONE);

            } else {
                mListView.setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.loading_large).setVisibility(View.GONE);
                getView().findViewById(R.id.no_content).setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onError(RestError error) {
            // Loader failures go to the shared handler; this method leaves the loading and empty
            // views untouched.
            GeneralUtils.handleContentLoaderError(getSherlockActivity(), error);
        }

    };

    /**
     * Builds a delete on the downloaded-files table that matches one file by filename, article id
     * and username. The args are listed in the same order in which the placeholders are appended,
     * so reordering either side would bind values to the wrong columns.
     */
    private ContentProviderOperation getDeleteOperation(String objectId, String filename, String username) {
        String where = "filename=?";
        where = StringUtils.append(where, "article_id=?", " AND ");
        where = StringUtils.append(where, "username=?", " AND ");

        String[] whereArgs = { filename, objectId, username };

        ContentProviderOperation operation = ContentProviderOperation
                .newDelete(ACMContentProvider.Uris.DOWNLOADED_FILES_URI).withSelection(where, whereArgs).build();

        return operation;
    }

    /**
     * Applies all deletes as one batch on the "com.sybera.cp" authority. Observers of the
     * downloaded-files URI are notified only when applyBatch returns without throwing. Both
     * exception types are caught and only printed, so callers never see a failure.
     */
    private void deleteFilesFromLocalDB(ArrayList<ContentProviderOperation> deleteOperations) {

        ContentResolver resolver = ACMApplication.getResolver();

        try {
            resolver.applyBatch("com.sybera.cp", deleteOperations);
            resolver.notifyChange(ACMContentProvider.Uris.DOWNLOADED_FILES_URI, null);

        } catch (RemoteException e) {
            e.printStackTrace();

        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the two places a file may be stored: the app's external files directory under
     * "/username/articleId", and the directory Utils.getFilePath gives for the same user and
     * article. For user "u", article "42" and file "a.pdf", the first candidate is a.pdf inside
     * the external dir for "/u/42". The file counts as present if either candidate exists.
     */
    private boolean doesFileExist(String articleId, String filename, String username) {

        Log.e("does file exists", "does file exists : " + articleId + " " + filename + " " + username);

        File filePath = new File(getActivity().getExternalFilesDir("/" + username + "/" + articleId), filename);

        File filePathUpdate = new File(Utils.getFilePath(username, articleId), filename);

        Log.e("file paths: ", "file path : " + filePath.getAbsolutePath() + "   filePathUpdate:  "
                + filePathUpdate.getAbsolutePath());

        return (filePathUpdate != null && filePathUpdate.exists()) || filePath.exists();
    }

    /**
     * Opens the clicked file in an app the user picks. The Utils.getFilePath location is preferred
     * and the external files directory is the fallback; if neither file exists, the intent carries
     * a null data URI. The format string is looked up as a file extension, so "pdf" yields the PDF
     * MIME type, while an unknown format gives a null type.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Casting the parent's adapter works because this listener is only set on mListView, whose
        // adapter is mAdapter.
        DownloadedFilesItem item = ((DownloadedFilesAdapter) parent.getAdapter()).getItem(position);
        FlurryAnalyticsUtils.openedDownloadedFile(item.getSource());
        String objectId = item.getObjectId();
        String filename = item.getFilename();
        String format = item.getFormat();

        Intent newIntent = new Intent();
        newIntent.setAction(android.content.Intent.ACTION_VIEW);

        Uri fileUri = null;

        File filePath = new File(GeneralUtils.getExternalFilesDirectory(getActivity(), objectId), filename);

        // The stored username is used here, as it is in deleteDownloadedFiles and
        // deleteFileFromStorage.
        File filePathUpdate = new File(Utils.getFilePath(AcmPreferenceManager.getInstance().getUsername(), objectId),
                filename);

        if (filePathUpdate != null) {

            if (filePathUpdate.exists()) {
                fileUri = Uri.fromFile(filePathUpdate);
            } else if (filePath.exists()) {
                fileUri = Uri.fromFile(filePath);
            }

        } else if (filePath.exists()) {
            fileUri = Uri.fromFile(filePath);
        }

        MimeTypeMap mime = MimeTypeMap.getSingleton();

        newIntent.setDataAndType(fileUri, mime.getMimeTypeFromExtension(format));

        Toast.makeText(getActivity(), "Opening file...", Toast.LENGTH_SHORT).show();
        // The chooser makes the user pick a viewer each time instead of going straight to a
        // default app.
        getActivity().startActivity(Intent.createChooser(newIntent, "View in..."));
    }

    /**
     * Runs for each row checkbox, whose tag is the row position set in setCheckBox; that position
     * indexes mCheckList. Checking a box while no bar is shown starts the action mode, and
     * unchecking the last checked box finishes it.
     */
    @Override
    public void onClick(View view) {
        CheckBox checkbox = (CheckBox) view;
        Integer position = (Integer) checkbox.getTag();

        DownloadsCheckBoxTag tagObject = mCheckList.get(position);

        if (checkbox.isChecked()) {
            tagObject.setCheckState(PublicationListEditFragment.CheckState.CHECKED);
            // setValueAt takes an index, not a key. Here they coincide because mCheckList only
            // ever holds keys 0 to n-1 with no gaps.
            mCheckList.setValueAt(position, tagObject);

            mChecked++;
            if (mActionMode == null) {
                mActionMode = getSherlockActivity().startActionMode(mActionModeCallback);
            }

        } else {
            tagObject.setCheckState(PublicationListEditFragment.CheckState.NOT_CHECKED);
            mCheckList.setValueAt(position, tagObject);

            mChecked--;
            if (mActionMode != null && mChecked == 0) {
                mActionMode.finish();
            }
        }

        // Shows the selection count, for example "2 selected", whenever an action mode is active.
        if (mActionMode != null) {
            mActionMode.setTitle(new StringBuilder(String.valueOf(mChecked)).append(" selected").toString());
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the loader created in onCreateView before the view hierarchy goes away.
        if (mContentLoader != null) {
            mContentLoader.destroy();
        }

        super.onDestroyView();
    }

    /**
     * Contextual bar shown while boxes are checked. Delete is the only item it handles, and it
     * asks for confirmation first.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.contextual_downloads, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean handled;

            switch (item.getItemId()) {
                case R.id.menu_delete:
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Are you sure you want to delete these items?");
                    builder.setTitle("Delete");

                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FlurryAnalyticsUtils.selectedMyDownloadsDeleteButton();
                            // Deletion happens only on "Yes". "No" just dismisses the dialog and
                            // leaves both the selection and the action mode as they are.
                            deleteDownloadedFiles();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();
                    handled = true;
                    break;

                // Items other than delete are reported as unhandled.
                default:
                    handled = false;
                    break;
            }

            return handled;
        }

        // Runs however the mode ends, including when the user closes the bar with boxes still
        // checked. In that case every tag is reset to unchecked, the count drops to zero, and the
        // adapter is told to rebind its rows. When deleteDownloadedFiles ends the mode, it has
        // already zeroed mChecked, so this reset is skipped.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;

            if (mChecked > 0) {
                mChecked = 0;
                mAdapter.notifyDataSetChanged();
                for (int i = 0; i < mCheckList.size(); i++) {
                    DownloadsCheckBoxTag tagObject = mCheckList.get(i);
                    tagObject.setCheckState(PublicationListEditFragment.CheckState.NOT_CHECKED);
                    mCheckList.setValueAt(i, tagObject);
                }
            }
        }
    };

    /**
     * Deletes each checked row's file from storage and queues a matching database delete, then
     * applies the queue as one batch. Ids and filenames come from the tags, which setCheckBox
     * filled when the rows were bound. Afterwards the selection and the visible list are emptied
     * and the action mode is finished; nothing here reloads the list.
     */
    private void deleteDownloadedFiles() {

        String username = AcmPreferenceManager.getInstance().getUsername();

        // Stays empty when no tag is checked, and the batch below is still applied.
        ArrayList<ContentProviderOperation> deleteOperations = new ArrayList<ContentProviderOperation>();

        for (int i = 0; i < mCheckList.size(); i++) {
            DownloadsCheckBoxTag tagObject = mCheckList.get(i);
            if (tagObject.getCheckState() == PublicationListEditFragment.CheckState.CHECKED) {

                String objectId = tagObject.getObjectId();
                String filename = tagObject.getFilename();

                deleteFileFromStorage(objectId, filename);

                ContentProviderOperation operation = getDeleteOperation(objectId, filename, username);

                deleteOperations.add(operation);
            }
        }

        deleteFilesFromLocalDB(deleteOperations);

        // Clearing the tags means the next load rebuilds them from scratch through the size-zero
        // branch of onLoaderFinished.
        mCheckList.clear();
        mAdapter.setList(new ArrayList<DownloadedFilesItem>());
        mChecked = 0;

        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    /**
     * Deletes the file from both locations it may occupy, then removes the external article
     * directory once it has no entries left.
     */
    private void deleteFileFromStorage(String objectId, String filename) {
        File directory = GeneralUtils.getExternalFilesDirectory(getActivity(), objectId);

        File file = new File(directory, filename);
        // The return value is ignored, so a missing file simply stays missing without any error.
        file.delete();

        File filePathUpdate = new File(Utils.getFilePath(AcmPreferenceManager.getInstance().getUsername(), objectId),
                filename);
        if (filePathUpdate != null && filePathUpdate.exists()) {
            filePathUpdate.delete();
        }

        // listFiles returns null when the path is not a readable directory, which skips the
        // directory removal.
        File[] left = directory.listFiles();
        if (left != null && left.length == 0) {
            directory.delete();
        }
    }

    /**
     * Keeps its own item list and overrides getItem and getCount to read from it, so
     * ArrayAdapter's internal storage stays empty and its add or clear methods would not change
     * what is shown.
     */
    private class DownloadedFilesAdapter extends ArrayAdapter<DownloadedFilesItem> {

        private ArrayList<DownloadedFilesItem> mItems = new ArrayList<DownloadedFilesItem>();

        public DownloadedFilesAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            if (v == null) {
                // Inflates a new row only when the list offers no recycled view. A recycled row is
                // fully rebound by setView, including its checkbox state and touch area.
                LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_item_downloaded_files, null);
            }
            return setView(position, v);
        }

        public void setList(ArrayList<DownloadedFilesItem> list) {
            // Stores the given list by reference and asks the list view to rebind.
            mItems = list;
            notifyDataSetChanged();
        }

        @Override
        public DownloadedFilesItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        /**
         * Binds the title and format with HTML stripped, showing the format in upper case (for
         * example "pdf" becomes "PDF"), and sets the icon from the resource of the item's type.
         */
        private View setView(final int position, View v) {
            DownloadedFilesItem item = getItem(position);

            // set article name
            final TextView articleTitleView = (TextView) v.findViewById(R.id.article_title);
            articleTitleView.setText(HtmlTextUtils.stripOutHtml(item.getArticleTitle()));

            // set type image
            ImageView imageView = (ImageView) v.findViewById(R.id.downloaded_file_drawable);
            imageView.setImageDrawable(getResources().getDrawable(item.getType().getResId()));

            // set format
            TextView formatText = (TextView) v.findViewById(R.id.format);
            String format = item.getFormat();
            formatText.setText(HtmlTextUtils.stripOutHtml(format).toUpperCase());

            // set checkbox
            setCheckBox(item, position, v);

            return v;
        }

        /**
         * Links a row checkbox to the tag at the same position. The position is stored as the
         * checkbox tag for onClick, the checked state is restored from the tag, and the tag then
         * takes this item's id and filename. A state that is neither checked nor unchecked throws.
         */
        private void setCheckBox(DownloadedFilesItem item, int position, View v) {
            final CheckBox checkBox = (CheckBox) v.findViewById(R.id.downloads_checkbox);
            final DownloadsCheckBoxTag tagObject = mCheckList.get(position);

            checkBox.setTag(position);
            checkBox.setOnClickListener(DownloadedFilesListFragment.this);

            // Tags are created with no id or filename; a tag without them is bound for the first
            // time. Every bind fills them from the item at this position (below), so a row must
            // have been shown before deleteDownloadedFiles can find its file.
            if (TextUtils.isEmpty(tagObject.getObjectId()) && TextUtils.isEmpty(tagObject.getFilename())) {
                checkBox.setChecked(false);

            } else if (tagObject.getCheckState() == PublicationListEditFragment.CheckState.CHECKED) {
                checkBox.setChecked(true);
            } else if (tagObject.getCheckState() == PublicationListEditFragment.CheckState.NOT_CHECKED) {
                checkBox.setChecked(false);
            } else {
                throw new IllegalArgumentException("Checkbox state is invalid");
            }
            tagObject.setObjectId(item.getObjectId());
            tagObject.setFilename(item.getFilename());

            final View convertView = v;

            // Widens the checkbox's touch area on the row view so that taps near the box toggle
            // it.
            v.post(new Runnable() {
                private float TOUCH_ADDITION = 50;

                // Post in the parent's message queue to make sure the parent
                // lays out its children before we call getHitRect()
                @Override
                public void run() {
                    Rect r = new Rect();
                    checkBox.getHitRect(r);
                    float density = convertView.getContext().getResources().getDisplayMetrics().density;
                    // Converts the 50 dp margin to pixels with rounding; at density 2.0 this gives
                    // (int)(50 * 2.0 + 0.5) = 100 pixels added on every side of the hit rect.
                    int touchAddition = (int) (TOUCH_ADDITION * density + 0.5f);
                    r.right += touchAddition;
                    r.bottom += touchAddition;
                    r.left -= touchAddition;
                    r.top -= touchAddition;
                    // The delegate is set on the row view, so each bind of a recycled row replaces
                    // the one set before.
                    TouchDelegate touchDelegate = new TouchDelegate(r, checkBox);
                    if (View.class.isInstance(convertView)) {
                        convertView.setTouchDelegate(touchDelegate);
                    }
                }
            });
        }

    }

    /**
     * Selection tag for one download row. It passes the id to the parent tag but keeps its own id
     * field behind the overridden getter and setter. As a result, getObjectId returns null until
     * setObjectId is called, whatever id the constructor received.
     */
    public static class DownloadsCheckBoxTag extends BinderDlNodeListFragment.CheckBoxTag {

        private String mObjectId;
        private String mFilename;

        public DownloadsCheckBoxTag(final String objectId, final String filename, final PublicationListEditFragment.CheckState checkState) {
            super(objectId, checkState);

            mFilename = filename;
        }

        @Override
        public String getObjectId() {
            return mObjectId;
        }

        public String getFilename() {
            return mFilename;
        }

        @Override
        public void setObjectId(String objectId) {
            mObjectId = objectId;
        }

        public void setFilename(String filename) {
            mFilename = filename;
        }
    }
}
