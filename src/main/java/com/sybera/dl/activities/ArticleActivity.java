/*
 * Shows a single article as a header plus five swipeable tabs, and works out where Up navigation
 * leads from it. Intent extras fill a shared ArticleUpIntentInfo. If any detail is missing, a
 * content loader fetches the article node, and its listener fills in the header, the parent id and
 * the parent type. The listener then passes the parent id to the TOC and credits fragments that
 * the pager adapter captured. needToSkipLevel and getUpIntentExtras read the same
 * ArticleUpIntentInfo to choose the Up target, and touch dispatch collapses the header when the
 * finger moves upward.
 */
package com.sybera.dl.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.fragments.ArticleBibliometricFragment;
import com.sybera.dl.fragments.ArticleCreditsFragment;
import com.sybera.dl.fragments.ArticleInfoFragment;
import com.sybera.dl.fragments.ArticleMoreFragment;
import com.sybera.dl.fragments.BaseFragmentActivity;
import com.sybera.dl.fragments.BaseSearchableFragmentActivity;
import com.sybera.dl.fragments.IssueArticleListFragment;
import com.sybera.dl.managers.DrawerManager;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DatasetUtils;
import com.sybera.dl.utils.DateUtils;
import com.sybera.dl.utils.DlNodeUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

/**
 * Acts as the tab listener itself, so selecting a tab moves the pager, while a pager listener
 * selects the matching tab after a swipe.
 */
public class ArticleActivity extends BaseSearchableFragmentActivity implements ActionBar.TabListener {
    /**
     * Marker stored as the issue id when the loaded node has no parent id or no row comes back;
     * needToSkipLevel treats it like an empty id.
     */
    public static final String NULL_PARENT = "no_parent";
    private ArticleCreditsFragment mCreditFragment;
    private AppSectionsPagerAdapter mAppSectionsPagerAdapter;
    private ViewPager mViewPager;
    private ContentLoader mArticleLoader;
    /**
     * Raw screen Y of the latest ACTION_DOWN, compared against later move and up events to detect
     * an upward drag.
     */
    private float mScrollInitialY = 0.0F;
    //up intent
    private ArticleUpIntentInfo mUpIntentInfo;
    /**
     * Set by the adapter's instantiateItem, so it stays null until the pager builds the TOC page;
     * the loader listener checks for null and isAdded before using it.
     */
    private IssueArticleListFragment mIssueArticleListFragment;

    /**
     * When needToSkipLevel is true, Up lands on the drawer's browse section, with the publication
     * type taken from pubTypeDsp, or "ACMBook" when it is null (an empty string is passed as is).
     * Otherwise, issue or publication view types get full extras including the issue bundle, and
     * any other type gets TOC extras built from the parent id. For example, after a load error the
     * issue id is "ERROR", so the browse branch is taken.
     */
    @Override
    public void getUpIntentExtras(Intent upIntent) {
        String pubTypeDsp = mUpIntentInfo.getPubTypeDsp();
        if (needToSkipLevel()) {
            if (pubTypeDsp == null) {
                upIntent.putExtra("section_position", DrawerManager.DrawerSection.BROWSE.ordinal());
                upIntent.putExtra("publication_type", DatasetUtils.getPublicationType("ACMBook").ordinal());
            } else {
                upIntent.putExtra("section_position", DrawerManager.DrawerSection.BROWSE.ordinal());
                upIntent.putExtra("publication_type", DatasetUtils.getPublicationType(pubTypeDsp).ordinal());
            }
        } else {
            String pubType = mUpIntentInfo.getPubType();
            if (DlNodeUtils.isIssueViewType(pubType) || DlNodeUtils.isPublicationViewType(pubType)) {
                PublicationActivity.setFullUpIntentExtras(upIntent, mUpIntentInfo.getPubId(), mUpIntentInfo.getPubTitle(), pubType, mUpIntentInfo.getPubTypeDsp(), mUpIntentInfo.getIssueBundle());
            } else {
                PublicationActivity.setTocUpIntentExtras(upIntent, getParentId(), null, pubType, mUpIntentInfo.getPubTypeDsp(), mUpIntentInfo.getPubTitle());
            }
        }
    }

