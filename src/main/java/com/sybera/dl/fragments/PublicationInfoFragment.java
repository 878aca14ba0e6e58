/*
 * Shows the details and usage statistics of one publication or proceedings, as chosen by the id,
 * type and event id that the hosting PublicationInfoActivity supplies. Once the view exists,
 * proceedings get a single meeting request, while other types get a record request and a separate
 * bibliometrics request; each loader hands a cursor to a listener that fills the layout. A Save to
 * Home button adds or removes a row in the home-screen favourites table, and a TOC button posts a
 * subscribe request whose result comes back as toasts. The loaders set mPubTitle, which the toasts
 * and the saved favourite row then read, and onDestroyView releases every loader and the pending
 * request.
 */
package com.sybera.dl.fragments;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.activities.PublicationInfoActivity;
import com.sybera.dl.application.ACMApplication;
import com.sybera.dl.datasets.HomescreenFavouritePublicationTable;
import com.sybera.dl.fragments.BrowseFragment.PublicationType;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.networkrequests.SubscribePostRequest;
import com.sybera.dl.providers.ACMContentProvider.Uris;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

public class PublicationInfoFragment extends Fragment {

    /**
     * Columns are read by position in mPublicationDlNodeListener: 1 is the title, 2 the
     * description, 3 the publisher name, 4 the citation text and 6 the source, which is used as
     * the RSS feed URL.
     */
    private static final String[] PUBLICATION_DLNODE_PROJECTION = {"objectId", "title", "description", "name", "cite", "typeDsp", "source", "defunct", "timestamp"};
    /**
     * Column 0 is an SQL expression joining the year range, so minYear 1990 and maxYear 2015 give
     * "1990 - 2015". Columns 1 to 8 line up with the view and label arrays below, and column 9,
     * the timestamp, decides whether the full set is shown.
     */
    private static final String[] PUBLICATION_BIBLIOMETRICS_PROJECTION = {"minYear || ' - ' || maxYear", "totPub", "citedCnt", "avail4Downloads", "download6w", "download12m", "downloadAll", "avgDownload", "avgCiting", "timestamp"};
    /**
     * Parallel to PUBLICATION_BIBLIOMETRICS_VIEW_IDS and to the first nine projection columns, so
     * index i is the label for column i.
     */
    private static final int[] PUBLICATION_BIBLIOMETRICS_LABEL_IDS = {R.id.bibliometric_pubYears_label, R.id.bibliometric_publication_count_label, R.id.bibliometric_long_citedCnt_label, R.id.bibliometric_avail_for_download_label, R.id.bibliometric_download6w_label, R.id.bibliometric_download12m_label, R.id.bibliometric_downloadAll_label, R.id.bibliometric_average_download_label, R.id.bibliometric_average_citing_label};
    private static final int[] PUBLICATION_BIBLIOMETRICS_VIEW_IDS = {R.id.bibliometric_pubYears, R.id.bibliometric_publication_count, R.id.bibliometric_long_citedCnt, R.id.bibliometric_avail_for_download, R.id.bibliometric_download6w, R.id.bibliometric_download12m, R.id.bibliometric_downloadAll, R.id.bibliometric_average_download, R.id.bibliometric_average_citing};
    /**
     * Marks which of the nine statistics stay visible when the row has no positive timestamp. For
     * example, index 3 (available for download) is false, so it and its label are hidden in that
     * case, while index 1 (publication count) is still shown.
     */
    private static final boolean[] BIBLIOMETRIC_BASE_SET = {true, false, true, false, true, true, true, false, false};
    /**
     * The meeting row puts the title with its acronym in column 0 and the years in column 1. The
     * two ratios are computed in SQL, and the multiplication by 1.0 forces floating division, so
     * 150 downloads over 40 available gives 3.75 rather than 3.
     */
    private static final String[] MEETING_PROJECTION = {"title || ' (' || acronym || ')'", "minYear || ' - ' || maxYear", "totalPub", "citedCount", "avail4Downloads", "download6W", "downloadAll", "downloadAll*1.0 / avail4Downloads", "citedCount*1.0 / totalPub", "timestamp"};
    /**
     * Has eight entries because meetings have no 6-week download figure. Meeting column i is
     * written to entry i - 1, since the title column has no view here.
     */
    private static final int[] MEETING_BIBLIOMETRICS_VIEW_IDS = {R.id.bibliometric_pubYears, R.id.bibliometric_publication_count, R.id.bibliometric_long_citedCnt, R.id.bibliometric_avail_for_download, R.id.bibliometric_download12m, R.id.bibliometric_downloadAll, R.id.bibliometric_average_download, R.id.bibliometric_average_citing};
    private ContentLoader mPublicationDlNodeContentLoader;
    private ContentLoader mPublicationBibliometricsContentLoader;
    private ContentLoader mParentContentLoader;
    private String mPubTitle;
    private SubscribePostRequest mSubscribeRequest;
    private SubscribeListener mSubscribeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false because the fragment manager attaches the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_publication_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadData and setSavetoHomeButton call getView(), which by this point returns the view
        // just created.
        loadData();
        setSavetoHomeButton(view);
        createSubscribeListener();
    }

    private void createSubscribeListener() {
        mSubscribeListener = new SubscribeListener() {
            @Override
            public void onSubscribeSuccess() {
                // Posting to the main looper makes the toast run on the UI thread, whatever thread
                // the subscribe request reports on.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("onSubscribe success - run()");
                        Toast.makeText(getActivity(), "Successfully subscribed to TOC service for " + mPubTitle, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onSubscribeFailure(final AcmRestError error) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("onSubscribe failure - run()");
                        Toast.makeText(getActivity(), error.getDetailedMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        };
    }

    private void setSavetoHomeButton(View view) {
        // Get the type through the activity
        PublicationType parentType = ((PublicationInfoActivity) getActivity()).getType();

        Button saveToHomeBtn = (Button) view.findViewById(R.id.pulldown_save_btn);
        // Proceedings cannot be saved to the home screen or subscribed to, so both buttons are
        // removed from the layout.
        if (parentType == PublicationType.PROCEEDINGS) {
            saveToHomeBtn.setVisibility(View.GONE);
            view.findViewById(R.id.publication_info_toc_service_btn).setVisibility(View.GONE);
        } else {
            ContentResolver resolver = ACMApplication.getResolver();
            String pubId = getPubId();
            Cursor cursor = getFavouriteCursor(resolver, pubId); //see if it already exists
            // A null or empty cursor means no favourite row exists for this id, so the button
            // starts in the save state.
            if (cursor == null || cursor.getCount() == 0) {
                setHomeButtonToSaveState(true);
            } else {
                // Then it already exists so display the remove button
                setHomeButtonToSaveState(false);
            }
            // The cursor is only needed for its count, so it is closed here once the state is
            // chosen.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Each click handler ends by calling this method with the opposite flag, so the same button
     * toggles between "Save to Home" (insert) and "Remove" (delete).
     */
    private void setHomeButtonToSaveState(boolean save) {
        Button saveToHomeBtn = (Button) getView().findViewById(R.id.pulldown_save_btn);
        ContentResolver resolver = ACMApplication.getResolver();
        String pubId = getPubId();
        if (save) {
            saveToHomeBtn.setText("Save to Home");
            setSaveAction(pubId, saveToHomeBtn, resolver);
        } else {
            saveToHomeBtn.setText("Remove");
            setRemoveAction(pubId, saveToHomeBtn, resolver);
        }
    }

    private String getPubId() {
        PublicationInfoActivity activity = (PublicationInfoActivity) getActivity();
        return activity.getId();
    }

    private void setRemoveAction(final String pubId, Button saveToHomeBtn, final ContentResolver resolver) {
        saveToHomeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAnalyticsUtils.selectedPublicationRemoveFromHome(getPubId());
                // This deletes every favourites row whose pub_id matches, not just one.
                resolver.delete(Uris.HOMESCREEN_FAVORITE_PUBLICATIONS_URI, "pub_id = ?", new String[]{pubId});
                // The notification lets any observer of the favourites URI query the table again.
                resolver.notifyChange(Uris.HOMESCREEN_FAVORITE_PUBLICATIONS_URI, null);
                setHomeButtonToSaveState(true);
                Toast.makeText(getActivity(), String.format("You have successfully removed %s from the home screen", mPubTitle), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setSaveAction(final String pubId, Button saveToHomeBtn, final ContentResolver resolver) {
        saveToHomeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryAnalyticsUtils.selectedPublicationSaveToHomeButton(pubId);
                PublicationType parentType = ((PublicationInfoActivity) getActivity()).getType();
                // The row stores the title from whichever loader finished last, together with the
                // activity's type and the current username.
                ContentValues values = HomescreenFavouritePublicationTable.getInstance().toIntialContentValues(pubId, mPubTitle, parentType, AcmPreferenceManager.getInstance().getUsername());
                resolver.insert(Uris.HOMESCREEN_FAVORITE_PUBLICATIONS_URI, values);
                resolver.notifyChange(Uris.HOMESCREEN_FAVORITE_PUBLICATIONS_URI, null);
                setHomeButtonToSaveState(false);
                Toast.makeText(getActivity(), String.format("You have successfully added %s to the home screen", mPubTitle), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The id is passed as a query parameter on the URI rather than as a selection argument. The
     * caller owns the returned cursor and must close it.
     */
    private Cursor getFavouriteCursor(final ContentResolver resolver, String pubId) {
        Uri.Builder builder = ContentRequestGenerator.generateCoreUriBuilder();
        builder.path("homescreen_favourite_publication");
        builder.appendQueryParameter("pub_id", pubId);
        Cursor cursor = resolver.query(builder.build(), null, null, null, null);
        return cursor;
    }

    /**
     * Each listener dereferences getView(), so the loaders, and the subscribe request if one was
     * made, are shut down here together with the view.
     */
    @Override
    public void onDestroyView() {
        if (mPublicationBibliometricsContentLoader != null) {
            mPublicationBibliometricsContentLoader.destroy();
        }
        if (mPublicationDlNodeContentLoader != null) {
            mPublicationDlNodeContentLoader.destroy();
        }
        if (mParentContentLoader != null) {
            mParentContentLoader.destroy();
        }
        if (mSubscribeRequest != null) {
            mSubscribeRequest.closeRequest();
        }
        super.onDestroyView();
    }

    /**
     * Does nothing when the activity has no id. Otherwise proceedings issue one meeting request,
     * keyed by both event id and id, and other types start the record and bibliometrics requests
     * one after the other.
     */
    public void loadData() {
        String parentId = getPubId();

        // Hide the article cited by count
        View view = getView();
        // The article cited-by count does not apply to a whole publication, so it is hidden before
        // any data arrives.
        if (view != null) {
            view.findViewById(R.id.bibliometric_article_citedCnt_label).setVisibility(View.GONE);
            view.findViewById(R.id.bibliometric_article_citedCnt).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(parentId)) {
            PublicationType type = ((PublicationInfoActivity) getActivity()).getType();
            if (type == PublicationType.PROCEEDINGS) {
                String eventId = ((PublicationInfoActivity) getActivity()).getEventId();
                mParentContentLoader = ContentLoaderFactory.generateContentLoader(PublicationInfoFragment.this, mMeetingListener);
                mParentContentLoader.execute(ContentRequestGenerator.generateMeetingItemRequest(eventId, parentId, MEETING_PROJECTION));
            } else {
                mPublicationDlNodeContentLoader = ContentLoaderFactory.generateContentLoader(this, mPublicationDlNodeListener);
                mPublicationDlNodeContentLoader.execute(ContentRequestGenerator.generatePublicationItemRequest(parentId, PUBLICATION_DLNODE_PROJECTION));
                mPublicationBibliometricsContentLoader = ContentLoaderFactory.generateContentLoader(PublicationInfoFragment.this, mPublicationBibliometricsListener);
                mPublicationBibliometricsContentLoader.execute(ContentRequestGenerator.generatePublicationBibliometricsRequest(parentId, PUBLICATION_BIBLIOMETRICS_PROJECTION));
            }
        }
    }

    private ContentLoaderListener mPublicationDlNodeListener = new ContentLoaderListener() {

        @Override
        public void onLoaderReset() {

        }

        @Override
        public void onLoaderFinished(ContentResponse response) {
            Cursor cursor = response.getCursor();
            // Only the first row is used, and an empty cursor leaves the layout as inflated.
            if (cursor.moveToFirst()) {
                // Stored in the field because the toasts and the saved favourite row need the raw
                // title later.
                mPubTitle = cursor.getString(1);
                ((TextView) getView().findViewById(R.id.publication_info_title)).setText(HtmlTextUtils.stripOutHtml(mPubTitle));

                // The description is rendered as HTML, and link movement makes its links
                // clickable, unlike the other fields, which have their HTML stripped.
                final String description = cursor.getString(2);
                if (!TextUtils.isEmpty(description)) {
                    TextView descriptionView = ((TextView) getView().findViewById(R.id.publication_info_description));
                    descriptionView.setText(HtmlTextUtils.retrieveHtmlText(description));
                    HtmlTextUtils.setLinkMovement(descriptionView);
                }

                String publisherName = cursor.getString(3);
                if (!TextUtils.isEmpty(publisherName)) {
                    ((TextView) getView().findViewById(R.id.publisher_name)).setText(HtmlTextUtils.stripOutHtml(publisherName));
                }

                String publisherCite = cursor.getString(4);
                if (!TextUtils.isEmpty(publisherCite)) {
                    ((TextView) getView().findViewById(R.id.publisher_cite)).setText(HtmlTextUtils.stripOutHtml(publisherCite));
                }

                // The button is enabled only when a source URL is present; otherwise it keeps the
                // state the layout gives it.
                final String rssUrl = cursor.getString(6);
                if (!TextUtils.isEmpty(rssUrl)) {
                    Button tocServiceBtn = (Button) getView().findViewById(R.id.publication_info_toc_service_btn);
                    tocServiceBtn.setEnabled(true);

                    tocServiceBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FlurryAnalyticsUtils.selectedPublicationTocServiceButton(getPubId());
                            // Each click makes a new request, and the field keeps only the latest
                            // one, which onDestroyView closes. The outcome comes back through
                            // mSubscribeListener.
                            mSubscribeRequest = new SubscribePostRequest(rssUrl, mSubscribeListener);
                        }
                    });
                }
            }
        }

        @Override
        public void onError(RestError error) {
            GeneralUtils.handleContentLoaderError(getActivity(), error);
        }
    };
    private ContentLoaderListener mPublicationBibliometricsListener = new ContentLoaderListener() {

        @Override
        public void onLoaderReset() {

        }

        @Override
        public void onLoaderFinished(ContentResponse response) {
            Cursor cursor = response.getCursor();
            if (cursor.moveToFirst()) {
                String pubYearsString = cursor.getString(0);
                TextView pubYearsView = (TextView) getView().findViewById(PUBLICATION_BIBLIOMETRICS_VIEW_IDS[0]);
                pubYearsView.setText(pubYearsString);
                boolean publicationBibliometricIndicator;
                // A positive value in the last column, index 9, turns on the full statistic set.
                // Zero or a null column, which getLong reads as 0, limits the display to
                // BIBLIOMETRIC_BASE_SET.
                if (cursor.getLong(PUBLICATION_BIBLIOMETRICS_PROJECTION.length - 1) > 0) {
                    publicationBibliometricIndicator = true; // a stored timestamp means the full bibliometrics are shown
                } else {
                    publicationBibliometricIndicator = false;
                }
                // Indices 1 to 6 are whole-number counts. For example, with no timestamp, index 3
                // is hidden together with its label, while index 2 is shown and its value written.
                for (int i = 1; i < PUBLICATION_BIBLIOMETRICS_VIEW_IDS.length - 2; i++) {
                    int bibliometricItem = cursor.getInt(i);

                    TextView textView = (TextView) getView().findViewById(PUBLICATION_BIBLIOMETRICS_VIEW_IDS[i]);
                    if (!publicationBibliometricIndicator && !BIBLIOMETRIC_BASE_SET[i]) {
                        textView.setVisibility(View.GONE);
                        getView().findViewById(PUBLICATION_BIBLIOMETRICS_LABEL_IDS[i]).setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        getView().findViewById(PUBLICATION_BIBLIOMETRICS_LABEL_IDS[i]).setVisibility(View.VISIBLE);
                        GeneralUtils.setIntToView(bibliometricItem, textView);
                    }
                }
                // The last two entries, 7 and 8, are averages, so they are read as doubles and
                // formatted by setDoubleToView.
                for (int i = PUBLICATION_BIBLIOMETRICS_VIEW_IDS.length - 2; i < PUBLICATION_BIBLIOMETRICS_VIEW_IDS.length; i++) {
                    double value = cursor.getDouble(i);

                    TextView textView = (TextView) getView().findViewById(PUBLICATION_BIBLIOMETRICS_VIEW_IDS[i]);
                    if (!publicationBibliometricIndicator && !BIBLIOMETRIC_BASE_SET[i]) {
                        textView.setVisibility(View.GONE);
                        getView().findViewById(PUBLICATION_BIBLIOMETRICS_LABEL_IDS[i]).setVisibility(View.GONE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        getView().findViewById(PUBLICATION_BIBLIOMETRICS_LABEL_IDS[i]).setVisibility(View.VISIBLE);
                        GeneralUtils.setDoubleToView(value, textView);
                    }
                }
                // The container becomes visible only after every field has been filled or hidden.
                showBibliometric();
            } else if (!response.isExecutingRemote()) {
                // No row once the fetch is done means no bibliometrics for this publication, so
                // the whole section is removed.
                hideBibliometrics();
            }
        }

        @Override
        public void onError(RestError error) {
            // On failure the spinner is removed but the statistics container is left as it was.
            GeneralUtils.handleContentLoaderError(getActivity(), error);
            getView().findViewById(R.id.bibliometrics_loading).setVisibility(View.GONE);
        }
    };


    private void showBibliometric() {
        getView().findViewById(R.id.bibliometric_container).setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE, so the spinner keeps its space in the layout.
        getView().findViewById(R.id.bibliometrics_loading).setVisibility(View.INVISIBLE);
    }

    /**
     * Package-private, unlike the other two listeners.
     */
    ContentLoaderListener mMeetingListener = new ContentLoaderListener() {

        @Override
        public void onLoaderReset() {

        }

        @Override
        public void onLoaderFinished(ContentResponse response) {
            Cursor cursor = response.getCursor();
            if (cursor.moveToFirst()) {
                // The title here already includes the acronym, for example "Some Conference (SC)".
                mPubTitle = cursor.getString(0);
                ((TextView) getView().findViewById(R.id.publication_info_title)).setText(HtmlTextUtils.stripOutHtml(mPubTitle));

                // Meetings have no description or publisher, so those sections are hidden.
                getView().findViewById(R.id.publication_info_description).setVisibility(View.GONE);
                getView().findViewById(R.id.pulldown_publisher_title).setVisibility(View.GONE);
                getView().findViewById(R.id.pulldown_publisher).setVisibility(View.GONE);

                String pubYearsString = cursor.getString(1);
                TextView pubYearsView = (TextView) getView().findViewById(PUBLICATION_BIBLIOMETRICS_VIEW_IDS[0]);
                pubYearsView.setText(pubYearsString);

                // Meeting column i is written to MEETING_BIBLIOMETRICS_VIEW_IDS[i - 1]; for
                // example, column 2 (totalPub) goes to the publication count view.
                for (int i = 2; i < MEETING_PROJECTION.length - 2; i++) {
                    int bibliometricItem = cursor.getInt(i);

                    TextView textView = (TextView) getView().findViewById(MEETING_BIBLIOMETRICS_VIEW_IDS[i - 1]);
                    textView.setVisibility(View.VISIBLE);
                    GeneralUtils.setIntToView(bibliometricItem, textView);
                }

                // No meeting column feeds the 6-week download view, so it is hidden with its
                // label.
                getView().findViewById(R.id.bibliometric_download6w_label).setVisibility(View.GONE);
                getView().findViewById(R.id.bibliometric_download6w).setVisibility(View.GONE);

                // Starts at column 7, so the two SQL-computed ratios, 7 and 8, are written as
                // doubles to the last two view entries.
                for (int i = MEETING_PROJECTION.length - 3; i < MEETING_PROJECTION.length - 1; i++) {
                    double value = cursor.getDouble(i);

                    TextView textView = (TextView) getView().findViewById(MEETING_BIBLIOMETRICS_VIEW_IDS[i - 1]);
                    textView.setVisibility(View.VISIBLE);
                    GeneralUtils.setDoubleToView(value, textView);
                }
                showBibliometric();
            }
        }

        @Override
        public void onError(RestError error) {
            GeneralUtils.handleContentLoaderError(getActivity(), error);
            getView().findViewById(R.id.bibliometrics_loading).setVisibility(View.GONE);
        }
    };

    /**
     * Removes the whole bibliometrics pulldown, its heading included, not just the container.
     */
    protected void hideBibliometrics() {
        getView().findViewById(R.id.pulldown_bibliometrics).setVisibility(View.GONE);
    }

    /**
     * Implemented in createSubscribeListener; both callbacks post their toast to the main looper.
     */
    public interface SubscribeListener {
        void onSubscribeSuccess();

        void onSubscribeFailure(AcmRestError error);
    }
}
