/*
 * Shows one profile's details as sections of a single list: contact links and picture,
 * bibliometric figures, and affiliations. When the hosting ProfileActivity supplies a non-empty
 * profile id, onStart issues three requests: the profile item through execute, and bibliometrics
 * and affiliations through two separately created ContentLoaders, each with its own listener. The
 * fragment's own onLoaderFinished and onError read the contact columns, and each listener fills or
 * clears its section of the shared ProfileInfoAdapter. showNoContents swaps the list for a
 * no-content view only once the adapter holds no rows, and onDestroyView destroys both extra
 * loaders.
 */
package com.sybera.dl.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sybera.dl.R;
import com.sybera.dl.activities.ProfileActivity;
import com.sybera.dl.adapters.ProfileInfoAdapter;
import com.sybera.dl.models.adapter.ProfileInfoAffiliationItem;
import com.sybera.dl.models.adapter.ProfileInfoBibliometricsItem;
import com.sybera.dl.models.adapter.ProfileInfoContactItem;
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

public class ProfileInfoFragment extends BaseLoaderSupportFragment {

    private static final String PROFILE_IMAGE_BASE = "http://portalparts.acm.org/profiles";
    /**
     * Each entry is an SQL expression, and the listener reads the results by position 0 to 8, so
     * the order here must match the cursor indexes. Multiplying by 1.0 forces floating division:
     * downloadsAll 30 and avail4Downloads 4 give 7.5, not 7. The timestamp column at index 9 is
     * requested but never read.
     */
    private static final String[] BIBLIOMETRICS_PROJECTION = new String[] {
            "pubYrStart || ' - ' || pubYrEnd", // Year Range
            "totalPub", // Publications
            "citings", // Times cited
            "avail4Downloads", // Downloadable publications
            "downloads6", // 6 week download count
            "downloads12", // 12 month download count
            "downloadsAll", // Downloads (cumulative)
            "downloadsAll*1.0 / avail4Downloads", // Avg. downloads/downloadable publication
            "citings*1.0 / totalPub", // Avg. citings/publication
            "timestamp"
    };

    /**
     * The affiliations listener reads only index 1 (name), because index 0 is the row id.
     */
    private static final String[] AFFILIATIONS_PROJECTION =
            new String[] { BaseColumns._ID,
                    "name", // Affiliate Name
                    "timestamp"
            };

    private ListView mListView;
    private ProfileInfoAdapter mAdapter;

    /**
     * Kept in fields so that onDestroyView can destroy them. They stay null if onStart never
     * created them.
     */
    private ContentLoader mBibliometricsContentLoader;
    private ContentLoader mAffiliationsContentLoader;