    /**
     * Starts the activity directly rather than returning anything. The parent id travels under the
     * issue id key, and the year under its own key.
     */
    public static final void newInstance(Context context, String articleId, String articleTypeDsp, String parentId, int year, String pubTitle, String title, String pubType, String pubTypeDsp) {
        Intent intent = new Intent(context, ArticleActivity.class);
        intent.putExtra(Extras.ARTICLE_ID, articleId);
        intent.putExtra(Extras.ARTICLE_TYPE_DSP, articleTypeDsp);
        intent.putExtra(Extras.ISSUE_ID, parentId);
        intent.putExtra(Extras.ISSUE_YEAR, year);
        intent.putExtra(Extras.ARTICLE_PARENT_TITLE, pubTitle);
        intent.putExtra(Extras.ARTICLE_TITLE, title);
        intent.putExtra(Extras.PARENT_PUBLICATION_TYPE, pubType);
        intent.putExtra(Extras.PARENT_PUBLICATION_TYPE_DSP, pubTypeDsp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Create the adapter that will return a fragment for each of the tabs.
        mAppSectionsPagerAdapter = new AppSectionsPagerAdapter(getSupportFragmentManager(), intent);

        // getItem reads mUpIntentInfo for the TOC page, so that object must exist before the pager
        // builds its pages.
        setActionBarTab();
        mUpIntentInfo = new ArticleUpIntentInfo();

        String articleId = getArticleId();
        String articleParentTitle = intent.getStringExtra(Extras.ARTICLE_PARENT_TITLE);
        String articleTitle = intent.getStringExtra(Extras.ARTICLE_TITLE);
        String articleTypeDsp = intent.getStringExtra(Extras.ARTICLE_TYPE_DSP);
        String pubType = intent.getStringExtra(Extras.PARENT_PUBLICATION_TYPE);
        String pubTypeDsp = intent.getStringExtra(Extras.PARENT_PUBLICATION_TYPE_DSP);
        String issueId = intent.getStringExtra(Extras.ISSUE_ID);
        // -1 stands for an unknown year, the same default ArticleUpIntentInfo uses.
        int issueYear = intent.getIntExtra(Extras.ISSUE_YEAR, -1);

        mUpIntentInfo.setPubTitle(articleParentTitle);
        mUpIntentInfo.setPublicationType(pubType);
        mUpIntentInfo.setPublicationTypeDsp(pubTypeDsp);
        mUpIntentInfo.setIssueId(issueId);
        mUpIntentInfo.setIssueYear(issueYear);
        // The node is loaded when any of issue id, parent title, article title or article type is
        // empty, or when pubTypeDsp is null; an empty pubTypeDsp alone does not trigger it. For
        // example, a launch carrying only the article id always loads.
        if (TextUtils.isEmpty(issueId) || TextUtils.isEmpty(articleParentTitle) || TextUtils.isEmpty(articleTitle) || TextUtils.isEmpty(articleTypeDsp) || pubTypeDsp == null) {
            // missing details are loaded from the article node
            mArticleLoader = ContentLoaderFactory.generateContentLoader(this, mArticleListener);
            mArticleLoader.execute(ContentRequestGenerator.generateDlNodeRequest(articleId,null));
        } else {
            mUpIntentInfo.setIssueId(issueId);
            mUpIntentInfo.setIssueYear(issueYear);
        }

        //set up sticky header
        final TextView articleView = (TextView) findViewById(R.id.article_title);
        // The listener stays registered and runs on every layout pass until canRemoveTreeObserver
        // reports that the text and line counts are settled and the arrow has been set up.
        articleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                if (canRemoveTreeObserver()) {
                    try {
                        articleView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (NoSuchMethodError e) {
                        articleView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        if (!TextUtils.isEmpty(articleTitle)) {
            articleView.setText(HtmlTextUtils.stripOutHtml(articleTitle));
        }
        final TextView parentView = (TextView) findViewById(R.id.article_parent_title);
        // Same rule as the article title listener. Both call the same check on both views, so
        // either one can finish the arrow setup.
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                if (canRemoveTreeObserver()) {
                    try {
                        parentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } catch (NoSuchMethodError e) {
                        parentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
        // The parent line is made visible only when the intent carried a parent title; otherwise
        // the loader may fill it in later.
        if (!TextUtils.isEmpty(articleParentTitle)) {
            parentView.setText(HtmlTextUtils.stripOutHtml(articleParentTitle));
            parentView.setVisibility(View.VISIBLE);
        }
        // Runs after setActionBarTab, so this generic title replaces the article type title set
        // there; only a finished load sets the type title again.
        getSupportActionBar().setTitle(R.string.article);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Logged on every start, including when the user comes back to this screen.
        FlurryAnalyticsUtils.onArticleScreen(getArticleId());
    }

    /**
     * Returns false while the article title is empty, or while the parent line is visible without
     * text. A lone one-line article title hides the arrow. Titles adding up to more than two lines
     * show the arrow and make the header toggle on click, for example 2 article lines plus 1
     * parent line gives 3. Any other case, such as one line each, returns false and the layout
     * listener keeps running.
     */
    private boolean canRemoveTreeObserver() {
        //check to see if the texts are ready
        TextView articleView = (TextView) findViewById(R.id.article_title);
        TextView parentView = (TextView) findViewById(R.id.article_parent_title);
        if ((TextUtils.isEmpty(articleView.getText().toString()) || (parentView.getVisibility() != View.GONE && TextUtils.isEmpty(parentView.getText().toString())))) {
            return false;
        }
        //a single title line doesn't require the arrow
        if (parentView.getVisibility() == View.GONE && articleView.getLineCount() == 1) {
            findViewById(R.id.title_arrow).setVisibility(View.GONE);
            return true;
        }
        if (parentView.getLineCount() + articleView.getLineCount() > 2) {
            findViewById(R.id.title_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.section_article_top).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow is made visible again before toggling, in case anything hid it.
                    findViewById(R.id.title_arrow).setVisibility(View.VISIBLE);
                    handleTitleArea(TitleState.TOGGLE);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * TOGGLE flips the current state, while MAXIMIZE and MINIMIZE force one state.
     */
    public static enum TitleState {
        TOGGLE, MAXIMIZE, MINIMIZE
    }

    public void handleTitleArea(TitleState state) {
        View view = findViewById(R.id.section_article_top);
        handleTitleArea(view, state);
    }

    /**
     * The state is read from the article view alone; the parent view simply follows it. The arrow
     * points up when the header is expanded and down when it is collapsed.
     */
    public void handleTitleArea(View view, TitleState state) {
        TextView articleView = (TextView) view.findViewById(R.id.article_title);
        TextView parentView = (TextView) view.findViewById(R.id.article_parent_title);
        ImageView arrowView = (ImageView) view.findViewById(R.id.title_arrow);
        if (state == TitleState.MAXIMIZE || (state == TitleState.TOGGLE && isClosed(articleView))) {
            showAll(articleView, true);
            showAll(parentView, true);
            arrowView.setImageResource(R.drawable.title_up_arrow);
        } else if (state == TitleState.MINIMIZE || (state == TitleState.TOGGLE && !isClosed(articleView))) {
            showAll(articleView, false);
            showAll(parentView, false);
            arrowView.setImageResource(R.drawable.title_down_arrow);
        }
    }

    /**
     * Expanded means unlimited lines with no ellipsis; collapsed means one line cut off with an
     * end ellipsis, which is what isClosed tests.
     */
    private void showAll(TextView view, boolean showAll) {
        if (showAll) {
            view.setMaxLines(Integer.MAX_VALUE);
            view.setSingleLine(false);
            view.setEllipsize(null);
        } else {
            view.setMaxLines(1);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);

        }
    }

    /**
     * The collapsed state is not kept in a field but read back from the ellipsize mode, so any
     * view whose layout starts with an END ellipsis also counts as closed.
     */
    private boolean isClosed(TextView articleView) {
        return articleView.getEllipsize() == TextUtils.TruncateAt.END;
    }

    /**
     * Tabs are added in Tabs order, so tab index, pager position and Tabs ordinal all match.
     * mViewPager is assigned before the tabs are added, because onTabSelected uses it and can run
     * as a tab is added.
     */
    private void setActionBarTab() {
        final ActionBar actionBar = getSupportActionBar();
        String articleTypeDsp = getIntent().getStringExtra(Extras.ARTICLE_TYPE_DSP);
        //incase articletypedsp is empty
        setActionBarTitle(articleTypeDsp);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Set up the ViewPager, attaching the adapter and setting up a listener for when the
        // user swipes between sections.
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mAppSectionsPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // When swiping between different app sections, select the corresponding tab.
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // For each of the sections in the app, add a tab to the action bar.
        for (int i = 0; i < mAppSectionsPagerAdapter.getCount(); i++) {
            // Create a tab with a custom icon and text view.
            // This Activity, which implements the TabListener interface, is the
            // callback (listener) for when this tab is selected.

            ActionBar.Tab tab = actionBar.newTab();
            tab.setCustomView(R.layout.action_tab);
            View tabView = tab.getCustomView();
            ImageView iconView = (ImageView) tabView.findViewById(R.id.tab_icon);
            TextView textView = (TextView) tabView.findViewById(R.id.tab_text);

            // Indexing Tabs.values() with i holds because getCount returns the number of Tabs
            // values.
            int drawableId = Tabs.values()[i].getDrawableId();
            String tabText = Tabs.values()[i].toDisplayString();

            iconView.setImageDrawable(getResources().getDrawable(drawableId));
            textView.setText(tabText);

            tab.setTabListener(this);
            actionBar.addTab(tab);
        }
    }

    /**
     * An empty or null type label falls back to the generic article string, and HTML is stripped
     * in both cases.
     */
    private void setActionBarTitle(String articleTypeDsp) {
        final ActionBar actionBar = getSupportActionBar();
        String actionBarTitle;
        if (!TextUtils.isEmpty(articleTypeDsp)) {
            actionBarTitle = articleTypeDsp;
        } else {
            actionBarTitle = getResources().getString(R.string.article);
        }
        actionBar.setTitle(HtmlTextUtils.stripOutHtml(actionBarTitle));
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Moves the pager to the matching page and logs the tab's display name with the article
        // id.
        mViewPager.setCurrentItem(tab.getPosition());
        FlurryAnalyticsUtils.onArticleTab(getArticleId(), Tabs.values()[tab.getPosition()].toDisplayString());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    /**
     * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    private class AppSectionsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Kept so the TOC page can read the parent type and type label from the launch intent.
         */
        Intent mActivityIntent;

        public AppSectionsPagerAdapter(FragmentManager fm, Intent activityIntent) {
            super(fm);
            mActivityIntent = activityIntent;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;

            switch (Tabs.values()[position]) {
                case INFO:
                    fragment = new ArticleInfoFragment();
                    break;
                case TOC:
                    fragment = new IssueArticleListFragment();
                    Bundle args = new Bundle();
                    args.putString(ArticleExtras.ISSUE_ID, mUpIntentInfo.getIssueId());
                    args.putString(ArticleExtras.PARENT_TYPE, getIntentParentType());
                    args.putString(ArticleExtras.PARENT_TYPE_DSP, getIntentParentTypeDsp());
                    fragment.setArguments(args);
                    break;
                case CREDITS:
                    fragment = new ArticleCreditsFragment();
                    break;
                case BIBLIOMETRICS:
                    fragment = new ArticleBibliometricFragment();
                    break;
                case MORE:
                    fragment = new ArticleMoreFragment();
                    break;
                default:
                    fragment = new SherlockFragment();

            }
            return fragment;
        }

        /**
         * The TOC and credits fragments are captured here, new and restored ones alike (restored
         * fragments skip getItem). The loader listener reaches these two tabs through these fields.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof IssueArticleListFragment) {
                mIssueArticleListFragment = (IssueArticleListFragment) item;
            } else if (item instanceof ArticleCreditsFragment) {
                mCreditFragment = (ArticleCreditsFragment) item;
            }
            return item;
        }

        private String getIntentParentTypeDsp() {
            return mActivityIntent.getStringExtra(Extras.PARENT_PUBLICATION_TYPE_DSP);
        }

        private String getIntentParentType() {
            return mActivityIntent.getStringExtra(Extras.PARENT_PUBLICATION_TYPE);
        }

        /**
         * Five pages, one for each Tabs value.
         */
        @Override
        public int getCount() {
            return Tabs.values().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return Tabs.values()[position].toDisplayString();
        }
    }

    /**
     * Each value pairs a hardcoded display label with a selector drawable used as the tab icon.
     */
    private enum Tabs {
        //defined enums here in display order
        INFO("Info", (R.drawable.selector_article_info_icon)),
        TOC("TOC", (R.drawable.selector_article_toc_icon)),
        CREDITS("Credits", (R.drawable.selector_article_credits_icon)),
        BIBLIOMETRICS("Bibliometrics", (R.drawable.selector_article_bibliometrics_icon)),
        MORE("More", (R.drawable.selector_article_more_icon));

        String enumString;
        int drawableId;

        private Tabs(String name, int resId) {
            enumString = name;
            drawableId = resId;
        }

        String toDisplayString() {
            return enumString;
        }

        int getDrawableId() {
            return drawableId;
        }
    }

    /**
     * Records the start point on ACTION_DOWN and checks ACTION_MOVE and ACTION_UP against it. The
     * event is always passed on to super, so the pager and child views still get it. For example,
     * down at 800 and a move to 790 gives -10, so the header collapses.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mScrollInitialY = event.getRawY();
                break;
            case (MotionEvent.ACTION_UP):
                handleActionUpMove(event);
                break;
            case MotionEvent.ACTION_MOVE:
                handleActionUpMove(event);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void handleActionUpMove(MotionEvent event) {
        float endY = event.getRawY();
        // Any upward movement collapses the header, even a fraction of a pixel; a downward drag
        // never expands it, which only a header click does.
        if ((endY - mScrollInitialY) < 0) {
            handleTitleArea(TitleState.MINIMIZE);
        }
    }

    @Override
    protected void onDestroy() {
        // The loader exists only when onCreate found missing details, so it can be null here.
        if (mArticleLoader != null) {
            mArticleLoader.destroy();
        }
        super.onDestroy();
    }

    /**
     * Created as a field initializer, so it is ready before onCreate hands it to the loader
     * factory.
     */
    private ContentLoaderListener mArticleListener = new ContentLoaderListener() {
        @Override
        public void onError(RestError error) {
            GeneralUtils.handleContentLoaderError(ArticleActivity.this, error);
            // Storing "ERROR" makes needToSkipLevel send Up to the browse section. The TOC and
            // credits fragments are told only when they are attached.
            mUpIntentInfo.setIssueId("ERROR");
            if((mIssueArticleListFragment != null) && mIssueArticleListFragment.isAdded()){
                mIssueArticleListFragment.onError(error);
            }
            if((mCreditFragment != null) && mCreditFragment.isAdded()){
                mCreditFragment.onParentError();
            }

        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onLoaderFinished(ContentResponse response) {
            Cursor cursor = response.getCursor();
            Logger.d("cursor response:" + cursor.getCount());
            String parentId = null;
            // Only the first row of the node response is read.
            if (cursor.moveToFirst()) {
                //article title and article source title
                //parent id and type dsp
                String articleTypeDsp = cursor.getString(cursor.getColumnIndex("typeDsp"));
                setActionBarTitle(articleTypeDsp);
                parentId = cursor.getString(cursor.getColumnIndex("parentId"));
                // An empty parent id becomes NULL_PARENT, so Up skips the missing level rather
                // than aiming at an issue.
                if (TextUtils.isEmpty(parentId)) {
                    //needToSkipLevel will help us determine if we should throw user lower or higher
                    parentId = NULL_PARENT;
                }
                mUpIntentInfo.setIssueId(parentId);
                String parentTypeDsp = cursor.getString(cursor.getColumnIndex("parentTypeDsp"));
                mUpIntentInfo.setPublicationTypeDsp(parentTypeDsp);
                // The parent id and type reach the fragments before the header text is filled in.
                passParentInfo();
                TextView articleView = (TextView) findViewById(R.id.article_title);
                String articleString = null;
                // The loaded title is used only if the header is still empty, so a title from the
                // intent wins. A subtitle is appended after a colon, for example "Foo" and "Bar"
                // give "Foo: Bar".
                if (TextUtils.isEmpty(articleView.getText())) {
                    articleString = cursor.getString(cursor.getColumnIndex("title"));
                    String subTitle = cursor.getString(cursor.getColumnIndex("subtitle"));
                    if (!TextUtils.isEmpty(subTitle)) {
                        articleString += ": " + subTitle;
                    }
                    articleView.setText(HtmlTextUtils.stripOutHtml(articleString));
                }
                TextView parentView = (TextView) findViewById(R.id.article_parent_title);
                String parentString = null;
                if (TextUtils.isEmpty(parentView.getText())) {
                    parentString = cursor.getString(cursor.getColumnIndex("parentTitle"));
                    if (!TextUtils.isEmpty(parentString)) {
                        parentView.setText(HtmlTextUtils.stripOutHtml(parentString));
                        parentView.setVisibility(View.VISIBLE);
                    } else {
                        parentView.setVisibility(View.GONE);
                    }
                }
                // parentString stays null when the parent view already had text, so the title
                // from the intent is kept in that case.
                if (parentString != null) {
                    mUpIntentInfo.setPubTitle(parentString);
                }
                // The year is taken from the node's publication date and feeds the issue bundle
                // used by getUpIntentExtras.
                String pubDateString = cursor.getString(cursor.getColumnIndex("pubDate"));
                int issueYear = DateUtils.getYear(pubDateString);
                mUpIntentInfo.setIssueYear(issueYear);
            } else {
                // No row means no known parent, so Up skips the level and the fragments still
                // receive the marker id.
                mUpIntentInfo.setIssueId(NULL_PARENT);
                passParentInfo();
            }
        }

        // Writes the parent id and type label into the TOC fragment's arguments so a page rebuilt
        // later reads them. Articles load right away only when the fragment is attached, and the
        // credits fragment is handled the same way. An empty id leaves both fragments untouched.
        private void passParentInfo() {
            String parentId = mUpIntentInfo.getIssueId();
            String parentTypeDsp = mUpIntentInfo.getPubTypeDsp();
            if (!TextUtils.isEmpty(parentId)) {
                if (mIssueArticleListFragment != null) {
                    mIssueArticleListFragment.getArguments().putString(ArticleExtras.ISSUE_ID, parentId);
                    mIssueArticleListFragment.getArguments().putString(ArticleExtras.PARENT_TYPE_DSP, parentTypeDsp);
                    if(mIssueArticleListFragment.isAdded()){
                        mIssueArticleListFragment.loadArticles(parentId);
                    }
                }
                if(mCreditFragment != null && mCreditFragment.isAdded()){
                    mCreditFragment.loadDataWithIssueId(parentId);
                }
            }
        }
    };

    /**
     * Returns the pager assigned in setActionBarTab, which is null before onCreate has run.
     */
    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_article;
    }

    /**
     * Tells the base activity to use up-style navigation, whose target comes from needToSkipLevel
     * and getUpIntentExtras.
     */
    @Override
    public BaseFragmentActivity.UpNavigationType getUpNavigationType() {
        return BaseFragmentActivity.UpNavigationType.UP;
    }

    /**
     * Returns the shared object itself, so changes made through it affect Up navigation and the
     * TOC arguments.
     */
    public ArticleUpIntentInfo getArticleUpIntent() {
        return mUpIntentInfo;
    }

    /**
     * The level is skipped when the issue id is empty, NULL_PARENT or "ERROR", when the parent
     * type is empty, or when the type is shown only as a TOC. For example, a launch without a
     * parent type always skips.
     */
    @Override
    public boolean needToSkipLevel() {
        String issueId = mUpIntentInfo.getIssueId();
        String pubType = mUpIntentInfo.getPubType();
        return TextUtils.isEmpty(issueId) || issueId.equals(NULL_PARENT) || issueId.equals("ERROR") || TextUtils.isEmpty(pubType) || DlNodeUtils.isTocOnlyViewType(pubType);
    }

    /**
     * Read from the launch intent on every call, never cached.
     */
    public String getArticleId() {
        return getIntent().getStringExtra(Extras.ARTICLE_ID);
    }

    public String getParentId() {
        return mUpIntentInfo.getIssueId();
    }

    /**
     * Returns the header text as shown, with HTML already stripped; it is empty until the intent
     * or the loader supplies a title.
     */
    public String getArticleTitle() {
        TextView articleView = (TextView) findViewById(R.id.article_title);
        return articleView.getText().toString();
    }

    public String getParentArticleTitle() {
        TextView pubIssueView = (TextView) findViewById(R.id.article_parent_title);
        return pubIssueView.getText().toString();
    }

    /**
     * Keys for launch intent extras. ISSUE_ID and ISSUE_YEAR are also the keys used in the Up
     * issue bundle.
     */
    private static final class Extras {
        //Do not change values because they match up with intents
        private static final String ARTICLE_ID = "article_id";
        private static final String ISSUE_ID = "issue_id";
        private static final String ISSUE_YEAR = "issue_year";
        private static final String ARTICLE_PARENT_TITLE = "pub_title_issue_dsp";
        private static final String ARTICLE_TITLE = "article_title";
        public static final String ARTICLE_TYPE_DSP = "article_type_dsp";
        private static final String PARENT_PUBLICATION_TYPE_DSP = "parent_publication_type_dsp";
        public static final String PARENT_PUBLICATION_TYPE = "parent_publication_type";
    }

    /**
     * Keys for fragment arguments; passParentInfo rewrites ISSUE_ID and PARENT_TYPE_DSP after a
     * load.
     */
    public final static class ArticleExtras {
        public static final String ARTICLE_ID = "article_id";
        public static final String ISSUE_ID = "issue_id";
        public static final String PARENT_TYPE = "parent_type";
        public static final String PARENT_TYPE_DSP = "parent_type_dsp";
    }

    /**
     * Holds the Up destination state. onCreate and the loader listener write it;
     * getUpIntentExtras, needToSkipLevel and the TOC page creation read it.
     */
    private class ArticleUpIntentInfo {
        private String issueId;
        /**
         * -1 stands for an unknown year until the intent or the loaded publication date supplies
         * one.
         */
        private int issueYear = -1;
        private String pubId;
        private String pubTitle;
        private String pubType;
        private String pubTypeDsp;

        public void setPubTitle(String title) {
            pubTitle = title;
        }

        public void setPublicationType(String pubTypeString) {
            pubType = pubTypeString;
        }

        public void setPublicationTypeDsp(String pubTypeString) {
            pubTypeDsp = pubTypeString;
        }

        public String getIssueId() {
            return issueId;
        }

        public void setIssueId(String id) {
            issueId = id;
        }

        public void setIssueYear(int year) {
            issueYear = year;
        }

        public String getPubId() {
            return pubId;
        }

        public String getPubTitle() {
            return pubTitle;
        }

        public String getPubType() {
            return pubType;
        }

        public String getPubTypeDsp() {
            return pubTypeDsp;
        }

        /**
         * Builds a fresh bundle on each call with the current issue id and year under the intent
         * extra keys, for the full publication Up extras.
         */
        public Bundle getIssueBundle() {
            Bundle issueBundle = new Bundle();
            issueBundle.putString(Extras.ISSUE_ID, issueId);
            issueBundle.putInt(Extras.ISSUE_YEAR, issueYear);
            return issueBundle;
        }
    }
}
