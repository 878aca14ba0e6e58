/*
 * Displays one publication, with its type, acronym, title, description and image bound by index
 * from COLUMN_NAMES to VIEW_IDS through the base class's item adapter. setId must be called before
 * onStart, which passes the stored id to loadPublication. When content changes, the container is
 * revealed if the adapter has results, and the loading indicator is hidden in either case.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybera.dl.R;
import com.sybera.dl.utils.GeneralUtils;
import com.telrelor.rest.adapters.ItemCursorAdapter;
import com.telrelor.rest.fragments.ContentLoaderItemSupportFragment;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class PublicationFragment extends ContentLoaderItemSupportFragment {

    /**
     * Paired by index with VIEW_IDS, so both arrays must keep the same length and order.
     */
    private static final String[] COLUMN_NAMES = {
            "type",
            "acronym",
            "title",
            "description",
            "image",
    };

    private static final int[] VIEW_IDS = {
            R.id.publication_type,
            R.id.publication_acronym,
            R.id.publication_title,
            R.id.publication_description,
            R.id.publication_image,
    };

    private String mId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_publication, container, false);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        loadPublication(mId);
    }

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

    private void loadPublication(String id) {
    }

    @Override
    public void onContentChanged(ContentResponse response) {
        ItemCursorAdapter adapter = getItemAdapter();
        // Without results, only the loading indicator is hidden, and the container keeps its
        // layout-defined visibility.
        if (adapter.hasResults()) {
            showResults();
        } else {
            hideLoading();
        }
    }

    private void showResults() {
        View view = getView();

        view.findViewById(R.id.publication_container).setVisibility(View.VISIBLE);
        view.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        getView().findViewById(R.id.loading).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(RestError error) {
        GeneralUtils.handleContentLoaderError(getActivity(), error);
        // Uses GONE here, where the other paths use INVISIBLE, so the indicator stops taking
        // layout space after an error.
        getView().findViewById(R.id.loading).setVisibility(View.GONE);
    }

    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        // Returns false for every column, so no column gets custom binding in this class.
        return false;
    }
}
