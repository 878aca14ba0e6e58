/*
 * Shows the publications of one type in a ListView that loads more pages as the user scrolls. The
 * type comes from the fragment arguments written by setArguments, and it drives the request, the
 * placeholder image and what a row tap opens. The first page is requested in onStart. After that,
 * the scroll listener calls back through mScrollLoadListener for later offsets, and each result
 * arrives in onContentChanged, which updates the spinners and the empty view. Subclasses replace
 * the layout, the column-to-view mapping, the item layout and the request through the protected
 * and public hooks.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.PublicationActivity;
import com.sybera.dl.adapters.ImageAssistantCursorAdapter;
import com.sybera.dl.listeners.BrowseListInfiniteScrollListener;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;
import com.xtremelabs.imageutils.ImageLoader;
import com.xtremelabs.imageutils.ImageRequest;

/**
 * Shows an infinitely scrolling ListView of the publications of one type
 */
public class PublicationListFragment extends BaseLoaderAdapterSupportFragment implements AdapterView.OnItemClickListener {
    /**
     * Paging: each request asks for DEFAULT_LIMIT rows starting at the offset, so the first page
     * covers rows 0 to 49 and the scroll listener supplies later offsets.
     */
    private static final int INITIAL_OFFSET = 0;
    private static final int DEFAULT_LIMIT = 50;

