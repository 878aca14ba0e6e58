/*
 * Shows a paged list of the current profile's colleagues, each with a name and picture. Every
 * onStart sets the image placeholder and requests the first page. Later pages are requested
 * through the scroll listener's onRequestMore callback with their offsets. After each content
 * change, the total count is requested and the adapter's row count decides between the list and
 * the empty view. Tapping a colleague opens that colleague's profile screen.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.ProfileActivity;
import com.sybera.dl.listeners.ColleagueListInfiniteScrollListener;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;
import com.xtremelabs.imageutils.ImageLoader;

public class ProfileColleagueFragment extends BaseLoaderAdapterSupportFragment implements AdapterView.OnItemClickListener {

   private static final int INITIAL_OFFSET = 0;

   /**
    * Matched by position with COLLEAGUE_COLUMN_NAMES: displayName binds to the name view and
    * pictureUrl to the picture view.
    */
   private static final int[] COLLEAGUE_VIEW_IDS =
            new int[] {
                     R.id.colleague_name,
                     R.id.colleague_picture
            };
   private static final String[] COLLEAGUE_COLUMN_NAMES =
            new String[] {
                     "displayName",
                     "pictureUrl"
            };

   /**
    * Prefix to which each row's encoded picture path is appended in setViewValue.
    */
   private static final String PROFILE_IMAGE_BASE = "http://portalparts.example/profiles";
   private ColleagueListInfiniteScrollListener mScrollListener;
   private InfiniteScrollerListener.InfiniteLoadListener mScrollLoadListener = new InfiniteScrollerListener.InfiniteLoadListener() {

      @Override
      public void onRequestMore(int offset) {
         showInfiniteLoading(true);
         loadColleagues(offset);
      }

      @Override
      public void onError(RestError error) {
         GeneralUtils.handleContentLoaderError(ProfileColleagueFragment.this.getActivity(), error);
         // Hides the footer spinner after a failed page request so it stops showing.
         View loadingFooter = getView().findViewById(R.id.loading);
         if (loadingFooter != null) {
            loadingFooter.setVisibility(View.GONE);
         }
      }

      @Override
      public void onAllResultsLoaded() {
         // Once all colleagues are loaded, the footer spinner is hidden.
         View loadingFooter = getView().findViewById(R.id.loading);
         if (loadingFooter != null) {
            loadingFooter.setVisibility(View.GONE);
         }
      }
   };

   private View mLoadingView;

   @Override
   public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_profile_colleague, container, false);

      // Created before the list is looked up so that it can be attached as its scroll listener.
      mScrollListener = new ColleagueListInfiniteScrollListener(mScrollLoadListener, this);

      ListView listview = (ListView) rootView.findViewById(R.id.profile_colleague_list);
      listview.setOnItemClickListener(this);
      listview.setOnScrollListener(mScrollListener);
      // The list starts invisible and is shown only by showResults.
      listview.setVisibility(View.INVISIBLE);

      mLoadingView = inflater.inflate(R.layout.loading_item, null);
      mLoadingView.setOnClickListener(null);
      listview.addFooterView(mLoadingView);

      return rootView;
   }

   @Override
   public void onStart() {
      super.onStart();
      ImageLoader.Options options = new ImageLoader.Options();
      // Rows whose image is not loaded yet show the default profile icon.
      options.placeholderImageResourceId = R.drawable.pulldowntab_profile_icon;
      getImageLoader().setDefaultOptions(options);

      // Runs on every start, so returning to this screen requests the first page again.
      loadColleagues(INITIAL_OFFSET);
   }

   private void loadColleagues(int offset) {
      String profileId = ((ProfileActivity) getActivity()).getProfileId();
      // With an empty profile id no request is made, and the screen stays in its loading state.
      if (!TextUtils.isEmpty(profileId)) {
         execute(ContentRequestGenerator.generateProfileColleagues(profileId, offset, null));
      }
   }

   @Override
   public void onError(RestError error) {
      GeneralUtils.handleContentLoaderError(getActivity(), error);
      // Hides the full-screen spinner, then runs the scroll listener's error path so the footer
      // spinner is hidden as well.
      getView().findViewById(R.id.loading_large).setVisibility(View.GONE);
      mScrollLoadListener.onError(error);
   }

   @Override
   protected int[] getViewIds() {
      return COLLEAGUE_VIEW_IDS;
   }

   @Override
   protected String[] getColumnNames() {
      return COLLEAGUE_COLUMN_NAMES;
   }

   @Override
   protected int getAdapterItemResourceId() {
      return R.layout.list_item_profile_colleague;
   }

   @Override
   protected int getAdapterViewId() {
      return R.id.profile_colleague_list;
   }

   @Override
   public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
      switch (view.getId()) {
         case R.id.colleague_picture:
            // The picture path is segment-encoded before being joined to the prefix, and the image
            // loader fills the view asynchronously.
            String imageUrl = PROFILE_IMAGE_BASE + HtmlTextUtils.encodeUrlSegments(cursor.getString(cursor.getColumnIndex("pictureUrl")));
            getImageLoader().loadImage((ImageView) view, imageUrl);
            return true;

         case R.id.colleague_name:
            TextView nameView = (TextView) view;
            String nameText = cursor.getString(cursor.getColumnIndex("displayName"));
            // The display name is shown with HTML tags stripped out.
            nameView.setText(HtmlTextUtils.stripOutHtml(nameText));
            return true;
      }
      return false;
   }

   @Override
   protected void onContentChanged(ContentResponse response) {
      // The footer spinner is shown first. It is hidden below only when the response is not still
      // waiting on the network.
      getView().findViewById(R.id.loading).setVisibility(View.VISIBLE);
      CursorAdapter cursorAdapter = getCursorAdapter();
      String profileId = ((ProfileActivity) getActivity()).getProfileId();
      // Requests the total colleague count on every change so the scroll listener knows when
      // paging is done.
      mScrollListener.executeCountCall(profileId);
      // Uses the adapter's row count rather than the response cursor to choose between results and
      // the empty view.
      if (cursorAdapter.getCount() > 0) {
         showResults();

         // Check to see if we need to handle infinite loading ui.
         if (!response.isExecutingRemote()) {
            // Clears the loading flag so the scroll listener may request the next page.
            mScrollListener.setLoading(false);
            showInfiniteLoading(false);
         }
      } else {
         showNoContent();
      }
   }

   private void showNoContent() {
      View view = getView();
      view.findViewById(R.id.no_content).setVisibility(View.VISIBLE);
      view.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
      view.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
      // Hides the whole colleague container and both spinners, leaving only the no-content view.
      view.findViewById(R.id.profile_colleague_container).setVisibility(View.INVISIBLE);
   }

   private void showResults() {
      View view = getView();
      view.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
      view.findViewById(R.id.profile_colleague_container).setVisibility(View.VISIBLE);
      view.findViewById(R.id.no_content).setVisibility(View.INVISIBLE);
      view.findViewById(R.id.profile_colleague_list).setEnabled(true);
      view.findViewById(R.id.profile_colleague_list).setVisibility(View.VISIBLE);
   }

   private void showInfiniteLoading(boolean show) {
      ((ListView) getView().findViewById(R.id.profile_colleague_list)).setFooterDividersEnabled(true);
      mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
      mLoadingView.findViewById(R.id.loading).setVisibility(show ? View.VISIBLE : View.GONE);
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
      // The colleague's own profile id comes from the row at the tapped position and opens a new
      // profile screen for that colleague.
      String profileId = cursor.getString(cursor.getColumnIndex("profileId"));

      ProfileActivity.newInstance(getActivity(), profileId);
   }

   @Override
   public void onDestroyView() {
      // The listener may be null if the view was never created. It is destroyed before the base
      // class tears down the view.
      if (mScrollListener != null) {
         mScrollListener.destroy();
      }
      super.onDestroyView();
   }

}
