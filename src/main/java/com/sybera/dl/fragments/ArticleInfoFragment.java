/*
 * Shows one article's details: its abstract and tags, a horizontal media carousel, and buttons for
 * comments, saving to a binder, sharing and content. onStart reads the article id from the host
 * ArticleActivity and issues three requests. The main article request feeds onContentChanged and
 * setViewValue, the media request feeds mMediaAttribListener and then MediaSliderAdapter, and the
 * bibliometrics request feeds mPublicationBibliometricsListener. The share and content buttons
 * start disabled in getCreateView and are enabled only when onContentChanged finds the article
 * row. Every button click is debounced by its own timestamp field, checked against
 * SystemClock.elapsedRealtime.
 */
package com.sybera.dl.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.activities.ArticleActivity;
import com.sybera.dl.activities.CommentListActivity;
import com.sybera.dl.dialogs.ArticleContentDialog;
import com.sybera.dl.dialogs.SaveToBinderDialog;
import com.sybera.dl.models.Attrib;
import com.sybera.dl.models.Attrib.AttribFormats;
import com.sybera.dl.networkrequests.ApiEndpoints;
import com.sybera.dl.networkrequests.AttribLinkRequest;
import com.sybera.dl.networkrequests.ImageNetworkRequestCreator;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.AttribLinkRequestUtils;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DlNodeUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;
import com.telrelor.widget.adapterview.horizontallistview.HorizontalListView;
import com.xtremelabs.imageutils.ImageLoader;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host activity must be an ArticleActivity, because the article id, the titles and the
 * ViewPager are all read through casts to it. The abstract and tag columns reach setViewValue
 * through the pairs returned by getColumnNames and getViewIds.
 */
public class ArticleInfoFragment extends BaseLoaderItemSupportFragment {

    /**
     * Debounce window in milliseconds: a press of a button less than this long after that button's
     * last accepted press is ignored.
     */
    protected static final long ONE_SECOND_MILIS = 1000;
    /**
     * Prefix that the article id is appended to, forming the link placed in the share text.
     */
    private static final String DL_WEBSITE_BASE = "http://dl.acm.org/citation.cfm?id=";
    /**
     * Columns bound to views, where entry i pairs with VIEW_IDS[i]. The second entry is an SQL
     * aggregate that joins tag strings with a comma and space, so tags "x" and "y" become "x, y".
     */
    private static final String[] COLUMN_NAMES = { //
    "abstract", // abstract
            "group_concat(tag_string, ', ')" // taglist
    };

    /**
     * Must stay in the same order as COLUMN_NAMES: abstract first, tags second.
     */
    private static final int[] VIEW_IDS = { //
    R.id.article_abstract, // abstract
            R.id.article_tags // tags
    };

    /**
     * All article columns plus the joined tag string. onContentChanged reads download_text_count,
     * title and subtitle from the first row of this result.
     */
    private static final String[] ARTICLE_PROJECTION = { "*", "group_concat(tag_string, ', ')" };

    private static final String[] PUBLICATION_DLNODE_PROJECTION = { "objectId", //
        "title", //
        "description", //
        "name", //
        "cite", //
        "typeDsp", //
        "source", //
        "defunct", //
        "timestamp" //
    };

    /**
     * The first entry concatenates in SQL, so minYear 1990 and maxYear 2015 give the single string
     * "1990 - 2015".
     */
    private static final String[] PUBLICATION_BIBLIOMETRICS_PROJECTION = { //
        "minYear || ' - ' || maxYear", // publicationRange
        "totPub", // totPub
        "citedCnt", // citedCnt
        "avail4Downloads", // avail4Downloads
        "download6w", // download6w
        "download12m", // download12m
        "downloadAll", // downloadAll
        "avgDownload", // avgDownload
        "avgCiting", // avgCiting
        "timestamp" // timestamp
    };

    private static final String TEXT_PLAIN = "text/plain";

    /**
     * Fragment manager tags used when showing the two dialogs.
     */
    private static final String DIALOG_SAVE_TO_BINDER = "dialog_save_to_binder";
    private static final String DOWNLOAD_DIALOG = "download_dialog";
    private ContentLoader mPublicationDlNodeContentLoader;
    private ContentLoader mPublicationBibliometricsContentLoader;
    /**
     * Created in onStart and destroyed in onDestroyView, together with the other loaders that are
     * set.
     */
    private ContentLoader mMediaAttribContentLoader;
    /**
     * Assigned in getCreateView. Its adapter is always a MediaSliderAdapter, which
     * onLoaderFinished and isImageType rely on.
     */
    private HorizontalListView<BaseAdapter> mMediaSlider;

