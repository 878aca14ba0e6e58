/*
 * Shows the detail screen of one recurring event, fetched from the content provider by id. The
 * caller must call setId before the view is created, because onViewCreated sends the request with
 * whatever mId holds. The response is bound to the layout through the parallel COLUMN_NAMES and
 * VIEW_IDS arrays, and onContentChanged reveals the container once the adapter has results.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybera.dl.R;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.GeneralUtils;
import com.telrelor.rest.adapters.ItemCursorAdapter;
import com.telrelor.rest.fragments.ContentLoaderItemSupportFragment;
import com.telrelor.rest.loader.ContentRequest;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

/**
 * A fragment representing a single recurringevent detail screen.
 *
 */
public class RecurringEventFragment extends ContentLoaderItemSupportFragment {
    /**
     * Paired by index with VIEW_IDS, so both arrays must keep the same order and length.
     */
    private static final String[] COLUMN_NAMES = {"eventId",
            "acronym",
            "title",
            "description",
            "url",
            "logoUrl",
            "citedCount",
    };

    private static final int[] VIEW_IDS = {R.id.recurringevent_eventId,
            R.id.recurringevent_acronym,
            R.id.recurringevent_title,
            R.id.recurringevent_description,
            R.id.recurringevent_url,
            R.id.recurringevent_logoUrl,
            R.id.recurringevent_citedCount,
    };

    private String mId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recurringevent, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts here, after the view exists, so its results have views to fill.
        loadRecurringEvent(mId);
    }

    /**
     * Sets the id of the RecurringEvent
     *
     * @param id The id of the recurring Event
     */
    public void setId(String id) {
        mId = id;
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
     * Loads the RecurringEvent specified by the recurringevent id
     *
     * @param id The id of the recurring Event
     */
    private void loadRecurringEvent(String id) {
        Uri baseUri = ACMContentProvider.Uris.RECURRINGEVENTS_URI;
        // The id is appended as the last path segment, for example the base URI plus "/42".
        Uri contentUri = Uri.withAppendedPath(baseUri, id);

        execute(new ContentRequest(contentUri));
    }

    @Override
    public void onContentChanged(ContentResponse response) {
        ItemCursorAdapter adapter = getItemAdapter();
        // Without results only the spinner is hidden; the container keeps the visibility it has in
        // the layout.
        if (adapter.hasResults()) {
            showResults();
        } else {
            hideLoading();
        }
    }

    private void showResults() {
        getView().findViewById(R.id.recurringevent_container).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading).setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        getView().findViewById(R.id.loading).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(RestError error) {
        // Errors go to the shared handler; the spinner and container are left as they are.
        GeneralUtils.handleContentLoaderError(getActivity(), error);
    }

    /**
     * Returns false for every view, so this fragment binds none of them itself.
     */
    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        return false;
    }
}
