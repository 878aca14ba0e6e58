/*
 * Lets the user tick and untick publications of one type as homescreen favourites, then turns
 * those changes into provider operations. It reuses the parent list screen, but it sends one
 * favourite-list request and binds a checkbox column from the "favourited" field. Each bound row
 * gets a CheckStateChange in mCheckList, keyed by cursor position, which records the row's stored
 * state and the user's latest choice. Clicks update the latest choice. A caller gets the listener
 * from setSaveListener and calls onSave with a list, which then receives an insert for each newly
 * ticked row and a delete for each newly unticked one.
 */
package com.sybera.dl.fragments;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.datasets.HomescreenFavouritePublicationTable;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;

import java.util.List;

/**
 * Lists the publications of one type with a checkbox each, for choosing homescreen favourites
 */
public class PublicationListEditFragment extends PublicationListFragment {
    /**
     * Keyed by cursor position. An entry appears the first time a row's checkbox is bound, so a
     * row that was never shown has no entry and produces no operation on save.
     */
    private SparseArray<CheckStateChange> mCheckList = new SparseArray<CheckStateChange>();
    private SavingStateListener mListener;

    /**
     * Paired by index with VIEW_IDS. The "favourited" column feeds the checkbox, which the
     * parent's two-column mapping does not have.
     */
    private static final String[] COLUMN_NAMES = {
            "image",
            "title",
            "favourited",
    };
    private static final int[] VIEW_IDS = {
            R.id.list_item_publication_image,
            R.id.list_item_publication_title,
            R.id.checkbox
    };

    public enum CheckState {
        CHECKED,    // checked
        NOT_CHECKED // unchecked
    }

