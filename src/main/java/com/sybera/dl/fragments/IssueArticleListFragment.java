/*
 * Shows a paged list of the articles in one issue, loaded through offset-based requests built from
 * the current issue id. loadArticles(String) records the issue in mIssueId, shows the large
 * spinner and requests offset 0. The scroll listener then calls onRequestMore with later offsets,
 * which shows the footer spinner. onContentChanged switches between results and the empty state
 * and clears spinners once no remote request is pending. setViewValue styles "section" rows apart
 * from article rows, and a click opens ArticleActivity with values from the cursor plus the parent
 * type from the arguments or the host activity.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.PublicationActivity;
import com.sybera.dl.listeners.ArticleListInfiniteScrollListener;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DateUtils;
import com.sybera.dl.utils.DlNodeUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class IssueArticleListFragment extends BaseLoaderAdapterSupportFragment
		implements AdapterView.OnItemClickListener {
	/**
	 * Passing this value to loadArticles(String) hides every view and sends no request.
	 */
	public final static String ERROR = "ERROR";
	private static final String SECTION = "section";

	private ArticleListInfiniteScrollListener mScrollListener;

	private ListView mArticleList;

	private View mLoadingView;

	private String mIssueId;

	private static final String[] COLUMN_NAMES = { "article_title",
			"article_subtitle",
			"pages",
			"article_type" };
	/**
	 * Entries line up by position with COLUMN_NAMES. Both title columns target article_title, and
	 * setViewValue builds the title text from the cursor itself, so binding either column gives
	 * the same text.
	 */
	private static final int[] VIEW_IDS = { R.id.article_title,
			R.id.article_title, R.id.article_pages, R.id.article_list_item };

	/**
	 * Minimum row height in pixels for non-section rows, from 65dp at the device density: for
	 * example, 65 × 2.0 gives 130px, which is then truncated to an int.
	 */
	private float mMinHeight;

	@Override
	public View getCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_issue_article_list,
				container, false);

		mArticleList = (ListView) view.findViewById(R.id.issue_article_list);
		mArticleList.setSmoothScrollbarEnabled(true);
		// The scroll listener reports page requests, errors and the end of results back through
		// mScrollLoadListener.
		mScrollListener =
				new ArticleListInfiniteScrollListener(mScrollLoadListener, this);
		mArticleList.setOnScrollListener(mScrollListener);

		mLoadingView = inflater.inflate(R.layout.loading_item, null);
		mLoadingView.setOnClickListener(null);
		// The footer holds the small spinner. showInfiniteLoading and hideAllLoadingSpinner toggle
		// it.
		mArticleList.addFooterView(mLoadingView);
		mArticleList.setOnItemClickListener(this);

		// get 65dp
		mMinHeight =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65,
						getActivity().getResources().getDisplayMetrics());

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle bundle = getArguments();
		// A load starts here only when the arguments carry a non-empty issue_id. Otherwise the
		// fragment waits for an outside call to loadArticles(String).
		if (bundle != null) {
			String issueId = bundle.getString("issue_id");
			if (!TextUtils.isEmpty(issueId)) {
				loadArticles(issueId);
			}
		}
	}

	@Override
	public void onError(RestError error) {
		GeneralUtils.handleContentLoaderError(getActivity(), error);

		// keep the existing contents only if they belong to the current issue
		Cursor cursor = getCursorAdapter().getCursor();
		// The first row's issue_id is compared case-insensitively with mIssueId. Rows from another
		// issue, or an empty cursor, are hidden rather than left on screen.
		if (cursor != null && cursor.moveToFirst()) {
			String issueId =
					cursor.getString(cursor
							.getColumnIndex("issue_id"));
			if (!issueId.equalsIgnoreCase(mIssueId)) {
				hideAll();
			}
		} else {
			hideAll();
		}
		// The scroll listener's callback then hides the footer spinner.
		mScrollLoadListener.onError(error);
	}

	private InfiniteScrollerListener.InfiniteLoadListener mScrollLoadListener =
			new InfiniteScrollerListener.InfiniteLoadListener() {

				@Override
				public void onRequestMore(int offset) {
					showInfiniteLoading();
					loadArticles(offset);
				}

				@Override
				public void onError(RestError error) {
					GeneralUtils.handleContentLoaderError(getActivity(), error);
					// R.id.loading is looked up inside the list, so the spinner found here is the
					// one in the footer row.
					View v = mArticleList.findViewById(R.id.loading);
					if (v != null) {
						v.setVisibility(View.GONE);
					}
				}

				@Override
				public void onAllResultsLoaded() {
					View v = mArticleList.findViewById(R.id.loading);
					if (v != null) {
						// INVISIBLE rather than GONE, so the footer keeps its space after the last
						// page.
						v.setVisibility(View.INVISIBLE);
					}

				}
			};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's item at the clicked position is a cursor already moved to that row.
		Cursor cursor = (Cursor) parent.getItemAtPosition(position);

		String articleGuid =
				cursor.getString(cursor
						.getColumnIndex("article_id"));

		String parentGuid = getParentTypeDsp();
		String parentType = getParentType();

		String pubDate =
				cursor.getString(cursor.getColumnIndex("pubDate"));
		int year = DateUtils.getYear(pubDate);

		// The title is read from the bound view, so it already holds "title: subtitle" as composed
		// in setViewValue.
		String articleTitle =
				((TextView) view.findViewById(R.id.article_title))
						.getText()
						.toString();

		// need to compose parent title
		String title =
				cursor.getString(cursor.getColumnIndex("title"));

		String type =
				cursor.getString(cursor.getColumnIndex("typeDsp"));

		String dsp =
				cursor.getString(cursor
						.getColumnIndex("issueDsp"));

		// The parent title is composed from the cursor's title and issueDsp columns.
		String parentTitle = DlNodeUtils.getParentTitle(title, dsp);
		ArticleActivity.newInstance(
				getActivity(),
				articleGuid,
				type,
				mIssueId,
				year,
				parentTitle,
				articleTitle,
				parentType,
				parentGuid);
		return;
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
		return R.layout.list_item_issue_article;
	}

	@Override
	protected int getAdapterViewId() {
		return R.id.issue_article_list;
	}

	public void issueLoading() {
		showInitialLoading();
	}

	public void loadArticles(String issueId) {
		// An empty id or "no_parent" clears mIssueId and shows the empty state. ERROR hides
		// everything. Any other id resets the scroll position, becomes mIssueId and starts loading
		// from offset 0.
		if (TextUtils.isEmpty(issueId)
				|| issueId.equals("no_parent")) {
			mIssueId = "";
			showNoContents();
		} else if (issueId.equals(ERROR)) {
			hideAll();
		} else {

			mArticleList.setSelectionAfterHeaderView();
			mIssueId = issueId;
			showInitialLoading();
			loadArticles(0);
		}
	}

	private String getParentTypeDsp() {
		// When arguments exist they win, even if the key is missing, which yields null. The host
		// activity is asked only when there are no arguments at all.
		return getArguments() != null ? getArguments()
				.getString("parent_type_dsp") : getActivity() instanceof PublicationActivity ? ((PublicationActivity) getActivity())
				.getParentTypeDsp() : null;
	}

	private String getParentType() {
		return getArguments() != null ? getArguments()
				.getString("parent_type") : getActivity() instanceof PublicationActivity ? ((PublicationActivity) getActivity())
				.getParentType() : null;
	}

	/**
	 * Builds the request from mIssueId, so mIssueId must already be set before any offset is
	 * loaded.
	 */
	private void loadArticles(int offset) {
		// retrieve the lists
		execute(ContentRequestGenerator.generateIssueArticleListRequest(mIssueId, offset));

	}

	public void setIssueLoading() {
		showInitialLoading();
	}

	@Override
	protected void onContentChanged(ContentResponse response) {
		Logger.d("cursor size:" + response.getCursor().getCount());
		CursorAdapter adapter = getCursorAdapter();
		// The scroll listener is handed the issue id on every content change.
		mScrollListener.executeChildrenCount(mIssueId);
		// Checks the adapter's count, not the response cursor's count, to choose between results
		// and the empty state.
		if (adapter.getCount() > 0) {

			showResults();
			// no remote request pending
			if (!response.isExecutingRemote()) {
				mScrollListener.setLoading(false);
				hideAllLoadingSpinner();
			}
		} else {
			showNoContents();
		}

	}

	/**
	 * Needs a non-null root view. It hides both spinners and the footer.
	 */
	private void hideAllLoadingSpinner() {
		View v = getView();
		mLoadingView.setVisibility(View.GONE);
		v.findViewById(R.id.loading).setVisibility(View.GONE);
		v.findViewById(R.id.loading_large).setVisibility(View.GONE);
		mArticleList.setFooterDividersEnabled(true);
	}

	private void showInfiniteLoading() {

		View v = getView();
		mLoadingView.setVisibility(View.VISIBLE);
		v.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.loading).setVisibility(View.VISIBLE);
		mArticleList.setFooterDividersEnabled(true);
		v.findViewById(R.id.no_articles).setVisibility(View.INVISIBLE);
	}

	private void showInitialLoading() {

		View v = getView();
		v.findViewById(R.id.loading_large).setVisibility(View.VISIBLE);
		v.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.no_articles).setVisibility(View.INVISIBLE);
		// The list is disabled while the first page loads.
		v.findViewById(R.id.issue_article_list).setEnabled(false);
	}

	private void showResults() {

		mArticleList.setVisibility(View.VISIBLE);
		View v = getView();
		v.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.no_articles).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.issue_article_list).setEnabled(true);
	}

	private void showNoContents() {
		View v = getView();
		v.findViewById(R.id.no_articles).setVisibility(View.VISIBLE);
		mArticleList.setVisibility(View.INVISIBLE);
		v.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.issue_article_list).setEnabled(false);
	}

	private void hideAll() {
		View v = getView();
		mArticleList.setVisibility(View.INVISIBLE);
		v.findViewById(R.id.no_articles).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
		v.findViewById(R.id.issue_article_list).setEnabled(false);
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		// Returns false for any view id not handled below.
		boolean bound = false;
		String type =
				cursor.getString(cursor
						.getColumnIndex("article_type"));

		switch (view.getId()) {
		case R.id.article_title:
			String title =
					cursor.getString(cursor
							.getColumnIndex("article_title"));
			String subtitle =
					cursor.getString(cursor
							.getColumnIndex("article_subtitle"));
			String titleText = title;

			if (!TextUtils.isEmpty(subtitle)) {
				titleText += ": " + subtitle;
			}
			((TextView) view).setText(HtmlTextUtils
					.retrieveHtmlText(titleText));
			// Section rows show their title in green, other rows in the normal text color.
			if (type.equals(SECTION)) {
				((TextView) view).setTextColor(getResources().getColor(
						R.color.dl_signature_green));
			} else {
				((TextView) view).setTextColor(getResources().getColor(
						R.color.dl_text_color));
			}
			bound = true;
			break;
		case R.id.article_list_item:
			// Section rows get a gray background, no minimum height and are made clickable, which
			// lets the row consume the touch itself. Article rows stay non-clickable, so their
			// clicks reach onItemClick.
			if (type.equals(SECTION)) {
				view.setBackgroundColor(getResources().getColor(
						R.color.dl_issue_section_background_gray));
				view.setClickable(true);
				view.setMinimumHeight(0);
			} else {
				view.setBackgroundResource(R.drawable.selector_list_item);
				view.setClickable(false);
				view.setMinimumHeight((int) mMinHeight);
			}
			bound = true;
			break;
		case R.id.article_pages:
			// Uses the given columnIndex, because only the pages column maps to this view.
			String pages = cursor.getString(columnIndex);
			((TextView) view).setText(HtmlTextUtils.stripOutHtml(pages));
			if (type.equals(SECTION)) {
				// Page numbers are hidden on section rows.
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
				((TextView) view).setTextColor(getResources().getColor(
						R.color.dl_text_color));
			}
			bound = true;
			break;
		}
		return bound;
	}

	@Override
	public void onDestroyView() {
		// The scroll listener is released before the base class tears down the view.
		mScrollListener.destroy();
		super.onDestroyView();
	}

}
