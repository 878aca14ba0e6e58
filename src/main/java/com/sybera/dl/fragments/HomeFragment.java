/*
 * Shows the home screen, a grid of tiles fed by two independent loaders: one for favourite
 * publications and one for a few upcoming conferences. onCreateView builds the loaders, the grid
 * and the adapter, and onStart runs both requests. Each listener converts its cursor rows into
 * grid items and passes the list to HomeGridAdapter, which holds the tiles the grid shows. Taps
 * are dispatched by tile type to the add-publication dialog, the downloaded-files fragment or the
 * publication screen, and the menu opens the home-screen editor dialog; both loaders are destroyed
 * with the view.
 */
package com.sybera.dl.fragments;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sybera.dl.R;
import com.sybera.dl.activities.PublicationActivity;
import com.sybera.dl.adapters.HomeGridAdapter;
import com.sybera.dl.dialogs.AddAcmPublicationDialog;
import com.sybera.dl.dialogs.EditHomescreenDialog;
import com.sybera.dl.managers.DrawerManager;
import com.sybera.dl.models.adapter.HomeGridItem;
import com.sybera.dl.models.adapter.PublicationHomeGridItem;
import com.sybera.dl.models.adapter.UpcomingConferenceGridItem;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DateUtils;
import com.sybera.dl.utils.EventUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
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

public class HomeFragment extends SherlockFragment implements AdapterView.OnItemClickListener {
	/**
	 * Tag under which the edit-home-screen dialog is shown from the options menu.
	 */
	private static final String EDIT_HOMESCREEN_TAG = "edit_home_screen";
	private GridView mGridView;
	private HomeGridAdapter mHomeGridAdapter;
	/**
	 * Number of upcoming conferences requested for the grid, starting at offset zero.
	 */
	private static final int UPCOMING_CONFERENCE_LIMIT = 3;
	private ContentLoader mFavouritePublicationLoader;