    /**
     * Paired by index with VIEW_IDS: "image" binds to the image view and "title" to the title
     * view.
     */
    private static final String[] COLUMN_NAMES = {
            "image",
            "title",
    };
    private static final int[] VIEW_IDS = {
            R.id.list_item_publication_image,
            R.id.list_item_publication_title,
    };
    private BrowseListInfiniteScrollListener mScrollListener;
    /**
     * Receives the scroll listener's callbacks. A request for more shows the footer spinner and
     * loads from the given offset; an error or the end of results hides that spinner.
     */
    private InfiniteScrollerListener.InfiniteLoadListener mScrollLoadListener = new InfiniteScrollerListener.InfiniteLoadListener() {
        @Override
        public void onRequestMore(int offset) {
            showInfiniteLoading();
            loadPublications(offset);
        }

        @Override
        public void onError(RestError error) {
            GeneralUtils.handleContentLoaderError(getActivity(), error);
            // The lookup can return null, so the footer is hidden only when it is found.
            View loadingFooter = getView().findViewById(R.id.loading);
            if (loadingFooter != null) {
                loadingFooter.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAllResultsLoaded() {
            View loadingFooter = getView().findViewById(R.id.loading);
            if (loadingFooter != null) {
                loadingFooter.setVisibility(View.GONE);
            }
        }
    };
    private ImageAssistantCursorAdapter mAdapter;
    private View mLoadingView;

    /**
     * Writes the type that getPubType later reads. The fragment's arguments must hold it before
     * the view is created, or getPubType returns null.
     */
    public static void setArguments(Bundle bundle, BrowseFragment.PublicationType type) {
        bundle.putSerializable(Extras.PUB_TYPE, type);
    }

    @Override
    public CursorAdapter onCreateAdapter(int itemResourceId, int[] viewIds, String[] columnNames) {
        // The adapter loads the "image" column into the image view itself. This fragment stays its
        // view binder, so setViewValue sees every bound view.
        mAdapter = new ImageAssistantCursorAdapter(getActivity(), itemResourceId, columnNames, viewIds,
                getImageLoader(), "image", R.id.list_item_publication_image);
        mAdapter.setViewBinder(this);
        return mAdapter;
    }

    @Override
    public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getRootView is a hook, so a subclass's layout goes through the same setup below.
        View view = getRootView(inflater, container);

        final ImageLoader.Options options = new ImageLoader.Options();
        // An unknown type stops view creation with an IllegalStateException.
        final BrowseFragment.PublicationType type = getPubType();
        switch (type) {
            case JOURNALS:
                options.placeholderImageResourceId = R.drawable.home_add_publication_journals_icon;
                break;
            case MAGAZINES:
                options.placeholderImageResourceId = R.drawable.home_add_publication_magazine_icon;
                break;
            case NEWSLETTERS:
                options.placeholderImageResourceId = R.drawable.home_add_publication_newsletter_icon;
                break;
            case BOOKS:
                options.placeholderImageResourceId = R.drawable.home_add_publication_newsletter_icon;
                break;
            default:
                throw new IllegalStateException("not a valid publication type: " + type.toString());
        }

        if (type.equals(BrowseFragment.PublicationType.JOURNALS)) {
            options.placeholderImageResourceId = R.drawable.home_add_publication_journals_icon;
        } else if (type.equals(BrowseFragment.PublicationType.MAGAZINES)) {
            options.placeholderImageResourceId = R.drawable.home_add_publication_magazine_icon;
        } else if (type.equals(BrowseFragment.PublicationType.NEWSLETTERS)) {
            options.placeholderImageResourceId = R.drawable.home_add_publication_newsletter_icon;
        } else if (type.equals(BrowseFragment.PublicationType.BOOKS)) {
            options.placeholderImageResourceId = R.drawable.home_add_publication_newsletter_icon;
        } else {
            throw new IllegalStateException("not a valid publication type: " + type.toString());
        }

        // The options become the loader's defaults, so the placeholder applies to images requested
        // later without per-request options.
        getImageLoader().setDefaultOptions(options);
        ListView publicationList = (ListView) view.findViewById(R.id.publication_list);
        // The fragment handles its own row taps; subclasses may override onItemClick.
        publicationList.setOnItemClickListener(this);

        // Receives this fragment as well as the load listener, and is destroyed in onDestroyView.
        mScrollListener = new BrowseListInfiniteScrollListener(mScrollLoadListener, this);
        publicationList.setOnScrollListener(mScrollListener);

        mLoadingView = inflater.inflate(R.layout.loading_item, null);
        // Added as a non-selectable footer after the data rows, so tapping it does not reach
        // onItemClick and row positions stay equal to cursor positions.
        publicationList.addFooterView(mLoadingView, "", false);

        return view;
    }

    /**
     * Hook for subclasses that need another layout. That layout must still contain the list, the
     * spinners and the no_contents view used below.
     */
    protected View getRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_publication_list, container, false);
    }

    protected BrowseFragment.PublicationType getPubType() {
        return (BrowseFragment.PublicationType) getArguments().getSerializable(Extras.PUB_TYPE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the fragment requests the first page again.
        loadPublications(INITIAL_OFFSET);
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
        return R.id.publication_list;
    }

    @Override
    protected int getAdapterItemResourceId() {
        return R.layout.list_item_publication;
    }

    /**
     * Returns true in every case; callers here ignore the result.
     */
    protected boolean loadPublications(int offset) {
        execute(ContentRequestGenerator.generatePublicationListRequest(getPubType(), offset, DEFAULT_LIMIT));
        return true;
    }

    @Override
    public void onContentChanged(ContentResponse response) {
        CursorAdapter adapter = getCursorAdapter();
        Logger.d("Content changed!:" + adapter.getCount());

        // Called on every content change, before the UI is updated.
        mScrollListener.executeCountCall(getPubType());

        // With rows present the list shows at once. The spinners and the scroll listener's loading
        // flag are cleared only once the response is no longer running remotely, so local rows can
        // appear while a remote fetch continues. With zero rows the empty view shows, whatever the
        // remote state.
        if (adapter.getCount() > 0) {
            showResults();
            if (!response.isExecutingRemote()) {
                mScrollListener.setLoading(false);
                hideAllLoadingSpinner();
            }
        } else {
            showNoContents();
        }
    }

    /**
     * Hides both the footer item and the in-layout loading views, so nothing spins once results
     * are complete.
     */
    private void hideAllLoadingSpinner() {
        View view = getView();
        mLoadingView.setVisibility(View.GONE);
        view.findViewById(R.id.loading).setVisibility(View.GONE);
        view.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
        ((ListView) view.findViewById(R.id.publication_list)).setFooterDividersEnabled(true);
    }

    /**
     * Makes the list invisible and disabled so it cannot take touches while the empty message
     * shows.
     */
    private void showNoContents() {
        View view = getView();
        view.findViewById(R.id.no_contents).setVisibility(View.VISIBLE);
        ((ListView) view.findViewById(R.id.publication_list)).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.publication_list).setEnabled(false);
    }

    /**
     * Swaps the large spinner for the smaller loading view used while a further page loads.
     */
    private void showInfiniteLoading() {
        View view = getView();
        view.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.loading).setVisibility(View.VISIBLE);

        ((ListView) view.findViewById(R.id.publication_list)).setFooterDividersEnabled(true);
        view.findViewById(R.id.no_contents).setVisibility(View.INVISIBLE);
    }

    private void showResults() {
        View view = getView();
        view.findViewById(R.id.publication_list).setVisibility(View.VISIBLE);
        view.findViewById(R.id.loading_large).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.no_contents).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.publication_list).setEnabled(true);
    }

    @Override
    public void onError(RestError error) {
        GeneralUtils.handleContentLoaderError(getActivity(), error);

        View view = getView();
        // The view is null after onDestroyView, and then only the error handling runs. Otherwise
        // the large spinner is hidden and the scroll listener's error path hides the footer
        // spinner.
        if (view != null) {
            view.findViewById(R.id.loading_large).setVisibility(View.GONE);
            mScrollLoadListener.onError(error);
        }
    }

    /**
     * The cursor row at the tapped position gives the id and title. A type whose value equals the
     * book value, ignoring case, opens the article screen; every other type opens the publication
     * screen as a periodical.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
        final String pubId = cursor.getString(cursor.getColumnIndex("objectId"));
        final String publicationTitle = cursor.getString(cursor.getColumnIndex("title"));
        String pbType = getPubType().getValue();
        if (!pbType.equalsIgnoreCase("ACMBook")) {
            PublicationActivity.newInstance(getActivity(), pubId, publicationTitle, "periodical", pbType, null);
        } else {
            ArticleActivity.newInstance(getActivity(), pubId, pbType, null, 0, null, publicationTitle, "ACMBook", "ACMBook");
        }
    }

    /**
     * Image URLs go to the adapter's loader together with the row position, and titles are shown
     * with HTML stripped. Any other view returns false, leaving its binding to the adapter.
     */
    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        switch (view.getId()) {
            case R.id.list_item_publication_image:
                String url = cursor.getString(columnIndex);
                mAdapter.loadImage(new ImageRequest((ImageView) view, url), cursor.getPosition());
                break;
            case R.id.list_item_publication_title:
                String titleString = cursor.getString(columnIndex);
                ((TextView) view).setText(HtmlTextUtils.stripOutHtml(titleString));
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // The listener is null when the view was never created. Destroying it before super ends
        // its callbacks for this view.
        if (mScrollListener != null) {
            mScrollListener.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Argument keys shared by setArguments and getPubType.
     */
    private static class Extras {
        public static final String PUB_TYPE = "pub_type";
    }

}
