/*
 * Shows an article's bibliometric counts and, below them, a paged list of the articles that cite
 * it, all in one list view. On start it reads the article id from the hosting ArticleActivity and
 * fires two loader requests: one for the bibliometric columns, and one for the first page of
 * citations at offset 0 with a page size of 25. Each listener turns its cursor into adapter items.
 * The citations listener also asks the scroll listener for a record count and hides the footer
 * spinner once every record is loaded. Later pages are fetched when the scroll listener calls
 * onRequestMore with the next offset.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.adapters.ArticleBibliometricsAdapter;
import com.sybera.dl.listeners.ArticleBibliometricsInfiniteScrollListener;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.models.adapter.ArticleBibliometricsBibliometricsItem;
import com.sybera.dl.models.adapter.ArticleBibliometricsCitationsItem;
import com.sybera.dl.models.adapter.ArticleBibliometricsItem;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.GeneralUtils;
import com.actionbarsherlock.app.SherlockFragment;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

import java.util.ArrayList;

public class ArticleBibliometricFragment extends SherlockFragment implements AdapterView.OnItemClickListener {
    public class Extras {
        public static final String ARTICLE_ID = "article_id";
    }

    /**
     * Offset of the first citation page; later offsets come from the scroll listener through
     * onRequestMore.
     */
    private final static int INITIAL_OFFSET = 0;
    /**
     * Page size, used both for each citation request and by the scroll listener, so the two stay
     * in step.
     */
    private static final int DEFAULT_LIMIT = 25;

    /**
     * Projection sent with the bibliometrics request; the listener reads citedCnt and the three
     * download counts back by name.
     */
    private static final String[] BIBLIOMETRICS_COLUMN_NAMES = new String[] {
        "citedCnt",
        "download6w",
        "download12m",
        "downloadAll",
        "timestamp"
    };

    private ContentLoader mBibliometricsContentLoader;
    private ContentLoader mCitationContentLoader;

    private ArticleBibliometricsAdapter mAdapter;
    private ArticleBibliometricsInfiniteScrollListener mScrollListener;
    private View mLoadingView;
    private ListView mListView;
    /**
     * Number of citation items last handed to the adapter. It is reset to 0 in onStart so the
     * first page after every start is always shown.
     */
    private int mCitationsListSize = 0;

    private String mArticleId;

    /**
     * Callbacks from the scroll listener. They start the next page load and drive both the footer
     * view and the spinner found inside the list.
     */
    private InfiniteScrollerListener.InfiniteLoadListener mScrollLoadListener = new InfiniteScrollerListener.InfiniteLoadListener() {
        @Override
        public void onRequestMore(int offset) {
            // The request is issued before the footer is shown; the result arrives later through
            // mCitationsListener.
            loadCitations(mArticleId, offset);
            mLoadingView.setVisibility(View.VISIBLE);
            mListView.findViewById(R.id.loading_infinite_scroll).setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(RestError error) {
            mLoadingView.setVisibility(View.GONE);
        }

        @Override
        public void onAllResultsLoaded() {
            mListView.findViewById(R.id.loading_infinite_scroll).setVisibility(View.GONE);
        }
    };

    public ArticleBibliometricFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bibliometric, container, false);

        // The scroll listener gets the load callbacks above and the same page size the requests
        // use.
        mScrollListener = new ArticleBibliometricsInfiniteScrollListener(mScrollLoadListener, this, DEFAULT_LIMIT);
        mAdapter = new ArticleBibliometricsAdapter(getActivity(), R.layout.list_item_header);
        mListView = (ListView) rootView.findViewById(R.id.article_bibliometrics_list);
        mLoadingView = inflater.inflate(R.layout.loading_infinte_scroll, null);
        // Added before setAdapter, which is the order ListView requires for footers on older
        // Android versions.
        mListView.addFooterView(mLoadingView);
        mLoadingView.setOnClickListener(null);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(mScrollListener);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The cast requires the host activity to be ArticleActivity and throws ClassCastException
        // otherwise.
        mArticleId = ((ArticleActivity) getActivity()).getArticleId();
        // Reset before reloading so the first citation page always passes the size check in
        // mCitationsListener.
        mCitationsListSize = 0;
        loadBibliometric(mArticleId);
        loadCitations(mArticleId, INITIAL_OFFSET);

        mAdapter.setInitialList();
    }

    /**
     * A new loader is made for every page and replaces the field, so onDestroyView destroys only
     * the most recent citation loader.
     */
    private void loadCitations(String articleId, int offset) {
        mCitationContentLoader = ContentLoaderFactory.generateContentLoader(this, mCitationsListener);
        mCitationContentLoader.execute(ContentRequestGenerator.generateCitationsRequest(articleId, offset, DEFAULT_LIMIT,
                null));
    }

    private void loadBibliometric(String articleId) {
        mBibliometricsContentLoader = ContentLoaderFactory.generateContentLoader(this, mBibliometricsListener);
        mBibliometricsContentLoader.execute(ContentRequestGenerator.generateBibliometricsRequest(articleId,
                BIBLIOMETRICS_COLUMN_NAMES));
    }

    @Override
    public void onDestroyView() {
        // The loaders are null if the view is torn down before onStart ever ran, hence the checks.
        if (mBibliometricsContentLoader != null) {
            mBibliometricsContentLoader.destroy();
        }
        if (mCitationContentLoader != null) {
            mCitationContentLoader.destroy();
        }
        if (mScrollListener != null) {
            mScrollListener.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Runs before super.onPause, so the scroll listener's stored total is cleared each time
        // the fragment leaves the foreground.
        mScrollListener.resetPreviousTotal();
        super.onPause();
    }

    private final ContentLoaderListener mBibliometricsListener = new ContentLoaderListener() {
        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onError(RestError error) {
            // Errors still leave the adapter marked as having no bibliometrics, and they fall
            // through to the empty-state check.
            GeneralUtils.handleContentLoaderError(getSherlockActivity(), error);
            mAdapter.setNoBibliometricsList();
            showNoContent();
        }

        @Override
        public void onLoaderFinished(ContentResponse contentResponse) {
            Cursor cursor = contentResponse.getCursor();
            // Only the first row is read; an empty cursor counts the same as having no data.
            if (cursor.moveToFirst()) {
                ArrayList<ArticleBibliometricsItem> citations = new ArrayList<ArticleBibliometricsItem>();
                int citedCount = cursor.getInt(cursor
                        .getColumnIndex("citedCnt"));
                int sixWeekCount = cursor.getInt(cursor
                        .getColumnIndex("download6w"));
                int twelveMonthCount = cursor.getInt(cursor
                        .getColumnIndex("download12m"));
                int allCount = cursor.getInt(cursor
                        .getColumnIndex("downloadAll"));
                ArticleBibliometricsBibliometricsItem item = new ArticleBibliometricsBibliometricsItem(citedCount,
                        sixWeekCount, twelveMonthCount, allCount);
                citations.add(item);
                // The single bibliometrics item goes in a list because the adapter takes a list,
                // even though the local is named citations.
                mAdapter.setBibliometricsList(citations);
            } else {
                mAdapter.setNoBibliometricsList();
                showNoContent();
            }
        }
    };

    private final ContentLoaderListener mCitationsListener = new ContentLoaderListener() {
        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onError(RestError error) {
            // A citation error does not call showNoContent, so a bibliometrics row already present
            // stays visible.
            GeneralUtils.handleContentLoaderError(getSherlockActivity(), error);
            mAdapter.setNoCitationsList();
        }

        @Override
        public void onLoaderFinished(ContentResponse contentResponse) {
            Cursor cursor = contentResponse.getCursor();
            if (cursor.moveToFirst()) {
                // The count call is made on every non-empty page; its result is later read through
                // getTotalRecords.
                mScrollListener.executeCountCall(mArticleId);
                ArrayList<ArticleBibliometricsItem> citations = new ArrayList<ArticleBibliometricsItem>();
                do {
                    String articleId = cursor.getString(cursor.getColumnIndex("objectId"));
                    String citationString = cursor
                            .getString(cursor.getColumnIndex("objDspString"));
                    ArticleBibliometricsCitationsItem item = new ArticleBibliometricsCitationsItem(articleId,
                            citationString);
                    citations.add(item);
                } while (cursor.moveToNext());
                // The loading flag is cleared only once no remote request is still running. While
                // one runs, the flag stays set and blocks further page requests.
                if (!contentResponse.isExecutingRemote()) {
                    mScrollListener.setLoading(false);
                }
                int totalRecords = mScrollListener.getTotalRecords();
                // For example, with a total of 40 and a cursor of 40 rows, the footer and spinner
                // are hidden; with 25 rows they stay visible for the next page.
                if (cursor.getCount() == totalRecords) {
                    mLoadingView.setVisibility(View.GONE);
                    getView().findViewById(R.id.loading_infinite_scroll).setVisibility(View.GONE);
                }
                // Only refresh the adapter when more citations arrived than are already shown
                if (citations.size() > mCitationsListSize) {
                    // For example, with 25 shown and a 50-row cursor, the adapter is refreshed and
                    // the stored size becomes 50; a repeat 25-row cursor is ignored.
                    mCitationsListSize = citations.size();
                    mAdapter.setCitationsList(citations);
                }
            } else {
                // An empty cursor ends paging: the citations section is marked empty and
                // onAllResultsLoaded hides the spinner.
                mAdapter.setNoCitationsList();
                showNoContent();
                mScrollLoadListener.onAllResultsLoaded();
            }
        }
    };

    private void showNoContent() {
        // The list is swapped for the no-content view only when the adapter reports zero rows, so
        // either section alone keeps the list visible.
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            getView().findViewById(R.id.no_content).setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ArticleBibliometricsItem item = mAdapter.getItem(position);
        // Only citation rows navigate; a click on the bibliometrics row does nothing.
        if (item.getViewType() == ArticleBibliometricsItem.ArticleBibliometricsItemType.CITATIONS.ordinal()) {
            String articleId = ((ArticleBibliometricsCitationsItem) item).getArticleId();
            // The cited article is opened from its id alone, and every other argument is passed as
            // null or 0.
            ArticleActivity.newInstance(getActivity(), articleId, null, null, 0, null, null, null, null);
        }
    }
}