	/**
	 * Turns each favourite-publication row into a publication tile and replaces the adapter's
	 * favourites with the result. An empty cursor still sends an empty list, which clears any
	 * earlier favourite tiles.
	 */
	private ContentLoaderListener mFavouritePublicationListener = new ContentLoaderListener() {

		@Override
		public void onLoaderFinished(ContentResponse response) {
			Cursor cursor = response.getCursor();
			Logger.e("fvt publication cursor size:" + cursor.getCount());

			ArrayList<HomeGridItem> favouriteList = new ArrayList<HomeGridItem>();
			if (cursor.moveToFirst()) {
				do {
					String objectId = cursor.getString(cursor.getColumnIndex("pub_id"));
					String title = cursor.getString(cursor.getColumnIndex("publication_title"));
					String issueDsp = cursor.getString(cursor.getColumnIndex("issue_title"));
					String imageUrl = cursor.getString(cursor.getColumnIndex("image_url"));
					String pubType = cursor.getString(cursor.getColumnIndex("publication_type"));
					favouriteList.add(new PublicationHomeGridItem(objectId, title, imageUrl, issueDsp, pubType));
				} while (cursor.moveToNext());
			}
			mHomeGridAdapter.setFavouriteList(favouriteList);
		}

		@Override
		public void onLoaderReset() {

		}

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getActivity(), error);
		}
	};
	private ContentLoader mUpcomingConferenceLoader;
	/**
	 * Builds conference tiles from the cursor, merging city, state and country into one location
	 * string and the start and end dates into one range string, then hands the list to the
	 * adapter. On error it also hides the conferences spinner, but only if the view and that
	 * spinner still exist.
	 */
	private ContentLoaderListener mUpcomingConferenceListener = new ContentLoaderListener() {

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getActivity(), error);
			View rootView = getView();
			if (rootView != null) {
				View loadingView = rootView.findViewById(R.id.loading_upcoming_conferences_initial);
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onLoaderReset() {

		}

		@Override
		public void onLoaderFinished(ContentResponse response) {
			Cursor cursor = response.getCursor();
			Logger.d("cursor size:" + cursor.getCount());

			ArrayList<UpcomingConferenceGridItem> upcomingConferenceList = new ArrayList<UpcomingConferenceGridItem>();
			if (cursor.moveToFirst()) {
				do {
					String eventId = cursor.getString(cursor.getColumnIndex("eventId"));
					String acronym = cursor.getString(cursor.getColumnIndex("acronym"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					String city = cursor.getString(cursor.getColumnIndex("city"));
					String state = cursor.getString(cursor.getColumnIndex("state"));
					String country = cursor.getString(cursor.getColumnIndex("country"));
					String startDate = cursor.getString(cursor.getColumnIndex("startDate"));
					String endDate = cursor.getString(cursor.getColumnIndex("endDate"));
					String location = EventUtils.generateEventLocationString(city, state, country);
					String confernceId = cursor.getString(cursor.getColumnIndex("conferenceId"));
					
					upcomingConferenceList.add(new UpcomingConferenceGridItem(eventId, acronym, title, location, DateUtils.generateConferenceDateRange(startDate, endDate), confernceId));
				} while (cursor.moveToNext());
			}
			mHomeGridAdapter.setUpcomingConferenceList(upcomingConferenceList);
		}
	};

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Declares that this fragment adds menu items, so onCreateOptionsMenu is called to inflate
		// the home menu.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);
		// Both loaders and the adapter are created here, before onStart executes the loaders. The
		// adapter must exist before either listener delivers results, because both write into it.
		mUpcomingConferenceLoader = ContentLoaderFactory.generateContentLoader(this, mUpcomingConferenceListener);
		mFavouritePublicationLoader = ContentLoaderFactory.generateContentLoader(this, mFavouritePublicationListener);
		mGridView = (GridView) rootView.findViewById(R.id.home_grid);
		mHomeGridAdapter = new HomeGridAdapter(HomeFragment.this.getActivity(), R.layout.tile_item_home_publication);
		mGridView.setAdapter(mHomeGridAdapter);
		mGridView.setOnItemClickListener(this);
		((SherlockFragmentActivity) HomeFragment.this.getActivity()).getSupportActionBar().setTitle(DrawerManager.DrawerSection.HOME.toDisplayString());
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs once the view exists, so the adapter is initialised before any loader result can
		// arrive.
		mHomeGridAdapter.setInit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tiles are told apart by their view type, compared with the HomeGridType ordinals; a tile
		// of any other type does nothing on tap.
		HomeGridItem gridItem = (HomeGridItem) parent.getItemAtPosition(position);
		if (gridItem.getViewType() == HomeGridAdapter.HomeGridType.ADD_PUBLICATION.ordinal()) {
			FlurryAnalyticsUtils.selectedHomeAddToHomeButton();
			// add publication widget
			AddAcmPublicationDialog dialog = AddAcmPublicationDialog.newInstance();
			// Shown through the child fragment manager, so the dialog is attached to this fragment
			// rather than to the activity.
			dialog.show(HomeFragment.this.getChildFragmentManager(), "add_publication_dialog");
		} else if (gridItem.getViewType() == HomeGridAdapter.HomeGridType.MY_DOWNLOADS.ordinal()) {
			FlurryAnalyticsUtils.selectedHomeMyDownloadsTile();
			// my downloads widget
			Fragment fragment = new DownloadedFilesListFragment();
	        // Replaces the activity's content container, using the same slide animations for
	        // entering, exiting and popping. The transaction is added to the back stack so Back
	        // returns to the home grid.
	        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			fragmentTransaction.replace(R.id.frag_container, fragment, "downloaded_files_list_fragment");
			fragmentTransaction.addToBackStack("downloaded_files_list_fragment");
			fragmentTransaction.commit();
			((SherlockFragmentActivity) getActivity()).getSupportActionBar().setTitle("My Downloads");

		} else if (gridItem.getViewType() == HomeGridAdapter.HomeGridType.PUBLICATION.ordinal()) {
			PublicationHomeGridItem pubItem = (PublicationHomeGridItem) gridItem;
			FlurryAnalyticsUtils.selectedHomePublicationTile(pubItem.getPubId());
			// Opens the publication screen with the tile's id, title and type label and a fixed
			// "periodical" string.
			PublicationActivity.newInstance((SherlockFragmentActivity) getActivity(),pubItem.getPubId(), pubItem.getPubTitle(), "periodical", pubItem.getPubTypeDsp(), null);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.home, menu);
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAnalyticsUtils.onHomeEvent();
		Logger.d("onStart");
		// Both requests run on every start, so returning to home refreshes both the favourites and
		// the conferences.
		mFavouritePublicationLoader.execute(ContentRequestGenerator.generateHomeScreenFavouritePublicationRequest());
		mUpcomingConferenceLoader.execute(ContentRequestGenerator.generateUpcomingConferenceList(0, UPCOMING_CONFERENCE_LIMIT));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.edit_home_screen:
			FlurryAnalyticsUtils.selectedEditBinderButton();
			// Unlike the add-publication dialog, this one is shown through the activity's fragment
			// manager.
			EditHomescreenDialog dialog = EditHomescreenDialog.newInstance();
			dialog.show(getActivity().getSupportFragmentManager(), EDIT_HOMESCREEN_TAG);
			break;
		default:
			break;
		}
		// The edit action is handled above, but the superclass result is still returned for every
		// item.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroyView() {
		// Both loaders are released with the view; onCreateView makes new ones if the view is
		// created again.
		if (mFavouritePublicationLoader != null) {
			mFavouritePublicationLoader.destroy();
		}

		if (mUpcomingConferenceLoader != null) {
			mUpcomingConferenceLoader.destroy();
		}
		super.onDestroyView();
	}
}