    @Override
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_publication_list_edit, container, false);
        return rootView;
    }

    @Override
    protected int getAdapterItemResourceId() {
        return R.layout.list_item_publication_edit;
    }

    @Override
    public String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    @Override
    public int[] getViewIds() {
        return VIEW_IDS;
    }

    /**
     * The offset passed in by the scroll listener is not used, so each call sends the same
     * favourite-list request for the publication type.
     */
    @Override
    protected boolean loadPublications(int offset) {
        execute(ContentRequestGenerator.generatePublicationFavouriteListRequest(getPubType()));
        return true;
    }

    /**
     * The checkbox is toggled here, on the row tap. Its new state is then copied into mCheckList
     * so it survives row recycling.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
        checkbox.toggle();
        handleClick(checkbox, position);
    }

    /**
     * Only the final state is recorded, and the initial state stays as first bound, so tapping a
     * row twice returns its entry to unchanged.
     */
    private void handleClick(CheckBox checkbox, int position) {
        CheckStateChange value = mCheckList.get(position);

        if (checkbox.isChecked()) {
            value.setCheckState(CheckState.CHECKED);
            mCheckList.put(position, value);

        } else {
            value.setCheckState(CheckState.NOT_CHECKED);
            mCheckList.put(position, value);
        }
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        // The parent binds the image from its URL; the title binding is repeated below.
        super.setViewValue(view, cursor, columnIndex);

        // Cursor position is the key that onItemClick and onSave share with mCheckList.
        int position = cursor.getPosition();
        switch (view.getId()) {
            case R.id.checkbox:
                int favouritedIndicator = cursor.getInt(columnIndex);
                CheckStateChange stateObject = mCheckList.get(position);

                // On the first binding of this row, the stored flag decides the box: 1 means
                // favourited and any other value means not. For example, a row at position 4 with
                // favourited = 1 is ticked and stored with both initial and final state CHECKED.
                if (stateObject == null) {
                    if (favouritedIndicator == 1) {
                        ((CheckBox) view).setChecked(true);

                        CheckStateChange object = new CheckStateChange(CheckState.CHECKED);
                        mCheckList.put(position, object);
                    } else {
                        ((CheckBox) view).setChecked(false);

                        CheckStateChange object = new CheckStateChange(CheckState.NOT_CHECKED);
                        mCheckList.put(position, object);
                    }

                } else {
                    // On later bindings the recorded final state wins over the cursor, so a tick
                    // made before the row scrolled away is shown again.
                    if (stateObject.getFinalCheckState() == CheckState.CHECKED)
                        ((CheckBox) view).setChecked(true);
                    else if (stateObject.getFinalCheckState() == CheckState.NOT_CHECKED)
                        ((CheckBox) view).setChecked(false);
                }
                break;
            case R.id.list_item_publication_title:
                String titleString = cursor.getString(columnIndex);
                ((TextView) view).setText(HtmlTextUtils.stripOutHtml(titleString));
                break;
        }
        // Returning true for every view, including views not matched above, means the adapter does
        // no binding of its own here.
        return true;
    }

    /**
     * Pairs the state a row had when first bound with the user's latest choice for it.
     */
    public class CheckStateChange {
        private CheckState mInitalState;
        private CheckState mFinalState;

        CheckStateChange(CheckState initial) {
            mInitalState = initial;
            mFinalState = initial;
        }

        public CheckState getFinalCheckState() {
            return mFinalState;
        }

        public void setCheckState(CheckState state) {
            mFinalState = state;
        }

        /**
         * True only when the final state differs from the initial one.
         */
        public boolean hasChanged() {
            return (mInitalState != mFinalState);
        }

        /**
         * Only meaningful together with hasChanged: a changed row whose final state is CHECKED
         * needs an insert, and any other changed row needs a delete.
         */
        public boolean isNewItem() {
            return mFinalState == CheckState.CHECKED;
        }
    }


    public static abstract interface SavingStateListener {
        void onSave(List<ContentProviderOperation> contentProviderOperations);
    }

    /**
     * Replaces any earlier listener and returns the new one. The listener only appends to the list
     * it is given; it applies nothing itself.
     */
    public SavingStateListener setSaveListener() {
        mListener = new SavingStateListener() {

            @Override
            public void onSave(List<ContentProviderOperation> contentProviderOperations) {

                Cursor cursor = getCursorAdapter().getCursor();

                // Example: position 2 started CHECKED and was unticked, so hasChanged is true and
                // isNewItem is false, giving a delete selected by pub_id and user. Position 5
                // started NOT_CHECKED and was ticked, giving an insert built from its id, title,
                // type and user name.
                for (int i = 0; i < mCheckList.size(); i++) {
                    CheckStateChange state = mCheckList.valueAt(i);
                    if (state.hasChanged()) {
                        // Moves the cursor to the row stored under this entry's key to read the id
                        // and title that go into the operation.
                        cursor.moveToPosition(mCheckList.keyAt(i));
                        String objectId = cursor.getString(cursor.getColumnIndex("objectId"));
                        String pubTitle = cursor.getString(cursor.getColumnIndex("title"));

                        // Row values for an insert: publication id, title, publication type and
                        // the current user name.
                        ContentValues values = HomescreenFavouritePublicationTable.getInstance().toIntialContentValues(
                                objectId,
                                pubTitle,
                                getPubType(),
                                AcmPreferenceManager.getInstance().getUsername());

                        ContentProviderOperation operation;
                        if (state.isNewItem()) {
                            Logger.d("insert " + objectId);
                            operation =
                                    ContentProviderOperation.newInsert(ACMContentProvider.Uris.HOMESCREEN_FAVORITE_PUBLICATIONS_URI)
                                            .withValues(values)
                                            .build();
                            contentProviderOperations.add(operation);

                        } else {
                            Logger.d("delete " + objectId);
                            // Matches the favourite row by publication id and the current user
                            // name, bound as selection arguments in that order.
                            StringBuilder stringBuilder = new StringBuilder("pub_id = ?");
                            stringBuilder.append(" AND ");
                            stringBuilder.append("user = ?");

                            operation =
                                    ContentProviderOperation.newDelete(ACMContentProvider.Uris.HOMESCREEN_FAVORITE_PUBLICATIONS_URI)
                                            .withSelection(stringBuilder.toString(), new String[]{objectId,
                                                            AcmPreferenceManager.getInstance().getUsername()}
                                            )
                                            .build();

                            contentProviderOperations.add(operation);

                        }
                    }
                }

            }
        };

        return mListener;
    }

}
