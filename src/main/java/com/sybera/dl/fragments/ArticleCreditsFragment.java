/*
 * Lists an article's credits (authors, sponsors and publisher) in one adapter, fed by three
 * independent loader requests. When the view is created, the adapter is reset, authors and
 * sponsors are requested by article id, and the publisher is requested by the parent id taken from
 * ArticleActivity. Each listener turns its cursor into items for its own section, or marks that
 * section empty on error or when no rows come back. loadDataWithIssueId and onParentError are
 * public entry points that also set the publisher section. Tapping an author row opens that
 * author's profile when the item allows it, and all three loaders are destroyed with the view.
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

import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.ProfileActivity;
import com.sybera.dl.adapters.ArticleCreditsAdapter;
import com.sybera.dl.models.adapter.ArticleAuthorItem;
import com.sybera.dl.models.adapter.ArticleCreditItem;
import com.sybera.dl.models.adapter.ArticlePublisherItem;
import com.sybera.dl.models.adapter.ArticleSponsorItem;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.ContentRequestGenerator;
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

public class ArticleCreditsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Base prefixed to each author's encoded picture path to form the image URL handed to the
     * adapter.
     */
    private final static String PROFILE_IMAGE_BASE = "http://images.example/profiles/";

    /**
     * Projection passed with the publisher request in loadDataWithIssueId.
     */
    private static final String[] PUBLISHER_PROJECTION = new String[] {
            "publisherId", "name",
            "cite", "timestamp"
    };

    private static final int[] PUBLISHER_VIEW_IDS = new int[] {
            R.id.publisher_name, R.id.publisher_cite
    };

    private static final String[] AUTHOR_PROJECTION = new String[] {
            "displayName",
            "affiliation"
    };

    private static final int[] AUTHOR_VIEW_IDS = new int[] {
            R.id.author_display_name, R.id.author_affiliation
    };

    private ContentLoader mAuthorsContentLoader;
    private ContentLoader mPublisherContentLoader;
    private ContentLoader mSponsorsContentLoader;

    private ListView mListView;
    private ArticleCreditsAdapter mAdapter;

    /**
     * Fills the publisher section from the first cursor row. Any error, an empty cursor or a row
     * without an id leaves that section empty.
     */
    private ContentLoaderListener mPublisherListener = new ContentLoaderListener() {
        @Override
        public void onError(RestError restError) {
            GeneralUtils.handleContentLoaderError(getActivity(), restError);
            mAdapter.setNoPublishers();
        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onLoaderFinished(ContentResponse contentResponse) {
            Cursor cursor = contentResponse.getCursor();
            // Only the first row is used, so at most one publisher is ever shown.
            if (cursor.moveToFirst()) {
                ArrayList<ArticlePublisherItem> publishers = new ArrayList<ArticlePublisherItem>();
                String id = cursor.getString(cursor
                        .getColumnIndex("publisherId"));
                // TextUtils.isEmpty treats a null id and an empty id alike.
                if (!TextUtils.isEmpty(id)) {
                    // no publisher if no id
                    String pubName = cursor.getString(cursor
                            .getColumnIndex("name"));
                    String pubCite = cursor.getString(cursor
                            .getColumnIndex("cite"));
                    publishers.add(new ArticlePublisherItem(pubName, pubCite));
                    mAdapter.setPublisherList(publishers);
                } else {
                    mAdapter.setNoPublishers();
                }
            } else {
                mAdapter.setNoPublishers();
            }
        }
    };

    /**
     * Every sponsor error ends with an empty sponsors section. The error is passed to
     * handleContentLoaderError only when it is an AcmRestError whose code is not 1; any other
     * error type is silently dropped.
     */
    private ContentLoaderListener mSponsorsListener = new ContentLoaderListener() {
        @Override
        public void onError(RestError restError) {
            if (restError instanceof AcmRestError) {
                if (((AcmRestError) restError).getErrorCode() != 1) {
                    GeneralUtils.handleContentLoaderError(getActivity(), restError);
                }
            }
            mAdapter.setNoSponsors();
        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onLoaderFinished(ContentResponse contentResponse) {
            Cursor cursor = contentResponse.getCursor();
            // Logs the row count before reading it, which helps when the sponsors section turns up
            // empty.
            Logger.d("Sponsor cursor count:" + cursor.getCount());
            if (cursor.moveToFirst()) {
                ArrayList<ArticleSponsorItem> list = new ArrayList<ArticleSponsorItem>();
                // Each row becomes one sponsor item built from its name and abbr columns.
                do {
                    String name = cursor.getString(cursor
                            .getColumnIndex("name"));
                    String abbr = cursor.getString(cursor
                            .getColumnIndex("abbr"));
                    list.add(new ArticleSponsorItem(name, abbr));
                } while (cursor.moveToNext());

                mAdapter.setSponsorList(list);
            } else {
                mAdapter.setNoSponsors();
            }
        }
    };

    /**
     * Builds one author item per cursor row; an error or an empty cursor marks the authors section
     * empty.
     */
    private ContentLoaderListener mAuthorsListener = new ContentLoaderListener() {
        @Override
        public void onError(RestError restError) {
            GeneralUtils.handleContentLoaderError(getActivity(), restError);
            mAdapter.setNoAuthors();
        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onLoaderFinished(ContentResponse contentResponse) {
            Cursor cursor = contentResponse.getCursor();
            Logger.d("cursor count: " + cursor.getCount());
            if (cursor.moveToFirst()) {
                ArrayList<ArticleAuthorItem> list = new ArrayList<ArticleAuthorItem>();
                do {
                    String displayName = cursor.getString(cursor
                            .getColumnIndex("displayName"));
                    String affiliation = cursor.getString(cursor
                            .getColumnIndex("affiliation"));
                    // Both profile columns are read by name, because the person request is sent
                    // with a null projection.
                    String profileSegments = cursor.getString(cursor
                            .getColumnIndex("profile_picture_segment"));
                    String profileId = cursor.getString(cursor
                            .getColumnIndex("profile_id"));
                    // The raw segments are replaced by a full URL: the base plus the encoded
                    // segments. Every author gets a URL this way, whatever the column holds.
                    profileSegments = PROFILE_IMAGE_BASE
                            + HtmlTextUtils.encodeUrlSegments(profileSegments);
                    // The profile id is kept on the item so onItemClick can open that profile
                    // later.
                    list.add(new ArticleAuthorItem(displayName, affiliation, profileSegments, profileId));
                } while (cursor.moveToNext());

                mAdapter.setAuthorList(list);
            } else {
                mAdapter.setNoAuthors();
            }
        }
    };

    public ArticleCreditsFragment() {
    }

    @Override
    public View getCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_credits, container, false);
        mListView = (ListView) rootView.findViewById(R.id.credits_list);
        // The adapter is given this fragment's image loader, which is set up just below, to use
        // for author pictures.
        mAdapter = new ArticleCreditsAdapter(getActivity(), R.layout.list_item_author, getImageLoader());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // The placeholder becomes the default option for every image request made through this
        // fragment's loader.
        ImageLoader.Options options = new ImageLoader.Options();
        options.placeholderImageResourceId = R.drawable.pulldowntab_profile_icon;
        getImageLoader().setDefaultOptions(options);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is reset before any request is made, so each section starts in its initial
        // state until its listener reports.
        mAdapter.setInitial();
        String id = ((ArticleActivity) getActivity()).getArticleId();
        // An empty article id means neither the author request nor the sponsor request is ever
        // made.
        if (!TextUtils.isEmpty(id))
            loadDataWithArticleId(id);
        // publisher information is only loaded when a parent id is present
        id = ((ArticleActivity) getActivity()).getParentId();
        if (!TextUtils.isEmpty(id))
            loadDataWithIssueId(id);
    }

    public void loadDataWithIssueId(String id) {
        // The check is repeated here because this public method can be called from outside
        // onViewCreated.
        if (!TextUtils.isEmpty(id)) {
            // without a parent the publisher is requested with the article id
            mPublisherContentLoader = ContentLoaderFactory.generateContentLoader(this,
                    mPublisherListener);
            if (id.equals("no_parent"))
                id = ((ArticleActivity) getActivity()).getArticleId();
            // If the id was no_parent, it has been replaced by the article id before this request
            // is built.
            mPublisherContentLoader.execute(ContentRequestGenerator.generatePublisherRequest(
                    id, PUBLISHER_PROJECTION));
        }
    }

    /**
     * The author and sponsor loaders are started together, and each listener fills only its own
     * section.
     */
    private void loadDataWithArticleId(String id) {
        mAuthorsContentLoader = ContentLoaderFactory.generateContentLoader(this, mAuthorsListener);
        mAuthorsContentLoader.execute(ContentRequestGenerator.generatePersonListRequest(
                id, null));
        mSponsorsContentLoader = ContentLoaderFactory.generateContentLoader(this, mSponsorsListener);
        mSponsorsContentLoader.execute(ContentRequestGenerator.generateSponsorListRequest(
                id, null));
    }

    /**
     * Marks the publisher section empty without making any request.
     */
    public void onParentError() {
        mAdapter.setNoPublishers();
    }

    @Override
    public void onDestroyView() {
        // Each loader is null when its request was skipped because of an empty id, so every
        // destroy is guarded.
        if (mAuthorsContentLoader != null) {
            mAuthorsContentLoader.destroy();
        }
        if (mSponsorsContentLoader != null) {
            mSponsorsContentLoader.destroy();
        }
        if (mPublisherContentLoader != null)
            mPublisherContentLoader.destroy();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast to the base item type is safe for any row; the narrower cast below happens only
        // after the row type check.
        ArticleCreditItem item = (ArticleCreditItem) parent.getItemAtPosition(position);
        if (mAdapter.getItemViewType(position) == ArticleCreditsAdapter.ArticleCreditRowType.AUTHOR_ROW.ordinal()) {
            ArticleAuthorItem authorItem = (ArticleAuthorItem) item;
            // Author items that are not clickable are ignored, so no profile is opened for them.
            if (authorItem.isClickable()) {
                String profileId = authorItem.getProfileId();
                ProfileActivity.newInstance(getActivity(), profileId);
            }
        }
    }
}
