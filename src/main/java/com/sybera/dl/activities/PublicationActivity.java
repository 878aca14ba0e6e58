/*
 * Shows one publication in one of two layouts: a full layout with a year drop-down, an issue pager
 * and an article list, or a table-of-contents-only layout that loads one article list directly.
 * The layout value stored in the intent extras picks both the content view in getLayoutId and the
 * setup branch in onCreate. In the full layout, a content loader fetches the parent record, and
 * its comma-separated years fill the spinner. Choosing a year sends it to the issue pager, while
 * passIssueId and propagateError forward issue ids and errors to the article list. The child
 * bundle carries a starting issue id and year, and each is removed once it has been read.
 */
package com.sybera.dl.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.adapters.YearSpinnerAdapter;
import com.sybera.dl.fragments.BaseFragmentActivity;
import com.sybera.dl.fragments.BaseSearchableFragmentActivity;
import com.sybera.dl.fragments.BrowseFragment.PublicationType;
import com.sybera.dl.fragments.IssueArticleListFragment;
import com.sybera.dl.fragments.IssueViewPagerFragment;
import com.sybera.dl.managers.DrawerManager;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

import java.util.ArrayList;

public class PublicationActivity extends BaseSearchableFragmentActivity implements IcsAdapterView.OnItemSelectedListener {

    /**
     * Keys of the intent extras that this activity reads back; the launchers and the up-intent
     * setters must write under these same keys.
     */
    private static final class Extras {
        private static final String PARENT_ID = "parent_id";
        private static final String PARENT_TITLE = "parent_title";
        private static final String TYPE_DSP = "type_dsp";
        private static final String CHILD_BUNDLE = "issue_bundle";
        public static final String PUBLICATION_LAYOUT = "publication_layout";
        public static final String TYPE = "type";
        public static final String ACRONYM = "acronym";
        public static final String EVENT_ID = "event_id";
    }

    /**
     * Keys inside the bundle stored under CHILD_BUNDLE: getIssueId reads the issue id and
     * setSelectedYear reads the year, and each removes its key after reading.
     */
    public static final class IssueExtras {
        public static final String ISSUE_ID = "issue_id";
        public static final String ISSUE_YEAR = "issue_year";
    }

    private IssueViewPagerFragment mIssueViewPagerFragment;
    private IssueArticleListFragment mArticleListFragment;
    private IcsSpinner mYearSpinner;
    private ContentLoader mPublicationLoader;
    private String mParentId;
    private String mParentTitle;
    /**
     * Set just before the loader runs, so that onLoaderFinished knows which columns to read and
     * which fields to update.
     */
    private LoaderType mLoaderType;

    private enum LoaderType {
        PUBLICATION_ITEM, ISSUE_PARENT, MEETING_ITEM, PROCEEDING_PARENT;
    }

    /**
     * Full-layout launcher for a publication. When id is empty and the type is not proceedings,
     * issueBundle must hold ISSUE_ID, because createFullPublication then looks up the parent
     * through that issue.
     */
    public static final void newInstance(Context context,
                                         String id,
                                         String publicationTitle,
                                         String pubType,
                                         String pubTypeDsp,
                                         Bundle issueBundle) {
        Intent intent = new Intent(context, PublicationActivity.class);

        intent.putExtra(Extras.PUBLICATION_LAYOUT, PublicationLayout.FULL);
        intent.putExtra(Extras.PARENT_ID, id);
        intent.putExtra(Extras.PARENT_TITLE, publicationTitle);
        intent.putExtra(Extras.TYPE_DSP, pubTypeDsp);
        intent.putExtra(Extras.TYPE, pubType);
        intent.putExtra(Extras.CHILD_BUNDLE, issueBundle);

        context.startActivity(intent);
    }

    /**
     * Launches the TOC-only layout, which lists the articles of id directly, with no year spinner,
     * pager or child bundle.
     */
    public static final void newTocInstance(Context context,
                                            String id,
                                            String acronym,
                                            String title,
                                            String type,
                                            String typeDsp) {
        Intent i = new Intent(context, PublicationActivity.class);

        // TOC only extras
        i.putExtra(Extras.PUBLICATION_LAYOUT, PublicationLayout.TOC_ONLY);
        i.putExtra(Extras.PARENT_ID, id);
        i.putExtra(Extras.ACRONYM, acronym);
        i.putExtra(Extras.TYPE, type);
        i.putExtra(Extras.TYPE_DSP, typeDsp);
        i.putExtra(Extras.PARENT_TITLE, title);

        context.startActivity(i);
    }

