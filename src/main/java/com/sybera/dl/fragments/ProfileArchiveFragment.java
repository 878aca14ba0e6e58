/*
 * Shows a year dropdown for one profile's article archive and hands the chosen year to a child
 * list fragment. When the view is created, a profile item request is started and the child list is
 * attached, or reused if the child fragment manager already holds it. When that request finishes,
 * the comma separated "allYears" value from the first row fills the spinner in reverse order.
 * Picking a spinner entry forwards that year to the child's loadArticles. An empty year string
 * hides the spinner and shows the no-articles message.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sybera.dl.R;
import com.sybera.dl.adapters.YearSpinnerAdapter;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;
import com.telrelor.rest.utils.Logger;

import java.util.ArrayList;

public class ProfileArchiveFragment extends BaseLoaderSupportFragment implements IcsAdapterView.OnItemSelectedListener {

   public static final String ARTICLE_LIST = "article_list";
   private IcsSpinner mYearSpinner;
   private ProfileArticleListFragment mArticleList;

   @Override
   public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_profile_archive, container, false);

      mYearSpinner = (IcsSpinner) view.findViewById(R.id.year_drop_down);
      mYearSpinner.setAdapter(new YearSpinnerAdapter(getActivity(),
                                                     R.layout.view_year_header_dropdown));
      mYearSpinner.setOnItemSelectedListener(this);
      return view;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // The profile request runs before the child list is attached, and its result arrives later
      // in onLoaderFinished.
      execute(ContentRequestGenerator.generateProfileItem(getProfileId()));

      FragmentManager fm = getChildFragmentManager();
      mArticleList = (ProfileArticleListFragment) fm.findFragmentById(R.id.profile_article_list);

      // The child is created only when the manager has none under that id, so a restored child is
      // kept rather than duplicated.
      if (mArticleList == null) {
         mArticleList = new ProfileArticleListFragment();
         fm.beginTransaction()
           .replace(R.id.profile_article_list, mArticleList, ARTICLE_LIST)
           .commit();
      }
   }

   private void setYearsToDropdownSpinner(String yearsString) {
      Integer year;

      // These loading and empty views are looked up in this fragment's whole view, which includes
      // the child list's layout.
      if (TextUtils.isEmpty(yearsString)) {
         mYearSpinner.setVisibility(View.GONE);
         View view = getView();
         if (view != null) {
            view.findViewById(R.id.loading_large).setVisibility(View.GONE);
            view.findViewById(R.id.no_articles).setVisibility(View.VISIBLE);
         }
      } else {
         String[] yearsSplit = yearsString.split(",");
         ArrayList<Integer> yearsList = new ArrayList<Integer>();
         // Reverses the order, so "2010,2011,2012" becomes [2012, 2011, 2010] and position 0 is
         // the last listed year. A non-numeric piece such as " 2011" makes parseInt throw
         // NumberFormatException.
         for (int i = yearsSplit.length - 1; i >= 0; i--) {
            year = Integer.parseInt(yearsSplit[i]);
            yearsList.add(year);
         }
         YearSpinnerAdapter adapter = (YearSpinnerAdapter) mYearSpinner.getAdapter();
         adapter.setYearList(yearsList);
         mYearSpinner.setSelection(0);
      }
   }

   public void passYear(Integer year) {
      Logger.d("passing year:" + year);
      // The child is found by the ARTICLE_LIST tag given to it in onViewCreated.
      ProfileArticleListFragment fragment = (ProfileArticleListFragment) getChildFragmentManager().findFragmentByTag(ARTICLE_LIST);
      fragment.loadArticles(year);
   }

   @Override
   public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
      // Send Flurry Analytics Call
      FlurryAnalyticsUtils.selectedProfileYearButton(getProfileId());
      mYearSpinner.setSelection(position, true);

      ((YearSpinnerAdapter) parent.getAdapter()).setSelected(position);
      Integer year = ((YearSpinnerAdapter) parent.getAdapter()).getItem(position);
      Logger.d("getItem - year:" + year + " - size:" + ((YearSpinnerAdapter) parent.getAdapter()).getCount());
      passYear(year);
   }

   @Override
   public void onNothingSelected(IcsAdapterView<?> parent) {
      Logger.w("Should never happen...");
   }

   @Override
   public void onLoaderFinished(ContentResponse response) {
      Logger.d("onLoaderFinished");
      Cursor cursor = response.getCursor();
      // An empty cursor leaves the spinner as it was created, with no years set.
      if (cursor.moveToFirst()) {
         String yearsString = cursor.getString(cursor.getColumnIndex("allYears"));
         Logger.d("yearsString = " + yearsString);
         setYearsToDropdownSpinner(yearsString);
      }
   }

   @Override
   public void onLoaderReset() {}

   @Override
   public void onError(RestError error) {
      GeneralUtils.handleContentLoaderError(getActivity(), error);
   }

   private String getProfileId() {
      // Reads the id from the fragment arguments. It is used for both the profile request and the
      // analytics call.
      return getArguments().getString("profile_id");
   }
}
