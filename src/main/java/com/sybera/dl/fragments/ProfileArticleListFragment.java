/*
 * Lists one profile's articles for a single year and loads further pages as the user scrolls.
 * loadArticles(year) stores the year, shows the full-screen spinner and requests offset zero. The
 * scroll listener calls onRequestMore with later offsets, and those requests reuse the stored
 * year. Each content change asks the scroll listener for the total count for that year, then
 * switches between the list and the empty view. The footer spinner is cleared once the response is
 * no longer waiting on the network. Rows are bound in setViewValue, and a click opens the article
 * screen with values from that row.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.ProfileActivity;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.listeners.ProfileArticleListInfiniteScrollListener;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class ProfileArticleListFragment extends BaseLoaderAdapterSupportFragment implements AdapterView.OnItemClickListener {

   private static final int INITIAL_OFFSET = 0;
   /**
    * Matched by position with VIEW_IDS: column i is bound into view i.
    */
   private static final String[] COLUMN_NAMES =
            new String[] {
                     "title",
                     "subtitle",
                     "parentTitle",
                     "authors_dsp"
            };

   /**
    * Title and subtitle both map to article_title. setViewValue writes the combined text for
    * either, so binding twice gives the same result.
    */
   private static final int[] VIEW_IDS =
            new int[] {
                     R.id.article_title,
                     R.id.article_title,
                     R.id.article_parent,
                     R.id.article_authors
            };

   private View mLoadingView;
   private ProfileArticleListInfiniteScrollListener mScrollListener;
   /**
    * Year of the current listing, so that later pages stay on the year last passed to
    * loadArticles(int).
    */
   private int mYear;

   private InfiniteScrollerListener.InfiniteLoadListener mScrollLoadListener = new InfiniteScrollerListener.InfiniteLoadListener() {

      @Override
      public void onRequestMore(int offset) {
         showInfiniteLoading(true);
         // The offset comes from the scroll listener, and the year is the stored one rather than a
         // new selection.
         loadArticles(mYear, offset);
      }

      @Override
      public void onError(RestError error) {
         GeneralUtils.handleContentLoaderError(ProfileArticleListFragment.this.getActivity(), error);
         // Hides the footer spinner so it stops showing after a failed page request.
         View loadingFooter = getView().findViewById(R.id.loading);
         if (loadingFooter != null) {
            loadingFooter.setVisibility(View.GONE);
         }
      }

      @Override
      public void onAllResultsLoaded() {
         // Once the scroll listener reports no more rows, the footer spinner is hidden for good.
         View loadingFooter = getView().findViewById(R.id.loading);
         if (loadingFooter != null) {
            loadingFooter.setVisibility(View.GONE);
         }
      }

   };

   @Override
   public void onError(RestError error) {
      GeneralUtils.handleContentLoaderError(getActivity(), error);
      // Hides the full-screen spinner, then runs the scroll listener's error path so the footer
      // spinner is hidden too.
      getView().findViewById(R.id.loading_large).setVisibility(View.GONE);
      mScrollLoadListener.onError(error);
   }

   @Override
   public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_issue_article_list, container, false);
      final ListView articleList = (ListView) rootView.findViewById(R.id.issue_article_list);

      articleList.setOnItemClickListener(this);
      // The scroll listener receives this fragment as well as the load callbacks, and it also
      // performs the count request.
      mScrollListener = new ProfileArticleListInfiniteScrollListener(mScrollLoadListener, this);
      articleList.setOnScrollListener(mScrollListener);

      mLoadingView = inflater.inflate(R.layout.loading_item, null);
      mLoadingView.setOnClickListener(null);
      // The footer is added once per view creation, and showInfiniteLoading toggles its
      // visibility.
      articleList.addFooterView(mLoadingView);

      return rootView;
   }

   @Override
   protected int[] getViewIds() {
      return VIEW_IDS;
   }

   @Override
   protected String[] getColumnNames() {
      return COLUMN_NAMES;
   }

   @Override
   protected int getAdapterItemResourceId() {
      return R.layout.list_item_profile_article;
   }

   public void loadArticles(int year) {
      // Must be set before the request, because onRequestMore and retrieveTotalRecords read mYear
      // later.
      mYear = year;
      showLoading();
      loadArticles(year, INITIAL_OFFSET);
   }

   private void loadArticles(int year, int offset) {
      // The host activity must be a ProfileActivity, since the profile id is taken from it.
      String profileId = ((ProfileActivity) getActivity()).getProfileId();
      execute(ContentRequestGenerator.generateProfileArticleList(profileId, year, offset));
   }

   private void showLoading() {
      View view = getView();
      view.findViewById(R.id.loading_large).setVisibility(View.VISIBLE);
      // Disables the list while a new year loads. The list is enabled again only in showResult.
      view.findViewById(R.id.issue_article_list).setEnabled(false);
      view.findViewById(R.id.no_articles).setVisibility(View.INVISIBLE);
   }

   @Override
   protected int getAdapterViewId() {
      return R.id.issue_article_list;
   }

   @Override
   protected void onContentChanged(ContentResponse response) {
      Cursor cursor = response.getCursor();
      Logger.d("cursor size:" + cursor.getCount());

      // Refreshes the total count on every content change, so the scroll listener can tell when
      // all pages are in.
      retrieveTotalRecords();
      if (cursor.moveToFirst()) {
         showResult();

         // Check to see if we need to handle infinite loading ui.
         if (!response.isExecutingRemote()) {
            mScrollListener.setLoading(false);
            showInfiniteLoading(false);
         }
      } else {
         // An empty cursor replaces the list with the no-articles view.
         showNoContent();
      }

   }

   private void retrieveTotalRecords() {
      String profileId = ((ProfileActivity) getActivity()).getProfileId();
      mScrollListener.executeArticleCount(profileId, mYear);
   }

   private void showInfiniteLoading(boolean show) {
      ((ListView) getView().findViewById(R.id.issue_article_list)).setFooterDividersEnabled(true);
      mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
      mLoadingView.findViewById(R.id.loading).setVisibility(show ? View.VISIBLE : View.GONE);
   }

   private void showNoContent() {
      View view = getView();
      // The list is hidden here, not just disabled. showResult makes it visible again when a later
      // year returns rows.
      view.findViewById(R.id.issue_article_list).setVisibility(View.GONE);
      view.findViewById(R.id.no_articles).setVisibility(View.VISIBLE);
      view.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
      view.findViewById(R.id.issue_article_list).setEnabled(false);
   }

   private void showResult() {
      View view = getView();
      view.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
      View articleList = view.findViewById(R.id.issue_article_list);
      articleList.setEnabled(true);
      articleList.setVisibility(View.VISIBLE);
   }

   @Override
   public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
      switch (view.getId()) {
         case R.id.article_title:
            // Example: title "Foo" with subtitle "Bar" shows "Foo: Bar", and an empty subtitle
            // leaves just "Foo". HTML is stripped after joining.
            String articleTitle = cursor.getString(cursor.getColumnIndex("title"));
            String subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));

            if (!TextUtils.isEmpty(subtitle)) {
               articleTitle += ": " + subtitle;
            }

            ((TextView) view).setText(HtmlTextUtils.stripOutHtml(articleTitle));
            return true;

         case R.id.article_parent:
            String parent = cursor.getString(columnIndex);
            // An empty parent or author value hides that view, so the row collapses instead of
            // leaving a blank line.
            if (!TextUtils.isEmpty(parent)) {
               view.setVisibility(View.VISIBLE);
               ((TextView) view).setText(HtmlTextUtils.stripOutHtml(parent));
            } else {
               view.setVisibility(View.GONE);
            }
            return true;

         case R.id.article_authors:
            String authors = cursor.getString(columnIndex);
            if (!TextUtils.isEmpty(authors)) {
               view.setVisibility(View.VISIBLE);
               ((TextView) view).setText(HtmlTextUtils.stripOutHtml(authors));
            } else {
               view.setVisibility(View.GONE);
            }
            return true;
      }

      // Returning false leaves any other view to the adapter's default binding.
      return false;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

      Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
      String articleId = cursor.getString(cursor.getColumnIndex("article_id"));
      String articleTypeDsp = cursor.getString(cursor.getColumnIndex("typeDsp"));
      String parentTitle = cursor.getString(cursor.getColumnIndex("parentTitle"));
      String parentId = cursor.getString(cursor.getColumnIndex("parentId"));
      String parentType = cursor.getString(cursor.getColumnIndex("parentType"));
      String parentTypeDsp = cursor.getString(cursor.getColumnIndex("parentTypeDsp"));

      TextView articleTitleTV = (TextView) view.findViewById(R.id.article_title);
      // The title is read from the shown view, so it is the joined and HTML-stripped text rather
      // than the raw column.
      String articleTitle = articleTitleTV.getText().toString();

      ArticleActivity.newInstance(getActivity(), articleId, articleTypeDsp, parentId, 0, parentTitle, articleTitle, parentType, parentTypeDsp);
   }

   @Override
   public void onDestroyView() {
      // The listener may be null if getCreateView never ran. It is torn down before the view
      // hierarchy goes.
      if (mScrollListener != null) {
         mScrollListener.destroy();
      }
      super.onDestroyView();
   }
}