    /**
     * Full-layout launcher for proceedings: meetingId becomes the parent id, and eventId is kept
     * for the meeting request and the info screen. Both are used only when the type display string
     * maps to PROCEEDINGS.
     */
    public static final void newInstance(Context context,
                                         String eventId,
                                         String meetingId,
                                         String title,
                                         String pubType,
                                         String pubTypeDsp,
                                         Bundle proceedingBundle) {
        Intent intent = new Intent(context, PublicationActivity.class);

        intent.putExtra(Extras.PUBLICATION_LAYOUT, PublicationLayout.FULL);
        intent.putExtra(Extras.EVENT_ID, eventId);
        intent.putExtra(Extras.PARENT_ID, meetingId);
        intent.putExtra(Extras.PARENT_TITLE, title);
        intent.putExtra(Extras.TYPE_DSP, pubTypeDsp);
        intent.putExtra(Extras.TYPE, pubType);
        intent.putExtra(Extras.CHILD_BUNDLE, proceedingBundle);

        context.startActivity(intent);
    }

    /**
     * Writes the same extras as the full-layout newInstance into an intent built elsewhere, so
     * that intent opens this activity in the full layout with the same parent and child bundle.
     */
    public static final void setFullUpIntentExtras(Intent upIntent,
                                                   String pubId,
                                                   String pubTitle,
                                                   String pubType,
                                                   String pubTypeDsp,
                                                   Bundle issueBundle) {
        upIntent.putExtra(Extras.PUBLICATION_LAYOUT, PublicationLayout.FULL);
        upIntent.putExtra(Extras.PARENT_ID, pubId);
        upIntent.putExtra(Extras.PARENT_TITLE, pubTitle);
        upIntent.putExtra(Extras.TYPE, pubType);
        upIntent.putExtra(Extras.TYPE_DSP, pubTypeDsp);
        upIntent.putExtra(Extras.CHILD_BUNDLE, issueBundle);
    }

