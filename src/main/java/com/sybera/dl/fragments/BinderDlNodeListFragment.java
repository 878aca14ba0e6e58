/*
 * Shows the objects stored in one binder as a paged list. A content loader fetches 25 rows at a
 * time, its results arrive in mListener and replace the adapter's cursor, and the scroll listener
 * asks for the next offset as the user nears the end. Each row has a check box whose state lives
 * in mCheckList, keyed by cursor position, while mChecked counts the checked rows. The first check
 * opens a contextual action mode titled with that count; its delete item, once confirmed, sends a
 * batch delete of the checked object ids, empties the list and reloads from offset 0 whether the
 * request succeeds or fails. Tapping a row builds a DlNode from the cursor and opens it, and the
 * refresh menu item reloads the first page and stays disabled until a load finishes with no remote
 * request running.
 */
package com.sybera.dl.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.activities.BinderDlNodeListActivity;
import com.sybera.dl.fragments.PublicationListEditFragment.CheckState;
import com.sybera.dl.listeners.BinderDlNodeListInfiniteScrollListener;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.models.DlNode;
import com.sybera.dl.networkrequests.BinderDlNodeBatchDeleteRequest;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DlNodeUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

import java.util.ArrayList;

public class BinderDlNodeListFragment extends SherlockFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    /**
     * Page size passed with every list request, so each infinite-scroll step asks for 25 more rows
     * starting at the offset the scroll listener supplies.
     */
    private static final int DEFAULT_LIMIT = 25;
    private static final int INITIAL_OFFSET = 0;

    private View mLoadingView;
    private CursorAdapter mAdapter;
    private BinderDlNodeListInfiniteScrollListener mScrollListener;
    private ContentLoader mContentLoader;
    /**
     * Binder whose contents are listed; read from the hosting activity in onCreateView and sent
     * with every list and batch-delete request.
     */
    String mBinderId;

    /**
     * Non-null only while the contextual selection bar is showing; onClick starts it on the first
     * check and onDestroyActionMode clears it.
     */
    private ActionMode mActionMode;
    /**
     * Check state per row, keyed by cursor position. Keys are only added in onLoaderFinished,
     * counting up from 0 or from the current size, so they always run 0..size()-1 with no gaps,
     * which lets index-based calls such as setValueAt(position) and the get(i) loops treat index
     * and key as the same number.
     */
    private SparseArray<CheckBoxTag> mCheckList = new SparseArray<CheckBoxTag>();
    private BinderDlNodeBatchDeleteRequest mBatchDeleteRequest;
    /**
     * Number of rows currently checked; it decides when the action mode opens and closes and is
     * shown in its title.
     */
    private int mChecked = 0;

    /**
     * Pairs a row's object id with its check state. The id starts null and is filled the first
     * time the row is bound, so the id a delete collects is the one last bound at that position.
     */
    public static class CheckBoxTag {
        private String mObjectId;
        private CheckState mCheckState;

        public CheckBoxTag(String objectId, CheckState state) {
            mObjectId = objectId;
            mCheckState = state;
        }

        public String getObjectId() {
            return mObjectId;
        }

        public void setObjectId(String objectId) {
            mObjectId = objectId;
        }

        public CheckState getCheckState() {
            return mCheckState;
        }

        public void setCheckState(CheckState state) {
            mCheckState = state;
        }

    }

    /**
     * Callbacks from the infinite scroll listener: a request for more rows starts the next page
     * load and shows the footer spinner.
     */
    private InfiniteScrollerListener.InfiniteLoadListener mScrollLoadListener = new InfiniteScrollerListener.InfiniteLoadListener() {
        @Override
        public void onRequestMore(int offset) {
            loadBinderDlNodes(offset);
            showInfiniteLoading(true);
        }

        @Override
        public void onError(RestError error) {
            // Also reached from mListener.onError, so a failed load both reports the error and
            // hides the footer spinner.
            GeneralUtils.handleContentLoaderError(getSherlockActivity(), error);
            // Looks for the spinner through the list rather than mLoadingView; findViewById
            // searches the list's children, which include the footer while it is attached.
            ListView list = (ListView) getView().findViewById(R.id.binder_dlnode_list);
            View loading = list.findViewById(R.id.loading);
            if (loading != null) {
                // Stop spinner in the case of a failure
                loading.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAllResultsLoaded() {
            // Called once the scroll listener decides every record is present, so the footer
            // spinner is not left spinning with nothing more to fetch.
            ListView list = (ListView) getView().findViewById(R.id.binder_dlnode_list);
            View loading = list.findViewById(R.id.loading);
            if (loading != null) {
                // Stop spinner once everything is loaded
                loading.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the fragment layout
        View v = inflater.inflate(R.layout.fragment_binderdlnode_list, container, false);

        // Loading list message when scrolling
        mScrollListener = new BinderDlNodeListInfiniteScrollListener(mScrollLoadListener, this);

        // Items can take focus so the check box inside each row keeps receiving its own clicks
        // while the row still reports item clicks.
        ListView list = (ListView) v.findViewById(R.id.binder_dlnode_list);
        list.setOnItemClickListener(this);
        list.setItemsCanFocus(true);
        list.setOnScrollListener(mScrollListener);

        // Create our loading view and assign it as the footer of the list
        LayoutInflater li = inflater;
        mLoadingView = li.inflate(R.layout.loading_item, null);
        // prevent clicks to the loading item
        mLoadingView.setOnClickListener(null);
        list.addFooterView(mLoadingView);

        // The host must be a BinderDlNodeListActivity; any other activity makes this cast throw.
        mBinderId = ((BinderDlNodeListActivity) getSherlockActivity()).getBinderId();

        // Content loader
        mContentLoader = ContentLoaderFactory.generateContentLoader(this, mListener);

        // Adapter starts with no cursor; rows appear only once onLoaderFinished swaps in the
        // loader's cursor.
        mAdapter = new CursorAdapter(getSherlockActivity(), null, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                LayoutInflater inf = LayoutInflater.from(context);
                View v = inf.inflate(R.layout.list_item_binderdlnode, parent, false);
                return v;
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {

                // setting check box for manage binder
                if (view.findViewById(R.id.loading) == null) {
                    // Rows containing a view with the loading id get no check box handling, so
                    // only real binder rows are tied to mCheckList.
                    setCheckbox(cursor, view);
                }

                String title = cursor.getString(cursor.getColumnIndex("title"));
                String type = cursor.getString(cursor.getColumnIndex("type"));

                // The node type picks one of three layouts for the same row view; a type matching
                // none of them leaves the row's text views as they were from a previous bind.
                if (DlNodeUtils.isArticleViewType(type)) {
                    setArticleListItem(view, cursor, title);
                } else if (DlNodeUtils.isIssueViewType(type)) {
                    setIssueListItem(view, cursor, title);
                } else if (DlNodeUtils.isTocOnlyViewType(type)) {
                    setProceedingListItem(view, cursor, title);
                }
            }

            // Used for table-of-contents-only types: title plus optional subtitle, no parent
            // title, and authors when present.
            private void setProceedingListItem(View view, Cursor cursor, String title) {
                String subtitle = cursor.getString(cursor
                        .getColumnIndex("subtitle"));

                if (!TextUtils.isEmpty(subtitle)) {
                    // For example title "Proceedings" and subtitle "Vol 2" become "Proceedings:
                    // Vol 2" before any HTML is stripped.
                    title += ": " + subtitle;
                }

                TextView titleView = (TextView) view.findViewById(R.id.list_item_binder_dl_node_title);
                titleView.setText(HtmlTextUtils.stripOutHtml(title));

                // reset parent title view or else recycled views show old
                // data
                TextView parentTitleView = (TextView) view
                        .findViewById(R.id.list_item_binder_dl_node_parent_title);
                parentTitleView.setVisibility(TextView.GONE);

                // setting authors in publication list item
                String authors = cursor.getString(cursor
                        .getColumnIndex("authors_dsp"));

                TextView authorsView = (TextView) view.findViewById(R.id.list_item_binder_dl_node_authors);

                if (!TextUtils.isEmpty(authors)) {
                    authorsView.setVisibility(TextView.VISIBLE);
                    authorsView.setText(HtmlTextUtils.stripOutHtml(authors));
                } else {
                    authorsView.setVisibility(TextView.GONE);
                }
            }

            // Issue rows reuse the parent title slot for the issue display text and always hide
            // the authors line.
            private void setIssueListItem(View view, Cursor cursor, String title) {

                TextView titleView = (TextView) view.findViewById(R.id.list_item_binder_dl_node_title);
                titleView.setText(HtmlTextUtils.stripOutHtml(title));

                // show issue display text in parent title spot
                String type = cursor.getString(cursor.getColumnIndex("issueDsp"));
                TextView parentTitleView = (TextView) view
                        .findViewById(R.id.list_item_binder_dl_node_parent_title);
                // Unlike the other layouts this does not set the parent title's visibility, so it
                // stays in whatever state the recycled view was left in.
                parentTitleView.setText(HtmlTextUtils.stripOutHtml(type));

                // no authors to show here
                view.findViewById(R.id.list_item_binder_dl_node_authors).setVisibility(View.GONE);
            }

            // Article rows: title with optional subtitle, parent title and authors, each hidden
            // when empty so recycled rows never show stale text.
            private void setArticleListItem(View view, Cursor cursor, String title) {
                // If there is a sub-title add it to the title with a colon
                String subtitle = cursor.getString(cursor
                        .getColumnIndex("subtitle"));
                if (!TextUtils.isEmpty(subtitle)) {
                    title += ": " + subtitle;
                }

                TextView titleView = (TextView) view.findViewById(R.id.list_item_binder_dl_node_title);

                titleView.setText(HtmlTextUtils.stripOutHtml(title));

                // filling out parent title
                String parentTitle = cursor.getString(cursor
                        .getColumnIndex("parentTitle"));

                TextView parentTitleView = (TextView) view
                        .findViewById(R.id.list_item_binder_dl_node_parent_title);

                if (!TextUtils.isEmpty(parentTitle)) {
                    parentTitleView.setVisibility(TextView.VISIBLE);
                    parentTitleView.setText(HtmlTextUtils.stripOutHtml(parentTitle));
                } else {
                    // reset so we dont see old data on views
                    parentTitleView.setVisibility(TextView.GONE);
                }

                // setting authors in article list item
                String authors = cursor.getString(cursor
                        .getColumnIndex("authors_dsp"));

                TextView authorsView = (TextView) view.findViewById(R.id.list_item_binder_dl_node_authors);

                if (!TextUtils.isEmpty(authors)) {
                    authorsView.setVisibility(TextView.VISIBLE);
                    authorsView.setText(HtmlTextUtils.stripOutHtml(authors));
                } else {
                    authorsView.setVisibility(TextView.GONE);
                }
            }

            // Ties the row's check box to its mCheckList entry. The position stored as the box's
            // tag is how onClick finds the entry again. A position with no entry in mCheckList
            // makes the first check below throw.
            private void setCheckbox(Cursor cursor, View view) {
                int position = cursor.getPosition();
                final CheckBoxTag checkListObject = mCheckList.get(position);
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.binder_checkbox);
                checkBox.setTag(position);
                checkBox.setOnClickListener(BinderDlNodeListFragment.this);

                // A tag with no objectId has not been bound yet, and the box shows unchecked, which
                // matches the NOT_CHECKED state every new tag starts with. Every bind fills the id
                // from the cursor (below).
                if (TextUtils.isEmpty(checkListObject.getObjectId())) {
                    checkBox.setChecked(false);
                } else if (checkListObject.getCheckState() == CheckState.CHECKED) {
                    // objectId previously set and this checkbox was selected so we need to check it now
                    checkBox.setChecked(true);
                } else if (checkListObject.getCheckState() == CheckState.NOT_CHECKED) {
                    // objectId previously set and this checkbox was not selected so we need to uncheck it now
                    checkBox.setChecked(false);
                } else {
                    // CheckState values other than CHECKED and NOT_CHECKED end up here; every tag
                    // this class creates or updates uses one of those two.
                    throw new IllegalArgumentException("Checkbox state is invalid");
                }
                // Set after the checked state is applied, so the empty-id test above is true only
                // for the very first bind of a position.
                checkListObject.setObjectId(cursor.getString(cursor.getColumnIndex("objectId")));

                // Expand the touch target for the check box button so if the click isn't hitting the exact box the row
                // will get clicked
                view.post(new Runnable() {
                    // Post in the row's message queue to make sure it lays out its children before we call
                    // getHitRect()
                    @Override
                    public void run() {
                        final Rect rect = new Rect();
                        // The growth is given in density-independent units and turned into pixels
                        // below.
                        int extraTapArea = 50;

                        // The bounds for the check box.
                        checkBox.getHitRect(rect);

                        // Extend the bounds to create a larger tap target.
                        float density = view.getContext().getResources().getDisplayMetrics().density;
                        // Rounds to the nearest pixel: at density 2.0 this gives (int)(50 * 2.0 +
                        // 0.5) = 100, so the box's hit area grows by 100 px on every side.
                        int increase = (int) (extraTapArea * density + 0.5f);
                        rect.right += increase; // Increase toward the right.
                        rect.bottom += increase; // Increase toward the bottom.
                        rect.left -= increase; // Increase toward the left.
                        rect.top -= increase; // Increase toward the top.

                        // Instantiate a TouchDelegate.
                        // The check box will receive the raw touch events.
                        TouchDelegate touchDelegate = new TouchDelegate(rect, checkBox);

                        // Sets the TouchDelegate on the parent view, such that
                        // touches within the touch delegate bounds are routed to
                        // the child.
                        if (View.class.isInstance(view)) {
                            view.setTouchDelegate(touchDelegate);
                        }
                    }
                });
            }
        };

        list.setAdapter(mAdapter);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment always re-requests the first page.
        loadBinderDlNodes(INITIAL_OFFSET);
    }

    /**
     * Sends one page request; results and errors come back through mListener, never as a return
     * value.
     */
    private void loadBinderDlNodes(int offset) {
        mContentLoader.execute(ContentRequestGenerator.generateBinderDlNodeList(mBinderId,
                offset, DEFAULT_LIMIT));
    }

    /**
     * Receives every page load. Rows already loaded stay in the cursor it delivers, so its count
     * is the total loaded so far, which is what the check list is grown to match.
     */
    private ContentLoaderListener mListener = new ContentLoaderListener() {

        @Override
        public void onError(RestError error) {
            GeneralUtils.handleContentLoaderError(getSherlockActivity(), error);

            // Hides the footer spinner as well, since a failed page load may have come from
            // scrolling.
            mScrollLoadListener.onError(error);

            View view = getView();
            if (view != null) {
                // The view may be gone if the load fails after the fragment's view was destroyed,
                // so the initial spinner is only hidden when it still exists.
                view.findViewById(R.id.loading_initial).setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onLoaderFinished(ContentResponse response) {
            Logger.d("onloader finished:" + response.getCursor().getCount());

            Cursor cursor = response.getCursor();
            // if list is empty
            if (cursor.getCount() == 0) {
                mChecked = 0;
                mCheckList.clear();
            }
            if (cursor.moveToFirst()) {
                // Every row carries the binder's total object count; the first row's value tells
                // the scroll listener how many records exist in all.
                int binderObjectCount =
                        cursor.getInt(cursor.getColumnIndex("binderObjectCount"));

                mScrollListener.setTotalRecords(binderObjectCount);

                // For manage binder check box
                if (mCheckList.size() == 0) {
                    // first time populating checklist
                    for (int i = 0; i < cursor.getCount(); i++) {
                        // initialize checklist, no check box selected
                        mCheckList.put(i, new CheckBoxTag(null, CheckState.NOT_CHECKED));
                    }

                    mChecked = 0;
                } else if (cursor.getCount() > mCheckList.size()) {
                    // infinite scrolling, need to add more checkbox tags for each new binder object
                    for (int i = mCheckList.size(); i < cursor.getCount(); i++) {
                        mCheckList.put(i, new CheckBoxTag(null, CheckState.NOT_CHECKED));
                    }
                }

                mAdapter.swapCursor(cursor);
                // While a remote request is still running the cursor may be replaced again, so
                // loading flags and the list state are only settled once no remote request is
                // left.
                if (!response.isExecutingRemote()) {
                    mScrollListener.setLoading(false);
                    showInfiniteLoading(false);
                    showList(true);
                }

                // hide infinite loading when all binder dl nodes loaded, else the loading
                // icon would be shown
                ListView list = (ListView) getView().findViewById(R.id.binder_dlnode_list);
                // The list's adapter also counts the footer, so one is subtracted: 25 rows plus
                // the footer give 26, and 26 - 1 = 25 matches a total of 25, hiding the spinner.
                if (list.getAdapter().getCount() - 1 == binderObjectCount) {
                    showInfiniteLoading(false);
                }
            } else {
                // No rows: the list is hidden and the no-content view shown in its place.
                showList(false);
            }

            if (!response.isExecutingRemote()) {
                // Refresh the options menu once the remote load is done
                BinderDlNodeListFragment.this.getSherlockActivity().supportInvalidateOptionsMenu();
            }

        }
    };

    /**
     * Reads every column the DlNode constructor needs from the clicked row and hands the node to
     * DlNodeUtils, which picks the activity to open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // translate cursor to dl node then open the specific dl node activity
        Cursor cursor = (Cursor) parent.getItemAtPosition(position);

        String objectId = cursor.getString(cursor.getColumnIndex("objectId"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String typeDsp = cursor.getString(cursor.getColumnIndex("typeDsp"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String pubDate = cursor.getString(cursor.getColumnIndex("pubDate"));
        String parentTitle = cursor.getString(cursor.getColumnIndex("parentTitle"));
        String parentType = cursor.getString(cursor.getColumnIndex("parentType"));
        String parentTypeDsp =
                cursor.getString(cursor.getColumnIndex("parentTypeDsp"));
        String parentId = cursor.getString(cursor.getColumnIndex("parentId"));
        String acronym = cursor.getString(cursor.getColumnIndex("acronym"));
        String subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));

        DlNode dlNode = new DlNode(objectId, type, typeDsp, title, pubDate, parentTitle,
                parentType,
                parentTypeDsp, parentId, acronym, subtitle);
        DlNodeUtils.startDlNodeActivity(getActivity(), dlNode);
    }

    /**
     * Hides or shows both the footer container and the spinner inside it, so a hidden footer shows
     * neither.
     */
    private void showInfiniteLoading(boolean show) {
        ListView list = (ListView) getView().findViewById(R.id.binder_dlnode_list);
        list.setFooterDividersEnabled(true);
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoadingView.findViewById(R.id.loading).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The list is made INVISIBLE rather than GONE, so it keeps its place while the initial spinner
     * shows over the emptied list.
     */
    private void showLoading() {
        View v = getView();
        v.findViewById(R.id.binder_dlnode_list).setVisibility(View.INVISIBLE);
        v.findViewById(R.id.loading_initial).setVisibility(View.VISIBLE);
        v.findViewById(R.id.no_content).setVisibility(View.GONE);
    }

    /**
     * Either way the initial spinner is hidden; show picks between the list and the no-content
     * message.
     */
    private void showList(boolean show) {
        View v = getView();
        v.findViewById(R.id.binder_dlnode_list).setVisibility(show ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.loading_initial).setVisibility(View.GONE);
        v.findViewById(R.id.no_content).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Called from the confirmation dialog's Yes button. Collects the object ids of all checked
     * rows, sends them in one batch request and resets the screen to its loading state until the
     * request's callback reloads the first page.
     */
    protected void deleteBinderDlNodeItems() {
        FlurryAnalyticsUtils.selectedBindersDlNodesDeleteButton();

        ArrayList<String> objectIds = new ArrayList<String>();
        CheckBoxTag tagObject;

        // Relies on mCheckList keys running 0..size()-1, so get(i) returns an entry for every i.
        for (int i = 0; i < mCheckList.size(); i++) {
            tagObject = mCheckList.get(i);

            if (tagObject.getCheckState() == PublicationListEditFragment.CheckState.CHECKED) {
                objectIds.add(tagObject.getObjectId());
            }

        }

        // Both callbacks post to the main looper, so the toast and the reload run on the UI thread
        // whatever thread the request reports on. Either outcome reloads from offset 0, and the
        // cleared check list is then rebuilt from scratch.
        BinderDlNodeBatchDeleteListener listener = new BinderDlNodeBatchDeleteListener() {
            @Override
            public void onSucess() {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("onSuccess");
                        Toast.makeText(getActivity(),
                                "Successfully deleted all selected objects from binder",
                                Toast.LENGTH_LONG).show();
                        loadBinderDlNodes(INITIAL_OFFSET);
                    }
                });
            }

            @Override
            public void onFailure(final AcmRestError error) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(),
                                "Binder object deletion failed: " + error.getDetailedMessage(),
                                Toast.LENGTH_LONG).show();
                        loadBinderDlNodes(INITIAL_OFFSET);
                    }
                });
            }
        };

        // Kept in a field so onDestroyView can destroy the request if the view goes away first.
        mBatchDeleteRequest = new BinderDlNodeBatchDeleteRequest(mBinderId, objectIds, listener);

        // Reset action mode and check list
        mCheckList.clear();
        mAdapter.swapCursor(null);
        mScrollListener.setLoading(true);
        showLoading();
        // Zeroed before the action mode ends so onDestroyActionMode sees no checks and skips its
        // unchecking loop over the now-empty list.
        mChecked = 0;
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    /**
     * Handles taps on a row's check box. By the time this runs the box has already toggled, so
     * isChecked() is the new state, and the tag set in setCheckbox gives the row position.
     */
    @Override
    public void onClick(View v) {
        CheckBox checkBox = (CheckBox) v;
        Integer position = (Integer) checkBox.getTag();
        final CheckBoxTag checkListObject = mCheckList.get(position);

        if (checkBox.isChecked()) {
            checkListObject.setCheckState(CheckState.CHECKED);
            mCheckList.setValueAt(position, checkListObject);

            // For example checking three boxes and unchecking one leaves mChecked at 2 and the
            // title "2 selected".
            mChecked++;

            // Show action mode here
            if (mActionMode == null) {
                // Only the first check starts the action mode; later checks just update its title.
                mActionMode = getSherlockActivity().startActionMode(mActionModeCallback);
            }

        } else {
            checkListObject.setCheckState(CheckState.NOT_CHECKED);
            mCheckList.setValueAt(position, checkListObject);

            mChecked--;

            // Hide action mode here
            if (mActionMode != null && mChecked == 0) {
                mActionMode.finish();
            }
        }

        // Update number of items selected display.
        if (mActionMode != null) {
            mActionMode.setTitle(mChecked + " selected");
        }

    }

    /**
     * Drives the selection bar: it offers the delete action and, when closed, clears all checks.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate the menu for the CAB
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.contextual_binderdlnode, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Nothing in the menu changes once it is created, so false tells the action mode no
            // update is needed.
            return false; // Return false if nothing is done
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean wasHandled = false;
            switch (item.getItemId()) {
                case R.id.menu_delete:
                    // Delete asks for confirmation first; only Yes runs the batch delete, and No
                    // just lets the dialog close.
                    AlertDialog.Builder alert_box = new AlertDialog.Builder(getActivity());
                    alert_box.setMessage("Are you sure you want to delete these items?");
                    alert_box.setTitle("Delete");
                    alert_box.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    deleteBinderDlNodeItems();
                                }
                            });

                    alert_box.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    AlertDialog alertDialog = alert_box.create();
                    alertDialog.show();
                    wasHandled = true;
                    break;
            }
            return wasHandled;
        }

        // Runs however the mode ends: the user closing it, the last box unchecked, or a delete.
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            mActionMode = null;

            // With checks still set, every tag is reset to NOT_CHECKED and the adapter is asked to
            // redraw, so the visible boxes come back unchecked.
            if (mChecked > 0) {
                // Uncheck everything
                mChecked = 0;
                mAdapter.notifyDataSetChanged();

                for (int i = 0; i < mCheckList.size(); i++) {
                    CheckBoxTag tagObject = mCheckList.get(i);
                    tagObject.setCheckState(CheckState.NOT_CHECKED);
                    mCheckList.setValueAt(i, tagObject);
                }

            }

        }
    };

    /**
     * Result callbacks for a binder batch delete; deleteBinderDlNodeItems supplies an
     * implementation that reloads the list after either outcome.
     */
    public interface BinderDlNodeBatchDeleteListener {

        public void onSucess();

        public void onFailure(AcmRestError error);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // So the options menu gets called
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.binder_dlnodes, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // re-enable refresh unless the first page is still loading
        View view = getView();
        // The refresh item is enabled unless the first-page spinner is still visible; it is
        // disabled only in onOptionsItemSelected, so it stays off until a later menu refresh finds
        // the spinner gone.
        if (view == null
                || view.findViewById(R.id.loading_initial).getVisibility() != View.VISIBLE) {
            menu.findItem(R.id.refresh_binder_dlnodes).setEnabled(true);
        }

        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean wasHandled;

        switch (item.getItemId()) {

            case R.id.refresh_binder_dlnodes:
                // When offline the item is still reported as handled but nothing is reloaded and
                // the item stays enabled.
                if (GeneralUtils.isOnline(getSherlockActivity())) {
                    FlurryAnalyticsUtils.selectedBindersDlNodesRefreshButton();
                    // Disable refresh button
                    item.setEnabled(false);
                    showLoading();

                    ListView list = (ListView) getView().findViewById(R.id.binder_dlnode_list);
                    // Scrolls back to the top before the first page is requested again.
                    list.setSelectionAfterHeaderView();
                    loadBinderDlNodes(0);
                }

                wasHandled = true;
                break;

            default:
                wasHandled = super.onOptionsItemSelected(item);
        }

        return wasHandled;
    }

    /**
     * Tears down the pending delete request, the loader and the scroll listener before the view
     * goes, since each was created for this view or depends on it.
     */
    @Override
    public void onDestroyView() {
        if (mBatchDeleteRequest != null) {
            mBatchDeleteRequest.destroyRequest();
        }

        if (mContentLoader != null) {
            mContentLoader.destroy();
        }

        if (mScrollListener != null) {
            mScrollListener.destroy();
        }

        super.onDestroyView();
    }

}
