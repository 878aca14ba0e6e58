/*
 * Shows one binder's details in the fragment_binder layout on top of a content-loader base class
 * that reads the column names and view ids given here. The caller sets the binder id with setId
 * before the fragment starts, and onStart hands that id to loadBinder. When the base class reports
 * new content and its item adapter has results, the binder container is shown and the loading
 * indicator hidden. Load errors go to the shared error handler.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybera.dl.R;
import com.sybera.dl.utils.GeneralUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.adapters.ItemCursorAdapter;
import com.telrelor.rest.fragments.ContentLoaderItemSupportFragment;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class BinderFragment extends ContentLoaderItemSupportFragment {
	private static final int[] VIEW_IDS = {};
	/**
	 * Column names the base class reads through getColumnNames.
	 */
	private static final String[] COLUMN_NAMES = {
		"binderId", "clientNo", "name", "tdStamp", "noteEditDate", "note"
	};

	/**
	 * Binder id stored by setId and read in onStart; it is null if setId was never called.
	 */
	private String mId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_binder, container, false);
	}

	@Override
	public void onStart() {
		super.onStart();

		loadBinder(mId);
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

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		return false;
	}

	private void loadBinder(String id) {
	}

	@Override
	public void onContentChanged(ContentResponse response) {
		Logger.d("BinderFragment - onContentChanged");
		ItemCursorAdapter adapter = getItemAdapter();
		// The loading indicator is swapped out only when the adapter reports results; otherwise
		// the screen is left as it is.
		if (adapter.hasResults()) {
			showResults();
		}
	}

	private void showResults() {
		// Assumes the view exists; getView() is null before onCreateView and after the view is
		// destroyed.
		getView().findViewById(R.id.binder_container).setVisibility(View.VISIBLE);
		getView().findViewById(R.id.loading).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onError(RestError error) {
		GeneralUtils.handleContentLoaderError(getActivity(), error);
	}
}
