/*
 * Loads the exhibitors of one event once its view exists and lists them as inflated rows in a
 * LinearLayout, each showing name, location and URL. A single request asks for up to DEFAULT_LIMIT
 * entries starting at offset zero, and onLoaderFinished rebuilds the list from the cursor. Tapping
 * a row opens its URL through an ACTION_VIEW intent.
 */
package com.sybera.dl.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class ExhibitorListFragment extends BaseLoaderSupportFragment {

	private static final long MILISECONDS_IN_SECOND = 1000;
	private static final String[] EXHIBITOR_COLUMN_NAMES = new String[] { "name", "lisingId", "listingType", "location",
			"timestamp", "eventId", "url" };
	private static final int DEFAULT_LIMIT = 500;
	private static final int INITIAL_OFFSET = 0;
	private ContentLoader mContentLoader;

	private String mEventId;

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * The offset and the fixed page size go straight into the request; the final null argument is
	 * passed through unchanged.
	 */
	private void loadExhibitorList(String mId, int Offset) {
		execute(ContentRequestGenerator.generateExhibitorList(mId, Offset, DEFAULT_LIMIT, null));
	}

	@Override
	public void onError(RestError error) {
		GeneralUtils.handleContentLoaderError(getActivity(), error);
		hideLoading();
	}

	/**
	 * The null checks let this run after the view has been destroyed or when the layout has no
	 * loading view.
	 */
	private void hideLoading() {
		View view = getView();
		if (view != null) {
			View loadingView = view.findViewById(R.id.loading);
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		if (mContentLoader != null) {
			mContentLoader.destroy();
		}
		super.onDestroyView();
	}

	@Override
	public void onLoaderFinished(ContentResponse response) {

		Cursor cursor = response.getCursor();
		hideLoading();
		LinearLayout localInfoList = (LinearLayout) getView().findViewById(R.id.fragment_event_local_info_list);

		// Clearing first keeps a repeated delivery of results from adding duplicate rows.
		localInfoList.removeAllViews();
		if (cursor.moveToFirst()) {

			getView().findViewById(R.id.event_local_info_layout).setVisibility(View.VISIBLE);
			getView().findViewById(R.id.fragment_event_local_info_list).setVisibility(View.VISIBLE);

			int position = 0;
			do {

				// Each row is inflated without a parent and added to the list at the end of its
				// iteration.
				View mLinearView = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_exhibitor_list, null);

				String name = cursor.getString(cursor.getColumnIndex("name"));
				String location = cursor.getString(cursor.getColumnIndex("location"));
				String url = cursor.getString(cursor.getColumnIndex("url"));

				TextView hotelName = (TextView) mLinearView.findViewById(R.id.tv_hotelName);
				TextView hotelAddress = (TextView) mLinearView.findViewById(R.id.tv_hotelAddress);
				TextView tv_url = (TextView) mLinearView.findViewById(R.id.tv_exhibitorUrl);

				hotelName.setText(HtmlTextUtils.stripOutHtml(name));
				hotelAddress.setText(HtmlTextUtils.stripOutHtml(location));
				tv_url.setText(url);
				
				// The URL travels on the view's tag, so the click listener reads it from whichever
				// row was tapped.
				mLinearView.setTag(url);

				mLinearView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// A row whose url column was null has a null tag and ignores taps.
						if (v.getTag() == null) {
							return;
						}
						String url = v.getTag().toString();
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(url));
						startActivity(i);
					}
				});

				position++;
				localInfoList.addView(mLinearView);
			} while (cursor.moveToNext());

		} else {
			// With no rows, this hides the section with id event_info_map_layout and leaves the
			// list empty.
			getView().findViewById(R.id.event_info_map_layout).setVisibility(View.GONE);
		}
	}

	@Override
	public void onLoaderReset() {
	}

	@Override
	public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_exhibitor_list, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The arguments must carry "event_id". Loading starts here, once per created view, rather
		// than on every start.
		mEventId = getArguments().getString("event_id");
		loadExhibitorList(mEventId, INITIAL_OFFSET);
	}

}