    /**
     * Here title is the last argument, while newTocInstance takes it third, so keep the call sites
     * in order.
     */
    public static final void setTocUpIntentExtras(Intent upIntent,
                                                  String id,
                                                  String acronym,
                                                  String type,
                                                  String typeDsp,
                                                  String title) {
        upIntent.putExtra(Extras.PUBLICATION_LAYOUT, PublicationLayout.TOC_ONLY);
        upIntent.putExtra(Extras.PARENT_ID, id);
        upIntent.putExtra(Extras.ACRONYM, acronym);
        upIntent.putExtra(Extras.TYPE, type);
        upIntent.putExtra(Extras.TYPE_DSP, typeDsp);
        upIntent.putExtra(Extras.PARENT_TITLE, title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle();

        Logger.e("layout type:" + getLayoutType());

        // A missing layout extra makes getLayoutType return null, which is not TOC_ONLY, so it
        // takes the full-publication branch, as getLayoutId does.
        if (getLayoutType() == PublicationLayout.TOC_ONLY) {

            Logger.e("TOC only");

            createTocOnly();
        } else {
            createFullPublication();
        }

    }

    private void createTocOnly() {
        Intent intent = getIntent();

        TextView publicationId = (TextView) findViewById(R.id.proceeding_acronym);
        TextView publicationTitle = (TextView) findViewById(R.id.proceeding_title);

        String acronym = intent.getStringExtra(Extras.ACRONYM);
        String title = intent.getStringExtra(Extras.PARENT_TITLE);

        // With an acronym, the acronym is the headline and the stripped title goes below it;
        // without one, the title moves into the headline view and the second line is hidden.
        if (!TextUtils.isEmpty(acronym)) {
            publicationId.setText(acronym);
            publicationTitle.setText(HtmlTextUtils.stripOutHtml(title));
        } else {
            publicationId.setText(HtmlTextUtils.stripOutHtml(title));
            publicationTitle.setVisibility(View.GONE);
        }

        // The parent id here is the node whose articles are listed; no loader runs and no year is
        // chosen in this layout.
        String objectId = intent.getStringExtra(Extras.PARENT_ID);
        IssueArticleListFragment articleListFragment = (IssueArticleListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_article_list);
        articleListFragment.loadArticles(objectId);
    }

    private void createFullPublication() {
        Intent intent = getIntent();
        mParentId = intent.getStringExtra(Extras.PARENT_ID);

        mParentTitle = HtmlTextUtils.stripOutHtml(intent.getStringExtra(Extras.PARENT_TITLE));

        // Null when the launcher put no child bundle; it is dereferenced only in the
        // non-proceedings branch that has no parent id.
        Bundle childExtras = intent.getExtras().getBundle(Extras.CHILD_BUNDLE);

        setInfoButton();
        setYearSpinner();

        // The loader is created before any request so that results reach mPublicationListener, and
        // each branch below sets mLoaderType before it calls execute.
        mPublicationLoader = ContentLoaderFactory.generateContentLoader(PublicationActivity.this,
                mPublicationListener);

        if (TextUtils.isEmpty(mParentId)) {
            // No parent id yet: look up the publication through the issue

            if (getPublicationType() == PublicationType.PROCEEDINGS) {
                mLoaderType = LoaderType.PROCEEDING_PARENT;
            } else {
                mLoaderType = LoaderType.ISSUE_PARENT;
                // The issue id is the only route to the parent here; onLoaderFinished later reads
                // publication_id from the result.
                String issueId = childExtras.getString(IssueExtras.ISSUE_ID);

                mPublicationLoader.execute(ContentRequestGenerator.generatePublicationForIssueRequest(issueId));
            }

        } else {
            // Analytics is logged here only when the id is known at launch; the ISSUE_PARENT path
            // logs it in onLoaderFinished once the id arrives.
            FlurryAnalyticsUtils.onPublicationScreen(mParentId);

            if (getPublicationType() == PublicationType.PROCEEDINGS) {
                mLoaderType = LoaderType.MEETING_ITEM;

                String eventId = intent.getExtras().getString(Extras.EVENT_ID);

                // The meeting request needs both the event id from the extras and the meeting id
                // held as the parent id.
                mPublicationLoader.execute(ContentRequestGenerator.generateMeetingItemRequest(eventId, mParentId, null));
            } else {
                mLoaderType = LoaderType.PUBLICATION_ITEM;

                mPublicationLoader.execute(ContentRequestGenerator.generateDlNodeRequest(mParentId, null));
            }
        }

        // The listener callbacks, passIssueId, propagateError and passIssueYear all dereference
        // these two fields, which are set only in the full layout.
        FragmentManager fm = getSupportFragmentManager();

        mIssueViewPagerFragment = (IssueViewPagerFragment) fm.findFragmentById(R.id.fragment_issue_pager);
        mArticleListFragment = (IssueArticleListFragment) fm.findFragmentById(R.id.fragment_issue_article_list);
    }

    private void setActionBarTitle() {
        Intent intent = getIntent();

        String pubTypeDsp = intent.getStringExtra(Extras.TYPE_DSP);
        // The same display string also decides the publication type through getPublicationType.
        getSupportActionBar().setTitle(HtmlTextUtils.stripOutHtml(pubTypeDsp));
    }

    private void setInfoButton() {
        LinearLayout infoButton = (LinearLayout) findViewById(R.id.publication_info_button);

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mParentId is read at click time, so after an ISSUE_PARENT lookup the click uses
                // the id that onLoaderFinished filled in.
                FlurryAnalyticsUtils.selectedPublicationInfoButton(mParentId);

                // Proceedings also pass the event id
                if (getPublicationType() == PublicationType.PROCEEDINGS) {
                    PublicationInfoActivity.newInstance(PublicationActivity.this, getEventId(), mParentId,
                            getPublicationType());

                } else {
                    PublicationInfoActivity.newInstance(PublicationActivity.this, mParentId,
                            getPublicationType());
                }
            }
        });
    }

    private void setYearSpinner() {
        mYearSpinner = (IcsSpinner) findViewById(R.id.year_drop_down);
        // Years are supplied later by setYearsToDropdownSpinner, once the parent record has
        // loaded.
        mYearSpinner.setAdapter(new YearSpinnerAdapter(this, R.layout.view_year_header_dropdown));

        // Every selection is routed to onItemSelected in this activity.
        mYearSpinner.setOnItemSelectedListener(this);
    }

    /**
     * Works only in the full layout; the TOC-only path never sets mArticleListFragment.
     */
    public void passIssueId(String issueId) {
        mArticleListFragment.loadArticles(issueId);
    }

    public void propagateError(RestError error) {
        mArticleListFragment.onError(error);
    }

    /**
     * The pager loads issues for the year, and the article list is switched into its issue-loading
     * state.
     */
    public void passIssueYear(Integer year) {
        mIssueViewPagerFragment.loadIssues(year);

        mArticleListFragment.setIssueLoading();
    }

    /**
     * Can be null or empty at launch and is replaced when an ISSUE_PARENT result arrives.
     */
    public String getParentId() {
        return mParentId;
    }

    public String getParentTypeDsp() {
        Intent intent = getIntent();

        return intent.getStringExtra(Extras.TYPE_DSP);
    }

    public String getParentType() {
        Intent intent = getIntent();

        return intent.getStringExtra(Extras.TYPE);
    }

    /**
     * Derived from the display string rather than the TYPE extra, and can be null;
     * getUpIntentExtras checks for that.
     */
    public PublicationType getPublicationType() {
        String typeDsp = getParentTypeDsp();

        return DatasetUtils.getPublicationType(typeDsp);
    }

    public String getEventId() {
        return getIntent().getStringExtra(Extras.EVENT_ID);
    }


    /**
     * Receives the single parent request started in createFullPublication.
     */
    private ContentLoaderListener mPublicationListener = new ContentLoaderListener() {
        @Override
        public void onError(RestError error) {
            // Besides the shared error handling, both fragments are told of the error as well.
            GeneralUtils.handleContentLoaderError(PublicationActivity.this, error);
            mIssueViewPagerFragment.onError(error);
            mArticleListFragment.onError(error);
        }

        @Override
        public void onLoaderReset() {

        }

        @Override
        public void onLoaderFinished(ContentResponse response) {
            Cursor cursor = response.getCursor();
            Logger.e("cursor size:" + cursor.getCount());

            // Only the first row is used. An empty cursor shows a toast naming the loader type and
            // leaves the spinner and the title untouched.
            if (cursor.moveToFirst()) {
                // Every loader type reads allYears, so the spinner is filled before the
                // type-specific fields are read.
                String yearString = cursor.getString(cursor.getColumnIndex("allYears"));
                Logger.e("yearString:" + yearString);
                setYearsToDropdownSpinner(yearString);

                // Runs after the years are set, because the position lookup searches the adapter's
                // new list; the chosen position then reaches onItemSelected through the spinner.
                setSelectedYear();


                switch (mLoaderType) {
                    case PUBLICATION_ITEM:
                        String pubTitle = cursor.getString(cursor.getColumnIndex("title"));

                        // Let's strip out html formatting when we set title
                        mParentTitle = HtmlTextUtils.stripOutHtml(pubTitle);
                        break;
                    case ISSUE_PARENT:
                        // This is how the parent id is learned when none was launched with; it
                        // replaces the empty value, so later clicks and analytics use it.
                        mParentId = cursor.getString(cursor.getColumnIndex("publication_id"));

                        FlurryAnalyticsUtils.onPublicationScreen(mParentId);

                        String pubTitle2 = cursor.getString(cursor.getColumnIndex("title"));

                        // Let's strip out html formatting when we set title
                        mParentTitle = HtmlTextUtils.stripOutHtml(pubTitle2);
                        break;

                    case MEETING_ITEM:
                        String meetingTitle = cursor.getString(cursor.getColumnIndex("title"));
                        String meetingAcronym = cursor.getString(cursor.getColumnIndex("acronym"));

                        // For example, title "X" with acronym "Y" becomes "X (Y)".
                        mParentTitle = HtmlTextUtils.stripOutHtml(meetingTitle) + " (" + HtmlTextUtils.stripOutHtml(meetingAcronym) + ")";

                        break;
                    // Any other type keeps the title taken from the intent in
                    // createFullPublication.
                    default:
                        // no-op
                        break;
                }

                // The title view is rewritten for every non-empty result, even when mParentTitle
                // did not change.
                TextView parentTitleTextView = (TextView) findViewById(R.id.publication_title);
                parentTitleTextView.setText(mParentTitle);
            } else {
                Toast.makeText(PublicationActivity.this, "No result found for type:" + mLoaderType.name(), Toast.LENGTH_LONG).show();
            }

        }

        // Preselects the year from the child bundle and falls back to position 0 when there is no
        // bundle.
        private void setSelectedYear() {
            Bundle childBundle = getIntent().getExtras().getBundle(Extras.CHILD_BUNDLE);
            int position = 0;

            if (childBundle != null) {
                int severe = childBundle.getInt(IssueExtras.ISSUE_YEAR);
                YearSpinnerAdapter yearAdapter = (YearSpinnerAdapter) mYearSpinner.getAdapter();
                position = yearAdapter.getYearPosition(severe);

                // Reading and then removing the year makes the preselection one-shot for this
                // bundle object.
                childBundle.remove(IssueExtras.ISSUE_YEAR);
            }

            mYearSpinner.setSelection(position);
        }

        // Walks the split array backwards, so "2010,2011,2012" becomes [2012, 2011, 2010]. An
        // entry with a space or another non-digit, such as " 2011", makes parseInt throw
        // NumberFormatException.
        private void setYearsToDropdownSpinner(String yearString) {
            String[] years = yearString.split(",");

            // Empty year text is rejected before any entry is parsed.
            if (TextUtils.isEmpty(yearString)) {
                throw new IllegalArgumentException("All years for objectId " + mParentId + "is invalid:" + yearString + ". Expecting comma-delimited years.");
            }

            ArrayList<Integer> yearList = new ArrayList<Integer>();
            for (int pos = years.length - 1; pos >= 0; pos--) {
                yearList.add((Integer.parseInt(years[pos])));
            }

            YearSpinnerAdapter yearAdapter = (YearSpinnerAdapter) mYearSpinner.getAdapter();
            yearAdapter.setYearList(yearList);
        }

    };

    @Override
    protected void onDestroy() {
        // The loader exists only in the full layout, so it may be null here; it is destroyed
        // before the base teardown.
        if (mPublicationLoader != null)
            mPublicationLoader.destroy();

        super.onDestroy();
    }

    /**
     * Hands out the starting issue id once: the id is removed after reading, so a second call on
     * the same bundle returns null, as does a call with no child bundle.
     */
    public String getIssueId() {
        String issueId = null;

        Bundle childBundle = getIntent().getExtras().getBundle(Extras.CHILD_BUNDLE);

        if (childBundle != null) {
            issueId = childBundle.getString(PublicationActivity.IssueExtras.ISSUE_ID);

            childBundle.remove(PublicationActivity.IssueExtras.ISSUE_ID);
        }

        return issueId;
    }

    @Override
    public void getUpIntentExtras(Intent upIntent) {
        // Up navigation goes to the browse section, on the tab given by the publication type's
        // ordinal, or tab 0 when the type is unknown.
        upIntent.putExtra("section_position", DrawerManager.DrawerSection.BROWSE.ordinal());

        int tabPosition = 0;

        PublicationType parentType = getPublicationType();
        if (parentType != null) {
            tabPosition = parentType.ordinal();
        }

        upIntent.putExtra("publication_type", tabPosition);
    }

    @Override
    public BaseFragmentActivity.UpNavigationType getUpNavigationType() {
        return BaseFragmentActivity.UpNavigationType.UP;
    }

    @Override
    public boolean needToSkipLevel() {
        return false;
    }

    /**
     * Marks the position in both the spinner and its adapter, then passes the adapter's year for
     * that position to passIssueYear.
     */
    @Override
    public void onItemSelected(IcsAdapterView<?> parent, View view, int position, long id) {
        FlurryAnalyticsUtils.selectedPublicationYear(mParentId);
        mYearSpinner.setSelection(position, true);
        ((YearSpinnerAdapter) parent.getAdapter()).setSelected(position);
        Integer year = ((YearSpinnerAdapter) parent.getAdapter()).getItem(position);

        passIssueYear(year);
    }

    @Override
    public void onNothingSelected(IcsAdapterView<?> parent) {
        Logger.w("Should never happen...");
    }

    @Override
    public int getLayoutId() {
        PublicationLayout layoutType = getLayoutType();

        // A null layout value, from a missing extra, also gets the publication layout.
        return (layoutType == PublicationLayout.TOC_ONLY) ? R.layout.activity_proceeding : R.layout.activity_publication;
    }

    private PublicationLayout getLayoutType() {
        // The launchers store the enum as a serializable extra; this returns null when the extra
        // is absent.
        PublicationLayout type = (PublicationLayout) getIntent().getSerializableExtra(Extras.PUBLICATION_LAYOUT);

        return type;
    }

    private enum PublicationLayout {
        FULL,
        TOC_ONLY
    }

}
