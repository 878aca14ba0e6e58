/*
 * Shows extra details for the article whose id is read from the hosting ArticleActivity: its
 * parent publications, its references, its reviews and its ISBN numbers. onViewCreated starts four
 * independent content loaders, and each has its own listener that turns the returned cursor into
 * model items and hands one section to the shared ArticleMoreAdapter, or marks that section empty.
 * The four results arrive separately and in any order, so the no-content placeholder is checked
 * each time a section comes back empty, and it is shown only if the adapter then holds no rows at
 * all. Tapping a row opens a publication or another article. Tapping the load-more row fetches the
 * next page of references through the same references loader, and onDestroy tears down all four
 * loaders.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.PublicationActivity;
import com.sybera.dl.adapters.ArticleMoreAdapter;
import com.sybera.dl.datasets.DlNodeCountTable;
import com.sybera.dl.models.MoreItem;
import com.sybera.dl.models.adapter.IsbnMoreItem;
import com.sybera.dl.models.adapter.PublicationMoreItem;
import com.sybera.dl.models.adapter.ReferenceMoreItem;
import com.sybera.dl.models.adapter.ReviewMoreItem;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.DlNodeUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

import java.util.ArrayList;

public class ArticleMoreFragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * The second and third entries are SQL expressions, and mParentListener reads those columns
	 * back using the exact same expression text as the column name, so editing an entry here means
	 * editing the matching getColumnIndex call. The "*" entry supplies the plain columns read
	 * there, such as title, type, doi and the ISBN columns.
	 */
	private static final String[] PARENTS_PROJECTION = {
		"*",
		"cite || ', ' || country",
		"'ISSN: ' || issn || ' EISSN: ' ||eissn"
	};
	
	/**
	 * Columns requested for the article's own node; mIsbnListener reads the four ISBN columns back
	 * by these names.
	 */
	private static final String [] ISBN_PROJECTION = new String[] {
		"isbn10",
		"isbn13",
		"eisbn10",
		"eisbn13",
		"timestamp"
	};
	
	
	/**
	 * The first page of references asks for 5 rows starting at offset 0. Each load-more tap asks
	 * for LIMIT (10) more rows, starting at the number of references the adapter already holds.
	 */
	private static final int INITIAL_OFFSET = 0;
	private static final int INITIAL_LIMIT = 5;
	private static final int LIMIT = 10;
	
	private ListView mListView;
	private ArticleMoreAdapter mAdapter;
	private ContentLoader mParentsContentLoader;
	private ContentLoader mReferencesContentLoader;
	private ContentLoader mReviewsContentLoader;
	private ContentLoader mIsbnContentLoader;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The adapter is built here, before onViewCreated starts the loaders, so every listener
		// can rely on mAdapter being set when its results arrive.
		View view = inflater
				.inflate(R.layout.fragment_more, container, false);

		mListView = (ListView) view.findViewById(R.id.more_list);
		mAdapter = new ArticleMoreAdapter(getActivity(),
				R.layout.list_item_parent_publication);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The host must be an ArticleActivity; the cast throws ClassCastException for any other
		// activity.
		String articleId = ((ArticleActivity) getActivity()).getArticleId();
		mParentsContentLoader = ContentLoaderFactory.generateContentLoader(
				this, mParentListener);
		mParentsContentLoader.execute(ContentRequestGenerator.generateIssueForArticleRequest(
				articleId, PARENTS_PROJECTION));

		mReferencesContentLoader = ContentLoaderFactory.generateContentLoader(
				this, mReferencesListener);
		mReferencesContentLoader
				.execute(ContentRequestGenerator
						.generateArticleReferenceListRequest(articleId,
								INITIAL_OFFSET, INITIAL_LIMIT));

		mReviewsContentLoader = ContentLoaderFactory.generateContentLoader(this,
				mReviewsListener);
		mReviewsContentLoader.execute(ContentRequestGenerator
				.generateArticleReviewListRequest(articleId));
		
		mIsbnContentLoader = ContentLoaderFactory.generateContentLoader(this, mIsbnListener);
		mIsbnContentLoader.execute(ContentRequestGenerator.generateDlNodeRequest(articleId, ISBN_PROJECTION));

		mAdapter.setInitial();
	}
	
	private final ContentLoaderListener mParentListener = new ContentLoaderListener() {

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getActivity(), error);
			mAdapter.setNoPublicationList();
		}

		@Override
		public void onLoaderReset() {
		}

		@Override
		public void onLoaderFinished(ContentResponse response) {
			// Builds one PublicationMoreItem per cursor row, then passes the whole list to the
			// adapter in a single call.
			Cursor cursor = response.getCursor();
			Logger.d("PARENTS - onLoaderFinished: cursor size:"+ cursor.getCount());
			if (cursor.moveToFirst()) {
				ArrayList<PublicationMoreItem> items = new ArrayList<PublicationMoreItem>();

				do {
					String title = cursor.getString(cursor
							.getColumnIndex("title"));
					String citeCountry = cursor.getString(cursor
							.getColumnIndex("cite || ', ' || country"));
					// If reading the combined ISSN column throws, the exception is ignored and
					// issn keeps the empty string, so the row is still built.
					String issn = "";
					try {
						issn = cursor.getString(cursor
								.getColumnIndex("'ISSN: ' || issn || ' EISSN: ' ||eissn"));
					} catch (Exception e) {
						
					}
					String type = cursor.getString(cursor
							.getColumnIndex("type"));
					String typeDsp = cursor.getString(cursor
							.getColumnIndex("typeDsp"));
					String doi = cursor.getString(cursor
							.getColumnIndex("doi"));
					String pubDate = cursor.getString(cursor
							.getColumnIndex("pubDate"));
					String issueId = cursor.getString(cursor
							.getColumnIndex("issue_id"));
					String isbn10 = cursor.getString(cursor
							.getColumnIndex("isbn10"));
					String isbn13 = cursor.getString(cursor
							.getColumnIndex("isbn13"));
					String eisbn10 = cursor.getString(cursor
							.getColumnIndex("eisbn10"));
					String eisbn13 = cursor.getString(cursor
							.getColumnIndex("eisbn13"));

					// The DOI gets a "doi > " prefix only when it is present; otherwise null is
					// passed. For example, "10.1/x" becomes "doi > 10.1/x".
					String doiString = null;
					if (!TextUtils.isEmpty(doi)) {
						doiString = "doi > " + doi;
					}
					PublicationMoreItem item = new PublicationMoreItem(title,
							citeCountry, issn, pubDate, issueId, type, typeDsp,
							doiString, isbn10, isbn13, eisbn10, eisbn13);
					items.add(item);
				} while (cursor.moveToNext());
				mAdapter.setPublicationList(items);

			} else {
				// An empty result marks the section empty first, so the count seen by
				// showNoContents already reflects it.
				mAdapter.setNoPublicationList();
				showNoContents();
			}
		}

	};

	private final ContentLoaderListener mReferencesListener = new ContentLoaderListener() {

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getActivity(), error);
			mAdapter.setNoReferenceList();
		}

		@Override
		public void onLoaderReset() {
		}

		@Override
		public void onLoaderFinished(ContentResponse response) {
			Cursor cursor = response.getCursor();
			Logger.d("REFERENCES - onLoaderFinished: cursor size:"+ cursor.getCount());
			if (cursor.moveToFirst()) {
				ArrayList<ReferenceMoreItem> items = new ArrayList<ReferenceMoreItem>();
				do {
					String objectId = cursor.getString(cursor
							.getColumnIndex("refObjectId"));
					String referenceDoi = cursor.getString(cursor
							.getColumnIndex("refDOI"));
					String referenceDisplayString = cursor.getString(cursor
							.getColumnIndex("refDspString"));
					String referenceTextData = cursor.getString(cursor
							.getColumnIndex("textData"));
					// The display text prefers refDspString and falls back to the raw textData
					// when it is empty. A DOI is then appended in brackets; for example, "Smith
					// 2001" with DOI "10.1/a" becomes "Smith 2001 [ doi > 10.1/a ]".
					StringBuilder sb = new StringBuilder();
					if (TextUtils.isEmpty(referenceDisplayString)) {
						sb.append(referenceTextData);
					} else {
						sb.append(referenceDisplayString);
					}

					if (!TextUtils.isEmpty(referenceDoi)) {
						sb.append(String.format(" [ doi > %s ]", referenceDoi));
					}

					String reference = sb.toString();

					ReferenceMoreItem item = new ReferenceMoreItem(objectId,
							reference);
					items.add(item);
				} while (cursor.moveToNext());
				

				// The total number of references is read synchronously from a local count table
				// keyed by the article id and the REFERENCE count type.
				String articleId = ((ArticleActivity)getActivity()).getArticleId();
				Uri uri = DatasetUtils.getDlNodeCountUri(articleId, DlNodeCountTable.CountType.REFERENCE);
				Cursor countCursor = DatasetUtils.getCursor(uri);
				countCursor.moveToFirst();
				int count = countCursor.getInt(countCursor.getColumnIndex("count"));
				
				
				// More references exist on the server than were loaded so far
				if (cursor.getCount() < count) {
					// The load-more row is an item that carries only its row type. For example, 5
					// loaded rows against a count of 12 appends it, while 12 of 12 does not.
					items.add(new ReferenceMoreItem(
							ArticleMoreAdapter.ArticleMoreRowType.REFERENCE_LOAD_MORE_ROW));
				}
				countCursor.close();
				// The list passed here includes the load-more row when it was appended.
				mAdapter.setReferencesList(items);
			} else {
				mAdapter.setNoReferenceList();
				showNoContents();
			}
		}

	};

	private final ContentLoaderListener mReviewsListener = new ContentLoaderListener() {

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getActivity(), error);
			mAdapter.setNoReviewsList();
		}

		@Override
		public void onLoaderReset() {
		}

		@Override
		public void onLoaderFinished(ContentResponse response) {
			Logger.d("REVIEWS - cursor size: "+ response.getCursor().getCount());
			Cursor cursor = response.getCursor();
			if (cursor.moveToFirst()) {
			
				// Creates one ReviewMoreItem per row, holding the reviewer's display name and the
				// review text.
				ArrayList<ReviewMoreItem> items = new ArrayList<ReviewMoreItem>();
				do {
					String displayName = cursor.getString(cursor
							.getColumnIndex("displayName"));
					String review = cursor.getString(cursor
							.getColumnIndex("review"));
					ReviewMoreItem item = new ReviewMoreItem(displayName, review);
					items.add(item);
				} while (cursor.moveToNext());
				
				mAdapter.setReviewsList(items);
			} else {
				mAdapter.setNoReviewsList();
				showNoContents();
			}
		}

	};
	
	private final ContentLoaderListener mIsbnListener = new ContentLoaderListener(){

		@Override
		public void onError(RestError error) {
			GeneralUtils.handleContentLoaderError(getActivity(), error);
			mAdapter.setNoIsbnList();
		}

		@Override
		public void onLoaderReset() {
		}

		@Override
		public void onLoaderFinished(ContentResponse response) {
			Cursor cursor = response.getCursor();
			// Only the first row is read, so at most one IsbnMoreItem results. When the cursor is
			// empty, neither setIsbnList nor setNoIsbnList is called.
			if (cursor.moveToFirst()) {
				ArrayList<IsbnMoreItem> items = new ArrayList<IsbnMoreItem>();
				String isbn10 = cursor.getString(cursor.getColumnIndex("isbn10"));
				String isbn13 = cursor.getString(cursor.getColumnIndex("isbn13"));
				String eisbn10 = cursor.getString(cursor.getColumnIndex("eisbn10"));
				String eisbn13 = cursor.getString(cursor.getColumnIndex("eisbn13"));
				
				// The section counts as empty only when all four values are null or empty; a
				// single present value is enough to show the row.
				if (TextUtils.isEmpty(isbn10) && TextUtils.isEmpty(isbn13) &&
					TextUtils.isEmpty(eisbn10) && TextUtils.isEmpty(eisbn13)) {
					mAdapter.setNoIsbnList();
					showNoContents();
				} else {
					// The constructor takes its arguments in the order isbn10, eisbn10, isbn13,
					// eisbn13, which differs from the order the columns are read, so changing
					// either order must keep them matched.
					IsbnMoreItem item = new IsbnMoreItem(isbn10, eisbn10, isbn13, eisbn13);
					items.add(item);
					mAdapter.setIsbnList(items);
				}
			}
		}
		
	};

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The row kind is found by comparing the item's view type with the ordinals of
		// ArticleMoreRowType.
		MoreItem item = (MoreItem) adapter.getItemAtPosition(position);
		String articleId = ((ArticleActivity) getActivity()).getArticleId();
		if (item.getViewType() == ArticleMoreAdapter.ArticleMoreRowType.PUBLICATION_ROW.ordinal()) {
			PublicationMoreItem pubItem = (PublicationMoreItem) item;
			if (pubItem.isClickable()) {
				String objectId = pubItem.getIssueId();
				// Issue-view types open PublicationActivity with a null id, passing the year and
				// issue id in a Bundle. Every other type opens its table of contents, with the
				// issue id as the object id.
				if (DlNodeUtils.isIssueViewType(pubItem.getPubType())) {
					int year = pubItem.getPubYear();
					Bundle b = new Bundle();
					b.putInt("issue_year", year);
					b.putString("issue_id", objectId);
					PublicationActivity.newInstance(getActivity(), null, pubItem.getPubTitle(),
							pubItem.getPubType(), pubItem.getPubTypeDsp(), b);
				} else {
					PublicationActivity.newTocInstance(getActivity(), objectId,
							null, pubItem.getPubTitle(), pubItem.getPubType(),
							pubItem.getPubTypeDsp());
				}
			}
		} else if (item.getViewType() == ArticleMoreAdapter.ArticleMoreRowType.REFERENCE_ROW
				.ordinal()) {
			ReferenceMoreItem refItem = (ReferenceMoreItem) item;
			// A clickable reference opens a new ArticleActivity for the referenced object id, with
			// every other argument left null or 0.
			if (refItem.isClickable()) {
				String objectId = refItem.getRefObjectId();
				ArticleActivity.newInstance(getActivity(), objectId, null, null,
						0, null, null, null, null);
			}
		} else if (item.getViewType() == ArticleMoreAdapter.ArticleMoreRowType.REFERENCE_LOAD_MORE_ROW
				.ordinal()) {
			mAdapter.showReferenceLoading();

			// The offset is the number of references the adapter already holds, so the next page
			// follows on from them. For example, after the first page of 5 rows, the request uses
			// offset 5 and limit 10, and its result arrives in mReferencesListener.
			int offset = mAdapter.getReferencesTotal();
			int limit = LIMIT;

			mReferencesContentLoader
					.execute(ContentRequestGenerator
							.generateArticleReferenceListRequest(articleId,
									offset, limit));
		}
	}

	/**
	 * Called only from the empty branches of the listeners. It hides the list and reveals the
	 * no_content view only when the adapter holds no rows across all sections.
	 */
	protected void showNoContents() {
		if (mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			this.getView().findViewById(R.id.no_content).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onDestroy() {
		// Each loader is destroyed only if it was created; the null checks cover a fragment
		// destroyed before onViewCreated ran.
		if (mParentsContentLoader != null) {
			mParentsContentLoader.destroy();
		}
		if (mReferencesContentLoader != null) {
			mReferencesContentLoader.destroy();
		}
		if (mReviewsContentLoader != null) {
			mReviewsContentLoader.destroy();
		}
		if (mIsbnContentLoader != null) {
			mIsbnContentLoader.destroy();
		}
		
		super.onDestroy();
	}
}
