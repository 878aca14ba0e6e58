/*
 * Shows a swipeable carousel of the issues, or proceedings, that the hosting PublicationActivity's
 * publication has in one year, and keeps that activity told which issue is on screen. loadIssues
 * requests the first page at offset 0. onLoaderFinished turns each returned cursor into Issue
 * objects, replacing the adapter's whole list. It then asks the page listener's separate loader
 * for the total record count and selects the activity's issue id, or position 0. The page listener
 * keeps the previous/next buttons in step with the selection and requests further pages using the
 * adapter's count as the offset. The adapter stores the year, so those later requests reuse it.
 */
package com.sybera.dl.fragments;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.PublicationActivity;
import com.sybera.dl.models.Issue;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DateUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;
import com.xtremelabs.imageutils.ImageLoader;

import java.util.ArrayList;

public class IssueViewPagerFragment extends BaseLoaderSupportFragment {

    private ScreenSlidePagerAdapter mAdapter;
    private ViewPager mPager;
    private ImageButton mNextButton;
    private ImageButton mPreviousButton;

    /**
     * Owns the second loader that fetches the total record count; onDestroyView destroys it.
     */
    private ScreenSlidePagerListener mScreenSlidePagerListener;

    @Override
    public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_issue_view_pager, container, false);

        mPager = (ViewPager) rootView.findViewById(R.id.pager);
        // The adapter must exist before loadIssues runs, because executeIssueListRequest stores
        // the year in it.
        mAdapter = new ScreenSlidePagerAdapter();
        mPager.setAdapter(mAdapter);
        mScreenSlidePagerListener = new ScreenSlidePagerListener();
        mPager.setOnPageChangeListener(mScreenSlidePagerListener);

        mNextButton = (ImageButton) rootView.findViewById(R.id.issue_next_button);
        mPreviousButton = (ImageButton) rootView.findViewById(R.id.issue_previous_button);

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAnalyticsUtils.onPressCarouselDirectionButton();
                // The listener itself is not called on a tap, so the button tap is logged here.
                // ViewPager clamps an index past either end, and the resulting page selection
                // updates the buttons through onPageSelected.
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
        });

        mPreviousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAnalyticsUtils.onPressCarouselDirectionButton();
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Placeholders are set as the shared image loader's defaults, so every later loadImage
        // call in instantiateItem shows the icon matching the publication type; unknown types get
        // the journals icon.
        ImageLoader.Options options = new ImageLoader.Options();
        BrowseFragment.PublicationType type = ((PublicationActivity) getActivity()).getPublicationType();
        switch (type) {
        case JOURNALS:
            options.placeholderImageResourceId = R.drawable.home_add_publication_journals_icon;
            break;
        case PROCEEDINGS:
            options.placeholderImageResourceId = R.drawable.home_add_publication_proceeding_icon;
            break;
        case MAGAZINES:
            options.placeholderImageResourceId = R.drawable.home_add_publication_magazine_icon;
            break;
        case NEWSLETTERS:
            options.placeholderImageResourceId = R.drawable.home_add_publication_newsletter_icon;
            break;
        default:
            options.placeholderImageResourceId = R.drawable.home_add_publication_journals_icon;
            break;
        }
        getImageLoader().setDefaultOptions(options);
    }

    /**
     * Offset 0 fetches the first page; showLoading hides the pager until onLoaderFinished or
     * onError changes the view state.
     */
    public void loadIssues(Integer year) {
        executeIssueListRequest(year, 0);
        showLoading();
    }

    private void executeIssueListRequest(Integer year, int offset) {
        String id = ((PublicationActivity) getActivity()).getParentId();
        BrowseFragment.PublicationType type = ((PublicationActivity) getActivity()).getPublicationType();
        // The year is kept in the adapter so onPageSelected can request later pages for the same
        // year.
        mAdapter.setYear(year);

        // Proceedings are listed under a recurring event id plus the parent id; every other type
        // is listed by parent id alone.
        if (type == BrowseFragment.PublicationType.PROCEEDINGS) {
            String recurringEventId = ((PublicationActivity) getActivity()).getEventId();
            execute(ContentRequestGenerator.generateMeetingsProceedingsListRequest(recurringEventId, id, year,
                    offset));
        } else {
            execute(ContentRequestGenerator.generatePublicationIssuesListRequest(id, year, offset));
        }
    }

    @Override
    public void onLoaderFinished(ContentResponse response) {
        Cursor cursor = response.getCursor();
        // A null or empty cursor leads to the no-content state, and the activity is sent an empty
        // issue id.
        if (cursor != null && cursor.moveToFirst()) {
            // Read while the cursor is still on the first row, because addToIssueList leaves the
            // cursor past the last row.
            String yearString = cursor.getString(cursor.getColumnIndex("pubDate"));
            addToIssueList(cursor);

            String selectedIssueId = ((PublicationActivity) getActivity()).getIssueId();
            int selectedPosition = 0;

            if (!TextUtils.isEmpty(selectedIssueId)) {
                Logger.d("selectedIssueId:" + selectedIssueId);
                // getPosition returns 0 for an id not in the list, so an unknown id selects the
                // first issue.
                selectedPosition = mAdapter.getPosition(selectedIssueId);
            } else {
                mAdapter.getIssueId(selectedPosition);
            }

            int year = DateUtils.getYear(yearString);
            BrowseFragment.PublicationType parentType = ((PublicationActivity) getActivity()).getPublicationType();
            String parentId = ((PublicationActivity) getActivity()).getParentId();

            // The count arrives asynchronously; until it does, mTotalRecords is 0 and
            // shouldLoadMore returns false.
            if (parentType == BrowseFragment.PublicationType.PROCEEDINGS) {
                String recurringEventId = ((PublicationActivity) getActivity()).getEventId();
                mScreenSlidePagerListener.executeChildrenCount(recurringEventId, parentId, year);
            } else {
                mScreenSlidePagerListener.executeChildrenCount(parentId, year);
            }

            setIssueForPosition(selectedPosition);

            // While the response still waits on a remote fetch, mLoading stays true, so page
            // selections cannot start a duplicate page request.
            if (!response.isExecutingRemote()) {
                showInfiniteLoading(false);
                mScreenSlidePagerListener.setLoading(false);
            }

            showResults();
        } else {
            showNoContent();
            sendIssueIdToActivity("");
        }
    }

    /**
     * For example, with 5 issues at position 4, next is hidden and previous is shown. With a
     * single issue, both stay hidden because the list is not swipeable.
     */
    private void setIssueForPosition(int selectedPosition) {
        mPager.setCurrentItem(selectedPosition);
        String issueId = mAdapter.getIssueId(selectedPosition);
        sendIssueIdToActivity(issueId);
        boolean showNext = (!mAdapter.isLast(selectedPosition) && mAdapter.isIssueListSwipeable());
        showNextButton(showNext);
        showPrevButton(selectedPosition != 0 && mAdapter.isIssueListSwipeable());

    }

    /**
     * Builds a fresh list from every row and hands it to the adapter, which replaces its previous
     * list. A proceeding's text is "acronym: title" when an acronym exists, for example "ABC:
     * Proc"; otherwise it is the title alone.
     */
    private void addToIssueList(Cursor cursor) {
        cursor.moveToFirst();
        ArrayList<Issue> list = new ArrayList<Issue>();
        String imageUrl;
        String id;
        String text;
        BrowseFragment.PublicationType parentType = ((PublicationActivity) getActivity()).getPublicationType();
        if (parentType == BrowseFragment.PublicationType.PROCEEDINGS) {
            do {
                id = cursor.getString(cursor.getColumnIndex("proceeding"));
                imageUrl = cursor.getString(cursor.getColumnIndex("image"));

                String acronym = cursor.getString(cursor.getColumnIndex("proceeding_acronym"));
                String procTitle = cursor.getString(cursor.getColumnIndex("proceeding_title"));

                String title;
                if (!TextUtils.isEmpty(acronym)) {
                    title = acronym + ": " + procTitle;
                } else {
                    title = procTitle;
                }
                text = title;
                list.add(new Issue(id, imageUrl, text));
            } while (cursor.moveToNext());
        } else {
            do {
                id = cursor.getString(cursor.getColumnIndex("issue_id"));
                imageUrl = cursor.getString(cursor.getColumnIndex("image"));
                text = cursor.getString(cursor.getColumnIndex("issueDsp"));

                list.add(new Issue(id, imageUrl, text));
            } while (cursor.moveToNext());
        }

        mAdapter.setIssueList(list);
    }

    @Override
    public void onLoaderReset() {
    }

    /**
     * Hides the pager, spinners and buttons, then forwards the error to the activity.
     */
    @Override
    public void onError(RestError error) {
        GeneralUtils.handleContentLoaderError(getActivity(), error);

        hideAll();

        propagateError(error);
    }

    private void propagateError(RestError error) {
        // Propagate error to activity
        PublicationActivity activity = (PublicationActivity) getActivity();
        // getActivity can be null once the fragment is detached, which can happen before a loader
        // callback arrives.
        if (activity != null) {
            activity.propagateError(error);
        }
    }

    private void sendIssueIdToActivity(String issueId) {
        PublicationActivity activity = (PublicationActivity) getActivity();
        if (activity != null) {
            activity.passIssueId(issueId);
        }
    }

    /**
     * INVISIBLE keeps the indicator's layout space, so showing or hiding it does not shift the
     * carousel.
     */
    private void showInfiniteLoading(boolean show) {
        View view = getView();
        if (view != null) {
            View infiniteLoadingView = view.findViewById(R.id.infinite_loading);
            if (infiniteLoadingView != null) {
                infiniteLoadingView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private void hideLoading() {
        View view = getView();
        if (view != null) {
            View infiniteLoadingView = view.findViewById(R.id.infinite_loading);
            if (infiniteLoadingView != null) {
                infiniteLoadingView.setVisibility(View.INVISIBLE);
            }
            View loadingView = view.findViewById(R.id.loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showResults() {
        if (mPager != null) {
            mPager.setVisibility(View.VISIBLE);
        }
        View view = getView();
        if (view != null) {
            View loadingView = view.findViewById(R.id.loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            View noIssuesView = view.findViewById(R.id.no_issues);
            if (noIssuesView != null) {
                noIssuesView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showLoading() {
        if (mPager != null) {
            mPager.setVisibility(View.INVISIBLE);
        }
        View view = getView();
        if (view != null) {
            View loadingView = view.findViewById(R.id.loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            View noIssuesView = view.findViewById(R.id.no_issues);
            if (noIssuesView != null) {
                noIssuesView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Hides both arrows too, so none remain from an earlier list.
     */
    private void showNoContent() {
        View view = getView();
        if (view != null) {
            View noIssuesView = view.findViewById(R.id.no_issues);
            if (noIssuesView != null) {
                noIssuesView.setVisibility(View.VISIBLE);
            }
        }
        hideLoading();
        showNextButton(false);
        showPrevButton(false);
    }

    private void showNextButton(boolean show) {
        if (mNextButton != null) {
            mNextButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void showPrevButton(boolean show) {
        if (mPreviousButton != null) {
            mPreviousButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void hideAll() {
        hideLoading();
        showNextButton(false);
        showPrevButton(false);
        if (mPager != null) {
            mPager.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the count loader before the view goes, so a count response cannot reach a
        // torn-down view.
        if (mScreenSlidePagerListener != null) {
            mScreenSlidePagerListener.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Tracks page changes, logs user swipes, drives paging, and holds the total record count used
     * to decide whether more pages exist.
     */
    private class ScreenSlidePagerListener extends ViewPager.SimpleOnPageChangeListener {

        /**
         * True from the moment a page request starts until onLoaderFinished sees a response that
         * is no longer waiting on a remote fetch.
         */
        private Boolean mLoading = false;
        private int mTotalRecords;
        /**
         * Remembered so that only a drag followed by settling counts as a swipe.
         */
        int mPreviousState = ViewPager.SCROLL_STATE_IDLE;
        /**
         * Uses its own listener, so count responses never reach the fragment's onLoaderFinished,
         * which expects issue rows.
         */
        private ContentLoaderListener mContentListener = new ContentLoaderListener() {

            @Override
            public void onLoaderReset() {
            }

            @Override
            public void onLoaderFinished(ContentResponse response) {
                Cursor cursor = response.getCursor();
                if (cursor.moveToFirst()) {
                    mTotalRecords = cursor.getInt(cursor.getColumnIndex("count"));
                }
            }

            @Override
            public void onError(RestError error) {
                GeneralUtils.handleContentLoaderError(getActivity(), error);
            }
        };
        private ContentLoader mContentLoader = ContentLoaderFactory.generateContentLoader(IssueViewPagerFragment.this,
                mContentListener);

        @Override
        public void onPageScrollStateChanged(int state) {
            // A programmatic setCurrentItem settles without a drag first, so button taps are not
            // logged as swipes.
            if (mPreviousState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
                FlurryAnalyticsUtils.onSwipePublicationIssueCarousel();
            }

            mPreviousState = state;
            super.onPageScrollStateChanged(state);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            String issueId = mAdapter.getIssueId(position);
            sendIssueIdToActivity(issueId);
            // Position 0 shows next even if the list has a single item.
            if (position == 0) {
                showPrevButton(false);
                showNextButton(true);
            } else if (mAdapter.isLast(position)) {
                showPrevButton(true);
                showNextButton(false);
            } else {
                showPrevButton(true);
                showNextButton(true);
            }

            if (shouldLoadMore(position)) {
                mLoading = true;
                showInfiniteLoading(true);
                // Using the loaded count as the offset asks for the rows right after those already
                // shown. For example, 10 loaded rows give offset 10.
                executeIssueListRequest(mAdapter.getYear(), mAdapter.getCount());
            }

        }

        public void executeChildrenCount(String recurringEventId, String parentId, int year) {
            mContentLoader.execute(ContentRequestGenerator.generateMeetingChildrenCount(recurringEventId, parentId,
                    year));
        }

        public void executeChildrenCount(String id, Integer year) {
            mContentLoader.execute(ContentRequestGenerator.generatePublicationChildrenCount(id, year));
        }

        // Loads the next page when the selection is within two items of the end and more records exist
        private boolean shouldLoadMore(int position) {
            // For example, with 10 loaded, 25 total and no load running: position 8 gives 10 - 8 =
            // 2 and loads more, while position 7 gives 3 and does not.
            int loadedCount = mAdapter.getCount();
            return !mLoading && (loadedCount - position <= 2)
                    && loadedCount < mTotalRecords;
        }

        public void setLoading(boolean loading) {
            mLoading = loading;
        }

        private void destroy() {
            if (mContentLoader != null) {
                mContentLoader.destroy();
            }
        }
    }

    /**
     * Builds one page per Issue. It also holds the year used for paging requests.
     */
    public class ScreenSlidePagerAdapter extends PagerAdapter {

        private ArrayList<Issue> mIssueList = new ArrayList<Issue>();
        private int mYear;

        @Override
        public int getCount() {
            return mIssueList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        /**
         * The container is the ViewPager, so any adapter update shows it again, even after
         * showLoading or hideAll made it invisible.
         */
        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
            container.setVisibility(View.VISIBLE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View layout = ((LayoutInflater) container.getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_pager_issue, null);

            String description = mIssueList.get(position).getIssueDescription();
            TextView issueDescription = (TextView) layout.findViewById(R.id.issue_issuedsp);
            issueDescription.setText(HtmlTextUtils.retrieveHtmlText(description));

            ImageView image = (ImageView) layout.findViewById(R.id.issue_image);
            String imageUrl = mIssueList.get(position).getImageUrl();
            getImageLoader().loadImage(image, imageUrl);
            ((ViewPager) container).addView(layout);

            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        /**
         * POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so a
         * replaced list is redrawn instead of keeping stale pages.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public void setIssueList(ArrayList<Issue> list) {
            // Keeps the caller's list reference rather than copying it.
            mIssueList = list;
            notifyDataSetChanged();
        }

        /**
         * At least two issues are needed before the arrow buttons are shown.
         */
        public boolean isIssueListSwipeable() {
            return mIssueList.size() > 1;
        }

        /**
         * Linear search by issue id; a missing id yields 0, the same as the first issue.
         */
        public int getPosition(String issueId) {
            for (int i = 0; i < mIssueList.size(); i++) {
                if (mIssueList.get(i).getIssueId().equals(issueId)) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * The position must lie within 0 to getCount() - 1.
         */
        public String getIssueId(int position) {
            return mIssueList.get(position).getIssueId();
        }

        public boolean isLast(int position) {
            // On an empty list this compares against -1, so no valid position counts as last.
            return position == mIssueList.size() - 1;
        }

        public void setYear(int year) {
            mYear = year;
        }

        public int getYear() {
            return mYear;
        }
    }
}