    @Override
    public View getCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_info, container, false);

        mAdapter = new ProfileInfoAdapter(getActivity(), R.layout.view_profile_contact,
                getImageLoader());

        mListView = (ListView) rootView.findViewById(R.id.profile_info_list);
        mListView.setAdapter(mAdapter);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sets the placeholder as the default before any contact picture can start loading.
        ImageLoader.Options options = new ImageLoader.Options();
        options.placeholderImageResourceId = R.drawable.pulldowntab_profile_icon;
        getImageLoader().setDefaultOptions(options);

        String profileId = ((ProfileActivity) getActivity()).getProfileId();
        // With a null or empty id, no request is issued and setInitial is not called, so the
        // adapter stays as it was built.
        if (!TextUtils.isEmpty(profileId)) {
            execute(ContentRequestGenerator.generateProfileItem(profileId));

            mBibliometricsContentLoader =
                    ContentLoaderFactory
                            .generateContentLoader(this, mBibliometricsListener);
            mBibliometricsContentLoader.execute(ContentRequestGenerator.generateProfileBibliometric(
                    profileId, BIBLIOMETRICS_PROJECTION));

            mAffiliationsContentLoader =
                    ContentLoaderFactory
                            .generateContentLoader(this, mAffiliationsListener);
            mAffiliationsContentLoader
                    .execute(ContentRequestGenerator.generateProfileAffiliationInstitution(
                            profileId, AFFILIATIONS_PROJECTION));

            mAdapter.setInitial();
        }
    }

    private ContentLoaderListener mBibliometricsListener = new ContentLoaderListener() {

        @Override
        public void onError(RestError error) {
            // Only an AcmRestError whose code is not 2 goes to the shared error handler; any other
            // error type is not reported at all. Every error still marks bibliometrics as absent.
            if (error instanceof AcmRestError) {
                final AcmRestError acmError = (AcmRestError) error;
                if (acmError.getErrorCode() != 2) {
                    GeneralUtils.handleContentLoaderError(getActivity(), error);
                }
            }

            mAdapter.setNoBibliometricsList();
            showNoContents();
        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onLoaderFinished(ContentResponse response) {
            final Cursor cursor = response.getCursor();
            // Only the first row is used. The nine values are read by position, in the order of
            // BIBLIOMETRICS_PROJECTION.
            if (cursor.moveToFirst()) {
                final ArrayList<ProfileInfoBibliometricsItem> data =
                        new ArrayList<ProfileInfoBibliometricsItem>();

                final String pubYearRange = cursor.getString(0);
                final int publicationCount = cursor.getInt(1);
                final int citedCount = cursor.getInt(2);
                final int availableForDownload = cursor.getInt(3);
                final int downloads6w = cursor.getInt(4);
                final int downloads12m = cursor.getInt(5);
                final int downloadsAll = cursor.getInt(6);
                // These two are the floating-point averages produced by the *1.0 expressions.
                final double avgDownload = cursor.getDouble(7);
                final double avgCite = cursor.getDouble(8);
                final ProfileInfoBibliometricsItem item =
                        new ProfileInfoBibliometricsItem(pubYearRange, publicationCount, citedCount,
                                availableForDownload, downloads6w, downloads12m, downloadsAll,
                                avgDownload, avgCite);
                data.add(item);

                mAdapter.setBibliometricsList(data);
            } else {
                mAdapter.setNoBibliometricsList();
                showNoContents();
            }
        }
    };

    private ContentLoaderListener mAffiliationsListener = new ContentLoaderListener() {

        @Override
        public void onError(RestError error) {
            // Unlike bibliometrics, every affiliation error is reported. The error path does not
            // call showNoContents.
            GeneralUtils.handleContentLoaderError(getActivity(), error);
            mAdapter.setNoAffiliationsList();
        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onLoaderFinished(ContentResponse response) {
            final Cursor cursor = response.getCursor();
            if (cursor.moveToFirst()) {
                final ArrayList<ProfileInfoAffiliationItem> data =
                        new ArrayList<ProfileInfoAffiliationItem>();

                // One item is built per row, in cursor order, so duplicate names produce duplicate
                // entries.
                do {
                    final String affiliationName = cursor.getString(1);
                    final ProfileInfoAffiliationItem item =
                            new ProfileInfoAffiliationItem(affiliationName);
                    data.add(item);
                } while (cursor.moveToNext());

                mAdapter.setAffiliationsList(data);
            } else {
                mAdapter.setNoAffiliationsList();
                showNoContents();
            }
        }
    };

    /**
     * Handles failures of the profile item request issued by execute in onStart, clearing the
     * contact section.
     */
    @Override
    public void onError(RestError error) {
        GeneralUtils.handleContentLoaderError(getActivity(), error);
        mAdapter.setNoContactList();
    }

    @Override
    public void onLoaderReset() {
    }

    @Override
    public void onLoaderFinished(ContentResponse response) {

        final Cursor cursor = response.getCursor();
        // Only the first row is read, even when the logged count is greater than one.
        if (cursor.moveToFirst()) {
            // Log the number of records
            Logger.d("cursor size: " + cursor.getCount());

            final ArrayList<ProfileInfoContactItem> data =
                    new ArrayList<ProfileInfoContactItem>();

            // Columns are looked up by name here, so this section does not depend on projection
            // order.
            final String email = cursor.getString(cursor.getColumnIndex("email"));
            final String homepage = cursor.getString(cursor
                    .getColumnIndex("homepageUrl"));
            final String rawImageUrl = cursor.getString(cursor
                    .getColumnIndex("pictureUrl"));

            // The URL is built before the emptiness check. An empty picture path still yields the
            // base alone, but the item is then dropped only if email and homepage are also empty.
            final String imageUrl =
                    PROFILE_IMAGE_BASE
                            + HtmlTextUtils.encodeUrlSegments(rawImageUrl);

            // The contact row counts as empty only when all three fields are empty. For example,
            // an email with no homepage and no picture still produces a contact item.
            if (TextUtils.isEmpty(email)
                    && TextUtils.isEmpty(homepage)
                    && TextUtils.isEmpty(rawImageUrl)) {
                // every item is empty
                mAdapter.setNoContactList();
                showNoContents();
            } else {
                final ProfileInfoContactItem contactItem =
                        new ProfileInfoContactItem(email, homepage, imageUrl);
                data.add(contactItem);

                mAdapter.setContactList(data);
            }
        } else {
            mAdapter.setNoContactList();
            showNoContents();
        }
    }

    /**
     * The three sections finish independently, so each empty path calls this method. The list is
     * hidden only when the adapter counts zero rows: if bibliometrics already added a row and the
     * contact data turns out empty, the list stays visible. Requires getView() to be non-null.
     */
    protected void showNoContents() {
        if (mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            getView().findViewById(R.id.no_content).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // Null checks cover the case where onStart skipped loader creation because the id was
        // empty.
        if (mBibliometricsContentLoader != null) {
            mBibliometricsContentLoader.destroy();
        }
        if (mAffiliationsContentLoader != null) {
            mAffiliationsContentLoader.destroy();
        }

        super.onDestroyView();
    }
}