    /**
     * The following are a bunch of button times stamps. We use this so that
     * when a button is registered to be pressed, that button gets disabled for a
     * short period of time.
     */
    private long mButtonContentTimestamp = 0;
    private long mButtonCommentsTimestamp = 0;
    private long mButtonBinderTimestamp = 0;
    private long mButtonShareTimestamp = 0;

    @Override
    public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the caller.
        final View rootView = inflater.inflate(R.layout.fragment_article_info, container, false);

        // Registers the request creator with ImageLoader before any carousel thumbnail is loaded
        // through getImageLoader.
        ImageLoader.setNetworkRequestCreator(getActivity(), new ImageNetworkRequestCreator());

        final MediaSliderAdapter mediaAdapter = new MediaSliderAdapter();
        mMediaSlider = (HorizontalListView<BaseAdapter>) rootView.findViewById(R.id.horizontal_list_view_year);
        mMediaSlider.setAdapter(mediaAdapter);
        // now listen to the media slider to see if the user wants to scroll it or to swipe the view
        mMediaSlider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On down, move or scroll, the ViewPager and the root are told not to intercept,
                // so a horizontal drag scrolls the carousel instead of switching pages. Returning
                // false leaves the event to the list's own handling.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_SCROLL:
                    ((ArticleActivity) getActivity()).getViewPager().requestDisallowInterceptTouchEvent(true);
                    ((ViewGroup) rootView).requestDisallowInterceptTouchEvent(true);
                    break;
                }

                // Dont do anything until they either scroll the view or select the item.
                return false;
            }
        });
        
        mMediaSlider.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view,  
                    final int position, final long id) {
                
                // The item's view type is its format ordinal, so only YouTube items respond to a
                // tap. Image items do nothing.
                if (mediaAdapter.getItemViewType(position) == AttribFormats.YOUTUBE.ordinal()) {
                    Attrib mediaItem = (Attrib) adapterView.getItemAtPosition(position);
                    mediaItem.getObjectId();
                    String urlString = mediaItem.getSource();
                    Log.e("url ", urlString);
                    FlurryAnalyticsUtils.selectedMediaCarouselYoutube(urlString);
                    watchYoutubeVideo(urlString);
                }
            }
        });

        // With every timestamp at 0, the check subtracts 0 from the time since boot, so the first
        // press of each button passes the one-second test.
        resetButtonTimestamps();

        Button commentButton = (Button) rootView.findViewById(R.id.article_comments_button);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimestamp = SystemClock.elapsedRealtime();
                // Example: if the last accepted press was at 5000 ms, a press at 5600 ms (600 <
                // 1000) is ignored and a press at 6200 ms is accepted and becomes the new mark.
                if (currentTimestamp - mButtonCommentsTimestamp >= ONE_SECOND_MILIS) {
                    mButtonCommentsTimestamp = SystemClock.elapsedRealtime();

                    // When offline, no activity is started. The press is reported as a network
                    // error through handleNoNetwork.
                    if (GeneralUtils.isOnline(getActivity())) {
                        String articleId = getArticleId();
                        FlurryAnalyticsUtils.selectedArticleCommentsButton(articleId);
                        String articleTitle = ((ArticleActivity) getActivity()).getArticleTitle();
                        String articleParentTitle = ((ArticleActivity) getActivity()).getParentArticleTitle();
                        // Passes the title and parent title held by the host activity, so the
                        // comment list shows the same headings.
                        CommentListActivity.newInstance(getActivity(), articleId, articleTitle, articleParentTitle);
                    } else {
                        handleNoNetwork();
                    }
                }
            }
        });

        Button saveToBinderButton = (Button) rootView.findViewById(R.id.article_savetobinder_button);
        saveToBinderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimestamp = SystemClock.elapsedRealtime();
                if (currentTimestamp - mButtonBinderTimestamp >= ONE_SECOND_MILIS) {
                    mButtonBinderTimestamp = SystemClock.elapsedRealtime();
                    // The analytics event is logged before the online check, so it is recorded
                    // even when no dialog follows.
                    FlurryAnalyticsUtils.selectedArticleSaveToBinderButton(getArticleId());

                    if (GeneralUtils.isOnline(getActivity())) {
                        String articleId = getArticleId();
                        // Without an article id, the press is accepted but no dialog is shown.
                        if (!TextUtils.isEmpty(articleId)) {
                            SaveToBinderDialog newFragment = SaveToBinderDialog.newInstance(articleId);
                            newFragment.show(getActivity().getSupportFragmentManager(), DIALOG_SAVE_TO_BINDER);
                        }
                    } else {
                        handleNoNetwork();
                    }
                }
            }
        });

        Button shareButton = (Button) rootView.findViewById(R.id.article_share_button);
        // Both buttons stay disabled and grey until onContentChanged sees the article row and
        // decides whether to enable each one.
        disableInfoActionButton(shareButton, true);
        Button contentButton = (Button) rootView.findViewById(R.id.article_content_button);
        disableInfoActionButton(contentButton, true);

        return rootView;
    }

    /**
     * Zeroing all four marks makes the next press of every button pass the debounce check
     * immediately.
     */
    private void resetButtonTimestamps() {
        mButtonBinderTimestamp = 0;
        mButtonCommentsTimestamp = 0;
        mButtonContentTimestamp = 0;
        mButtonShareTimestamp = 0;
    }

    /**
     * disable true turns the button off and greys its text. false turns it on and restores the
     * normal text colour.
     */
    private void disableInfoActionButton(Button button, boolean disable) {
        if (disable) {
            button.setEnabled(false);
            button.setTextColor(getResources().getColor(R.color.dl_light_grey_pressed));
        } else {
            button.setEnabled(true);
            button.setTextColor(getResources().getColor(R.color.dl_text_color));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        String articleId = getArticleId();

        // With an empty id, no request is issued, so the buttons stay disabled and the carousel
        // keeps its layout state.
        if (!TextUtils.isEmpty(articleId)) {

            // This will be responsible for checking which content should be
            // available
            execute(ContentRequestGenerator.generateDlNodeTagsRequest(articleId, ARTICLE_PROJECTION));

            // The media and bibliometrics requests each use their own loader and listener, so
            // their results and errors are handled apart from the main request.
            mMediaAttribContentLoader = ContentLoaderFactory.generateContentLoader(this, mMediaAttribListener);
            mMediaAttribContentLoader.execute(ContentRequestGenerator.generateMediaAttribRequest(articleId));

            mPublicationBibliometricsContentLoader = ContentLoaderFactory.generateContentLoader(this,
                    mPublicationBibliometricsListener);
            mPublicationBibliometricsContentLoader.execute(ContentRequestGenerator.generatePublicationBibliometricsRequest(
                    articleId, PUBLICATION_BIBLIOMETRICS_PROJECTION));

        }
    }

    private String getArticleId() {
        // Casts the host activity, so this throws if the fragment is hosted by any other activity.
        return ((ArticleActivity) getActivity()).getArticleId();
    }

    private AttribLinkRequest mLinkRequest;

    /**
     * Both callbacks post to the given handler and destroy mLinkRequest first, so that field must
     * be set before either callback runs.
     */
    private AttribLinkRequest.AttribRequestLinkListener getAttribRequestLinkListener(final String articleId,
            final String url, final Handler handler) {

        return new AttribLinkRequest.AttribRequestLinkListener() {

            @Override
            public void onSuccess(String redirectLink) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLinkRequest.destroy();

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(Intent.createChooser(intent, "View in..."));
                    }
                });

            }

            @Override
            public void onFailure(final AcmRestError error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mLinkRequest.destroy();
                        // Failure handling is delegated, together with the current article id.
                        AttribLinkRequestUtils.handleAttribLinkRequestFailure(getActivity(), getArticleId(), error);
                    }
                });
            }

        };
    }

    /**
     * Only the first row is read. If the result has no rows, both buttons keep whatever state they
     * had, which after getCreateView is disabled.
     */
    @Override
    protected void onContentChanged(ContentResponse response) {
        final Cursor cursor = response.getCursor();

        if (cursor.moveToFirst()) {
            Button button = (Button) getView().findViewById(R.id.article_content_button);
            int downloadCount = cursor.getInt(cursor.getColumnIndex("download_text_count"));

            // The content button is enabled only when download_text_count is above zero. At zero
            // it is disabled, and any click listener it already had can no longer fire.
            if (downloadCount > 0) {
                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        long currentTimestamp = SystemClock.elapsedRealtime();
                        if (currentTimestamp - mButtonContentTimestamp >= ONE_SECOND_MILIS) {
                            mButtonContentTimestamp = SystemClock.elapsedRealtime();
                            FlurryAnalyticsUtils.selectedArticleContentButton(getArticleId());

                            // The download dialog opens only when external storage is available.
                            // Otherwise a long toast asks for an SD card.
                            if (GeneralUtils.isExternalStorageAvailable()) {
                                ArticleContentDialog articleContentDialog = new ArticleContentDialog(getArticleId());
                                articleContentDialog.show(getFragmentManager(), DOWNLOAD_DIALOG);
                            } else {
                                Toast.makeText(getActivity(), "ERROR: SD Card is not available. Please insert SD Card", Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }
                });
                disableInfoActionButton(button, false);
            } else {
                disableInfoActionButton(button, true);
            }

            String title = cursor.getString(cursor.getColumnIndex("title"));
            String subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));
            // Combines the title and subtitle columns into the one string used for both the share
            // subject and the share text.
            final String articleTitle = DlNodeUtils.getArticleTitle(title, subtitle);

            Button shareButton = (Button) getView().findViewById(R.id.article_share_button);
            // Sharing needs a title, so an empty combined title keeps the share button disabled.
            if (!TextUtils.isEmpty(articleTitle)) {
                shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        long currentTimestamp = SystemClock.elapsedRealtime();
                        if (currentTimestamp - mButtonShareTimestamp >= ONE_SECOND_MILIS) {
                            mButtonShareTimestamp = SystemClock.elapsedRealtime();
                            FlurryAnalyticsUtils.selectedArticleShareButton(getArticleId());

                            String articleId = getArticleId();
                            String link = DL_WEBSITE_BASE + articleId;

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_SUBJECT, articleTitle);
                            // The body is the title, a newline, then the link. For article id 42,
                            // the second line is the prefix followed by 42.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, new StringBuilder().append(articleTitle).append("\n")
                                    .append(link).toString());
                            sendIntent.setType(TEXT_PLAIN);
                            // A chooser is always shown, so the user picks the target app.
                            startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share)));
                        }
                    }
                });
                disableInfoActionButton(shareButton, false);
            } else {
                disableInfoActionButton(shareButton, true);
            }
        }
    }

    /**
     * Returns true for the two views it fills itself, and false for every other view.
     */
    @Override
    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

        int viewId = view.getId();
        switch (viewId) {
        case R.id.article_abstract: {
            String abstractValue = cursor.getString(columnIndex);

            TextView abstractView = (TextView) view;
            // An empty or null abstract hides the abstract view instead of showing blank space.
            if (!TextUtils.isEmpty(abstractValue)) {
                abstractView.setText(HtmlTextUtils.retrieveHtmlText(abstractValue));
                HtmlTextUtils.setLinkMovement(abstractView);
                abstractView.setVisibility(View.VISIBLE);
            } else {
                abstractView.setVisibility(View.GONE);
            }
            break;
        }
        case R.id.article_tags: {
            String tags = cursor.getString(columnIndex);
            if (!TextUtils.isEmpty(tags)) {
                TextView tagsView = (TextView) view;
                // HTML is stripped from the joined tag string. Visibility is set on the whole tags
                // section, so its heading hides along with the text.
                tagsView.setText(HtmlTextUtils.stripOutHtml(tags));

                getView().findViewById(R.id.article_tags_section).setVisibility(View.VISIBLE);
            } else {
                // The section is hidden when the joined tags are empty or null.
                getView().findViewById(R.id.article_tags_section).setVisibility(View.GONE);
            }
            break;
        }
        default:
            return false;
        }

        return true;
    }

    @Override
    public void onError(RestError error) {
        // Errors from the main article request.
        GeneralUtils.handleContentLoaderError(getActivity(), error);
    }

    private void handleNoNetwork() {
        // Builds a NETWORK_ERROR, so offline button presses are reported the same way as loader
        // failures.
        AcmRestError error = new AcmRestError(AcmRestError.Codes.NETWORK_ERROR);
        GeneralUtils.handleContentLoaderError(getActivity(), error);
    }

    @Override
    protected int[] getViewIds() {
        return VIEW_IDS;
    }

    @Override
    protected String[] getColumnNames() {
        return COLUMN_NAMES;
    }

    /**
     * Returns true if the item at this position is an image.
     */
    private boolean isImageType(int position) {

        BaseAdapter adapter = mMediaSlider.getAdapter();

        // JPG, PNG and GIF are the image formats. YouTube and any other format return false.
        return (adapter.getItemViewType(position) == AttribFormats.JPG.ordinal()) || (adapter.getItemViewType(position) == AttribFormats.PNG.ordinal())
                || (adapter.getItemViewType(position) == AttribFormats.GIF.ordinal());
    }

    /**
     * Each loader and request is destroyed only if it was created. super is called last, after
     * they are released.
     */
    @Override
    public void onDestroyView() {
        if (mLinkRequest != null) {
            mLinkRequest.destroy();
        }

        if (mPublicationDlNodeContentLoader != null) {
            mPublicationDlNodeContentLoader.destroy();
        }

        if (mMediaAttribContentLoader != null) {
            mMediaAttribContentLoader.destroy();
        }

        super.onDestroyView();
    }

    private ContentLoaderListener mMediaAttribListener = new ContentLoaderListener() {

        // Thumbnail URL template whose %s is replaced by the extracted video id.
        final static String YOUTUBE_THUMBNAIL = "http://img.youtube.com/vi/%s/mqdefault.jpg";

        @Override
        public void onError(RestError error) {
            GeneralUtils.handleContentLoaderError(getActivity(), error);

            // A failed media request hides the carousel after the error is reported.
            mMediaSlider.setVisibility(View.GONE);
        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onLoaderFinished(ContentResponse response) {

            Cursor cursor = response.getCursor();

            Logger.d("MEDIA ATTRIB LISTENER - cursor size:" + cursor.getCount());

            ArrayList<Attrib> mediaList = new ArrayList<Attrib>();
            
            // Lookbehind for "watch?v=", "/videos/" or "embed/", then every character up to the
            // first #, & or ?. A source ending in "watch?v=abc123&t=10" yields "abc123".
            String pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
            
            if (cursor.moveToFirst()) {
                do {
                    String imageUrl;

                    final String type = cursor.getString(cursor.getColumnIndex("type"));
                    String format = cursor.getString(cursor.getColumnIndex("format"));

                    // The format column is compared with each known format value in turn. Rows
                    // with any other format are skipped.
                    if (format.equals(AttribFormats.YOUTUBE.getValue())) {
                        
                        String urlString = cursor.getString(cursor.getColumnIndex("source"));
                        
                        //Extracts the video id from a youtube url.
                        Pattern r = Pattern.compile(pattern);
                        
                        Matcher m = r.matcher(urlString);
                        
                        // A YouTube row whose URL has no match adds no item, so the carousel can
                        // hold fewer items than the cursor has rows.
                        if (m.find( )) {
                            
                           String youtubeId = m.group();
                           
                           imageUrl = String.format(YOUTUBE_THUMBNAIL, youtubeId);

                           // YouTube items keep the original URL as their source, which
                           // onItemClick opens, and the thumbnail as their image URL.
                           mediaList.add(new Attrib(null, type, AttribFormats.YOUTUBE, urlString, imageUrl));
                        }
   

                    } else if (format.equals(AttribFormats.JPG.getValue())) {
                        // Image rows store no source. Their image URL is the download URL built
                        // from the row's type and source columns.
                        imageUrl = getDownloadUrl(cursor);
                        mediaList.add(new Attrib(null, type, AttribFormats.PNG, null, imageUrl));

                    } else if (format.equals(AttribFormats.PNG.getValue())) {
                        imageUrl = getDownloadUrl(cursor);
                        mediaList.add(new Attrib(null, type, AttribFormats.PNG, null, imageUrl));

                    } else if (format.equals(AttribFormats.GIF.getValue())) {
                        imageUrl = getDownloadUrl(cursor);
                        mediaList.add(new Attrib(null, type, AttribFormats.GIF, null, imageUrl));
                    }

                } while (cursor.moveToNext());

                ((MediaSliderAdapter) mMediaSlider.getAdapter()).setMediaSliderData(mediaList);
                // The carousel is shown whenever the cursor has a row, even if every row was
                // skipped and the list is empty.
                mMediaSlider.setVisibility(View.VISIBLE);
            } else {
                // An empty result hides the carousel.
                mMediaSlider.setVisibility(View.GONE);
            }

        }

        // Reads the current row, so it must be called while the cursor is positioned on the row
        // being converted.
        private String getDownloadUrl(Cursor cursor) {
            String mediaType = cursor.getString(cursor.getColumnIndex("type"));
            String imageSource = cursor.getString(cursor.getColumnIndex("source"));

            return ApiEndpoints.getAttribDownloadUrlString(mediaType, imageSource);
        }

    };

    /**
     * Opens the given video url.
     * 
     * @param url
     * 
     */
    public void watchYoutubeVideo(String url) {
        // Uses a plain view intent, so the system chooses the app that opens the URL.
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse(url));
        try {
            startActivity(webIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No app available to open this video", Toast.LENGTH_LONG).show();
        }
    }

    private ContentLoaderListener mPublicationDlNodeListener = new ContentLoaderListener() {

        @Override
        public void onError(RestError error) {
            GeneralUtils.handleContentLoaderError(getActivity(), error);
        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onLoaderFinished(ContentResponse response) {
            Cursor cursor = response.getCursor();
            if (cursor.moveToFirst()) {
                Log.e("title ", "" + cursor.getString(1));
                Log.e("title ", "" + cursor.getString(2));
                Log.e("title ", "" + cursor.getString(4));
                Log.e("title ", "" + cursor.getString(3));

            }

        }

    };

    /**
     * Listener for the bibliometrics request started in onStart.
     */
    private ContentLoaderListener mPublicationBibliometricsListener = new ContentLoaderListener() {

        @Override
        public void onError(RestError error) {
            GeneralUtils.handleContentLoaderError(getActivity(), error);
            // getView returns null when the fragment has no view, so the loading indicator is
            // hidden only while a view exists.
            if (getView() != null) {
                View view = getView().findViewById(R.id.bibliometrics_loading);
                view.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onLoaderFinished(ContentResponse response) {
            response.getCursor();
        }
    };

    /**
     * Holds the carousel items. Each item's view type is its AttribFormats ordinal, and the list
     * is replaced as a whole by setMediaSliderData.
     */
    private class MediaSliderAdapter extends BaseAdapter {

        private ArrayList<Attrib> mMediaList = new ArrayList<Attrib>();

        private MediaSliderAdapter() {

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are inflated only when no recycled view is offered. A recycled view is reused
            // and refilled below.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_pager_article_media, parent, false);
            }

            Attrib attrib = mMediaList.get(position);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.article_media_image);
            String defaultImageThumbnail = attrib.getImageUrl();

            // Loads the item's image URL, which is either the YouTube thumbnail or the image
            // download URL.
            getImageLoader().loadImage(imageView, defaultImageThumbnail);
            ImageView touchView = (ImageView) convertView.findViewById(R.id.touch_view);

            // The overlay is visible for YouTube items and hidden for image items. Views are
            // recycled within one view type, so the overlay state matches the item.
            if (this.getItemViewType(position) == Attrib.AttribFormats.YOUTUBE.ordinal()) {

                touchView.setVisibility(View.VISIBLE);
            } else if (isImageType(position)) {
                touchView.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since items carry no id of their own.
            return position;
        }

        @Override
        public Object getItem(int item) {
            return mMediaList.get(item);
        }

        @Override
        public int getViewTypeCount() {
            // One view type per AttribFormats constant, which matches the ordinals returned by
            // getItemViewType.
            return Attrib.AttribFormats.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: a GIF item returns AttribFormats.GIF.ordinal(), which is what isImageType
            // and onItemClick compare against.
            return mMediaList.get(position).getAttribFormat().ordinal();
        }

        @Override
        public int getCount() {
            return mMediaList.size();
        }

        public void setMediaSliderData(ArrayList<Attrib> mediaList) {
            
            // The passed list is kept as the adapter's backing list. notifyDataSetChanged then
            // redraws the carousel from it.
            this.mMediaList = mediaList;
            notifyDataSetChanged();
            
            
        }

    }

}
