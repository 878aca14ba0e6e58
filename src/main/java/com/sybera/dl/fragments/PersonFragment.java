/*
 * Shows one person's screen from the fragment_person layout. The id set through setId is handed to
 * loadPerson each time the fragment starts. The inherited content-loader callbacks then either
 * show the person container and hide the loading view once the item adapter reports results, or
 * report the error and remove the loading view.
 */
package com.sybera.dl.fragments;

import android.app.Activity;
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

public class PersonFragment extends ContentLoaderItemSupportFragment {

	/**
	 * Returned through getColumnNames to the base item fragment, which sees these columns in this
	 * order.
	 */
	private static final String[] COLUMN_NAMES = new String[] {
		"personId",
		"role",
		"firstName",
		"lastName",
		"displayName"
	};
    private static final int[] VIEW_IDS = new int[] {};

    private String mId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person, container, false);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		loadPerson(mId);
	}
	
	/**
	 * Call before onStart, because onStart passes mId to loadPerson; if it has not been set, null
	 * is passed.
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

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		return false;
	}

	private void loadPerson(String id) {

	}

	/**
	 * Only a non-empty adapter switches the screen; with no results the loading view stays as it
	 * was and the container is not revealed.
	 */
	@Override
	public void onContentChanged(ContentResponse response) {
		ItemCursorAdapter adapter = getItemAdapter();
		if (adapter.hasResults()) {
			showResults();
		}
	}
	
	private void showResults() {
		View view = getView();
		view.findViewById(R.id.person_container).setVisibility(View.VISIBLE);
		view.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The error is reported first, then the loading view is set to GONE rather than INVISIBLE as
	 * in showResults, so it also gives up its layout space.
	 */
	@Override
	public void onError(RestError error) {
		Activity activity = getActivity();
		GeneralUtils.handleContentLoaderError(activity, error);
        View view = getView();
        view.findViewById(R.id.loading).setVisibility(View.GONE);
	}	
}
