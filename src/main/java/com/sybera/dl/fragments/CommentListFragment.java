/*
 * Lists an article's comments through the base class's cursor adapter, fetching pages of LIMIT
 * comments by offset for the article id held by the hosting CommentListActivity. A "load previous"
 * header row requests the next page at an offset equal to the rows already loaded, after saving
 * the scroll position. When content arrives, onContentChanged compares the loaded rows with the
 * stored total to show or hide that header and restores the scroll position. After addedNewPost is
 * called, it jumps to the end of the list instead.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.CommentListActivity;
import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.DateUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.telrelor.commons.Logger;
import com.telrelor.rest.fragments.ContentLoaderAdapterSupportFragment;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class CommentListFragment extends ContentLoaderAdapterSupportFragment {
	/**
	 * Matched by index with VIEW_IDS, so each column fills the view at the same index;
	 * setViewValue formats all three.
	 */
	private static final String[] COLUMN_NAMES = new String[] {
		"name",
		"content",
		"timeStamp"
	};
	
	private static final int[] VIEW_IDS = new int[] {
		R.id.list_item_comment_name,
		R.id.list_item_comment_content,
		R.id.list_item_comment_time_stamp
	};
	
	private static final int INTIAL_OFFSET = 0;
	/**
	 * Page size for each request; a load-more click asks for the next 10 rows.
	 */
	private static final int LIMIT = 10;
	
	private View mLoadPreviousItem;
	
	/**
	 * Scroll-restore state: first visible position, its pixel offset and the row count before the
	 * last load-more click. All three are overwritten on each click.
	 */
	private int mCurrentPosition = 0;
	private int mVerticalTop = 0;
	private int mPreviousCount = 25;
	/**
	 * Acts as a flag: 1 means the next content change should jump to the end of the list.
	 */
	private int mPostedNewComment = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_comment_list, container, false);
		final ListView listView = (ListView) view.findViewById(R.id.comment_list);
		
		mLoadPreviousItem = inflater.inflate(R.layout.list_item_load_previous_comments, null);
		mLoadPreviousItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAnalyticsUtils.selectedArticleCommentsLoadMoreButton(getArticleId());
				
				handleLoadMoreClick(listView, v);
			}
			
			private void handleLoadMoreClick(ListView listView, View v) {
				mCurrentPosition = listView.getFirstVisiblePosition();
				
				// The top of the second visible child is saved so the pixel offset can be
				// reapplied in onContentChanged.
				View childView = listView.getChildAt(1);
				mVerticalTop = (childView == null) ? 0 : childView.getTop();
				
				// Saves the row count before loading, so the later selection can shift by the
				// number of newly arrived rows.
				mPreviousCount = getCursorAdapter().getCount();
				v.findViewById(R.id.loading_previous_spinner).setVisibility(View.VISIBLE);
				// The offset equals the rows already loaded; for example, with 10 rows the request
				// asks for offset 10 and limit 10.
				loadComments(getCursorAdapter().getCount());
			}
		});
		
		listView.addHeaderView(mLoadPreviousItem);
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Each start requests the comments from offset 0 again.
		loadComments(INTIAL_OFFSET);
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
	protected int getAdapterViewId() {
		return R.id.comment_list;
	}
	
	@Override
	protected int getAdapterItemResourceId() {
		return R.layout.list_item_comment;
	}
	
	public void loadComments(int offset) {
		execute(ContentRequestGenerator.generateCommentList(getArticleId(), offset, LIMIT));
	}
	
	private String getArticleId() {
		// Requires the host to be a CommentListActivity; any other activity makes this cast throw.
		String articleId = ((CommentListActivity) getActivity()).getArticleId();
		
		return articleId;
	}

	@Override
	public void onError(RestError error) {
		GeneralUtils.handleContentLoaderError(getActivity(), error);
		
		// Hides the loading indicator so it does not stay up after a failed request.
		getView().findViewById(R.id.loading).setVisibility(View.GONE);
	}

	@Override
	public void onContentChanged(ContentResponse response) {
		Logger.d("cursor size:" + response.getCursor().getCount());
		
		CursorAdapter adapter = getCursorAdapter();
		if (adapter.getCount() > 0) {
			showResults();
			
			// Reads the article's total comment count from the first row of the local count table.
			Uri countUri = DatasetUtils.getDlNodeCountUri(getArticleId(), DlNodeCountTable.CountType.COMMENT);
			Cursor countCursor = DatasetUtils.getCursor(countUri);
			countCursor.moveToFirst();
			int totalCount  = countCursor.getInt(countCursor.getColumnIndex("count"));
			countCursor.close();
			
			Cursor responseCursor = response.getCursor();
			
			ListView listView = (ListView) getView().findViewById(R.id.comment_list);
			// The header stays while fewer comments are loaded than the total; for example, 10 of
			// 23 keeps it visible.
			if (responseCursor.getCount() < totalCount) {
				showLoadPreviousHeader(true);
				
				// The header spinner shows only while a remote fetch is still running.
				if (response.isExecutingRemote()) { 
					listView.findViewById(R.id.loading_previous_spinner).setVisibility(View.VISIBLE);
				} else {
					listView.findViewById(R.id.loading_previous_spinner).setVisibility(View.INVISIBLE);
				}
			} else {
				showLoadPreviousHeader(false);
			}
			
			// The header counts as one list position only while it is visible.
			int isHeaderShowing = getHeaderViewCount();
			if (mPostedNewComment == 1) {
				// Jumps to the end of the list after a new post, then clears the flag so it
				// happens only once.
				listView.setSelection(responseCursor.getCount() + isHeaderShowing);
				mPostedNewComment = 0;
			} else {
				// Shifts the saved position by the rows gained. For example, a saved position of 0
				// with top 5, 10 previous rows and now 20 rows plus the header gives 0 + (20 + 1 -
				// 10) = 11, placed 5 pixels from the top.
				listView.setSelectionFromTop(mCurrentPosition + (responseCursor.getCount() + isHeaderShowing - mPreviousCount), mVerticalTop);
			}
		} else {
			showNoContents();
		}
		
		// Invalidates the options menu so it gets redrawn
		((SherlockFragmentActivity) getActivity()).invalidateOptionsMenu();
	}

	private void showResults() {
		View view = getView();
		view.findViewById(R.id.comment_list).setVisibility(View.VISIBLE);
		view.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.no_content).setVisibility(View.INVISIBLE);
	}
	
	private void showNoContents() {
		View view = getView();
		view.findViewById(R.id.loading).setVisibility(View.INVISIBLE);
		view.findViewById(R.id.no_content).setVisibility(View.VISIBLE);
	}
	
	private void showLoadPreviousHeader(boolean show) {
		Logger.d("showLoadPreviousHeader:" + show);
		
		// GONE removes the header from layout, and getHeaderViewCount reads this same visibility.
		mLoadPreviousItem.setVisibility(show ? View.VISIBLE : View.GONE);
		mLoadPreviousItem.findViewById(R.id.loading_previous_spinner).setVisibility(show ? View.VISIBLE : View.GONE);
		mLoadPreviousItem.findViewById(R.id.load_previous).setVisibility(show ? View.VISIBLE : View.GONE);
	}

	private int getHeaderViewCount() {
		return (mLoadPreviousItem.getVisibility() == View.VISIBLE) ? 1 : 0;
	}
	
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		boolean result = true;
		switch (view.getId()) {
			case R.id.list_item_comment_name:
			{
			    String name = cursor.getString(columnIndex);
				TextView tv = (TextView) view;
				tv.setText(HtmlTextUtils.stripOutHtml(name));
				
			    break;
			}
			case R.id.list_item_comment_time_stamp:
			{
				String timestamp = cursor.getString(columnIndex);
				String formattedDate = DateUtils.convertTimeStamp(timestamp, DateUtils.DateFormatType.NORMAL);
				((TextView) view).setText(formattedDate);
				
				break;
			}
			case R.id.list_item_comment_content:
			{
				String content = cursor.getString(columnIndex);
				TextView tv = (TextView) view;
				tv.setText(HtmlTextUtils.stripOutHtml(content));
				
				break;
			}
			default: {
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Called by the host after posting a comment, so the next content change scrolls to the end.
	 */
	public void addedNewPost() {
		mPostedNewComment = 1;
	}
}
