/*
 * Shows a scrollable list of upcoming conferences that loads more rows as the user scrolls, and
 * replaces it with server-side search results when the user submits a query. onCreateView wires up
 * the list, a footer spinner, the search field, one shared CursorAdapter and three content
 * loaders. onStart then calls setFragmentMode(ALL), which requests the first page. Each response
 * lands in its mode's ContentLoaderListener, which swaps the cursor into the adapter and chooses
 * among the list, the initial spinner, the footer spinner and the empty-state views. When the
 * scroll listener asks for more rows at an offset, mFragmentMode decides whether that offset goes
 * into a full-list request or into a search request built from mQueryString.
 */
package com.sybera.dl.fragments;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.EventActivity;
import com.sybera.dl.listeners.EventListInfiniteScrollListener;
import com.sybera.dl.listeners.InfiniteScrollerListener;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.managers.DrawerManager;
import com.sybera.dl.models.SearchEventParameter;
import com.sybera.dl.providers.ACMContentProvider;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DateUtils;
import com.sybera.dl.utils.EventUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentRequest;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;
import com.xtremelabs.imageutils.ImageLoader;

/**
 * Fragment that will display a list of upcoming ACM hosted conferences.
 */
public class EventListFragment extends SherlockFragment
        implements AdapterView.OnItemClickListener {

/*--------------------------------------------------------------------------*
 * Members and Constants.
 *--------------------------------------------------------------------------*/
    public static final int DEFAULT_LIMIT = 50;
    /**
     * Offset of the first page. Both a fresh full-list load and a fresh search start here.
     */
    private static final int INITIAL_OFFSET = 0;

    /**
     * Picks the data source for the shared adapter. SEARCH sends paging to the search loader with
     * mQueryString, and ALL sends it to the full-list loader.
     */
    private enum FragmentMode {
        SEARCH, ALL
    }

    /**
     * Null until onStart first calls setFragmentMode. The null check there means a later onStart
     * on the same instance keeps the current mode and does not reload.
     */
    private FragmentMode mFragmentMode;

    /**
     * Each loader reports to its own listener, so full-list and search responses are handled
     * separately.
     */
    private ContentLoader mUpcomingContentLoader;
    private ContentLoader mSearchContentLoader;
    /**
     * Both modes share this one adapter, so whichever listener swaps in a cursor replaces the rows
     * of the other mode.
     */
    private CursorAdapter mAdapter;
    private ListView mUpcomingListView;
    private View mLoadingView;
    private ImageLoader mImageLoader;
    private EditText mSearchEditText;
    /**
     * The last submitted query, set in the editor-action handler before SEARCH mode is entered.
     * getSearchEventParameter reads it for every search page, so it must be non-null by then.
     */
    private String mQueryString;
    private EventListInfiniteScrollListener mScrollListener;
    /**
     * Delivers to mHardCodedListener and is executed only by loadEvent.
     */
    private ContentLoader hardcodedConferenceLoader;

    /**
     * Connects the infinite-scroll listener to this fragment. It is asked for rows at a given
     * offset and is told about errors and about the end of the data.
     */
    private final InfiniteScrollerListener.InfiniteLoadListener mScrollLoadListener =
            new InfiniteScrollerListener.InfiniteLoadListener() {
                @Override
                public void onRequestMore(int offset) {
                    // The footer spinner is shown before the request goes out; the result
                    // listeners hide it again when rows arrive.
                    showInfiniteLoading(true);
                    // For example, an offset of 50 in ALL mode becomes a full-list request with
                    // offset 50 and limit DEFAULT_LIMIT (50).
                    if(mFragmentMode == FragmentMode.ALL) {
                        loadEvents(offset);
                    }
                    else {
                        // A new parameter object is built on each call, so the query stays fixed
                        // and only the offset changes from page to page.
                        loadSearchEvents(getSearchEventParameter(offset));
                    }
                }

                @Override
                public void onError(RestError error) {
                    GeneralUtils.handleContentLoaderError(getSherlockActivity(), error);
                    // This searches the list's view tree, which includes the footer, for its
                    // spinner. The null check covers a tree where that spinner isn't found.
                    View loadingView = mUpcomingListView.findViewById(R.id.loading);
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAllResultsLoaded() {
                    // When no rows remain, only the spinner is hidden, using the same lookup as in
                    // onError.
                    View loadingView = mUpcomingListView.findViewById(R.id.loading);
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                }
            };

 /*--------------------------------------------------------------------------*
 * Implements Base Class Methods.
 *--------------------------------------------------------------------------*/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Opts into menu callbacks so that onCreateOptionsMenu gets the chance to remove the
        // global search item.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets up ListView and CursorAdapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_event_list, container, false);

        // Made fresh for each view and destroyed in onDestroyView. It asks mScrollLoadListener for
        // pages of DEFAULT_LIMIT rows.
        mScrollListener = new EventListInfiniteScrollListener(mScrollLoadListener, this, DEFAULT_LIMIT);

        //Sets listeners and the listview's adapter.
        mUpcomingListView = (ListView) view.findViewById(R.id.event_list);
        mUpcomingListView.setOnItemClickListener(this);
        mUpcomingListView.setOnScrollListener(mScrollListener);

        //Adds the loading item to the footer.
        mLoadingView = inflater.inflate(R.layout.loading_item, null);
        // Passing null still marks the view as clickable. The footer therefore takes taps itself,
        // and they never reach onItemClick, which expects a cursor row.
        mLoadingView.setOnClickListener(null);
        // Added before setAdapter further down, which older platform versions require for footers.
        // The footer counts as one adapter item, which is why the listeners subtract 1 from the
        // adapter count.
        mUpcomingListView.addFooterView(mLoadingView);

        //setup search
        final Drawable searchIconDrawable = getActivity().getResources().getDrawable(R.drawable.conference_search);
        mSearchEditText = (EditText) view.findViewById(R.id.event_list_search);
        mSearchEditText.setCompoundDrawablesWithIntrinsicBounds(searchIconDrawable, null, null, null);
        // Only the keyboard's search action submits a query. Empty text falls through to return
        // false, so the editor's default handling still runs.
        mSearchEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mQueryString = mSearchEditText.getText().toString();
                    // The text is not trimmed here, so whitespace-only input passes this check;
                    // getSearchEventParameter trims it later.
                    boolean valid = !TextUtils.isEmpty(mQueryString);
                    if (valid) {
                        // The mode is set before the request because mSearchContentListener drops
                        // any result that arrives outside SEARCH mode.
                        mFragmentMode = FragmentMode.SEARCH;
                        FlurryAnalyticsUtils.performedConferenceSearch();
                        // The initial spinner replaces any earlier no-results view. The list stays
                        // invisible until showResults runs.
                        view.findViewById(R.id.loading_initial).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.no_search_results).setVisibility(View.GONE);
                        loadSearchEvents(getSearchEventParameter(INITIAL_OFFSET));
                        mUpcomingListView.setVisibility(View.INVISIBLE);
                        hideSoftKeyboard();
                        return true;
                    }
                }
                return false;
            }
        });
        //if it's blank, go back to the full list.

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit. When the field becomes empty, whether typed away or
                // cleared with the icon, the mode returns to ALL and the full list reloads from
                // offset zero.
                if(mSearchEditText.getText().length() == 0) {
                    setFragmentMode(FragmentMode.ALL);
                    mSearchEditText.setCompoundDrawablesWithIntrinsicBounds(searchIconDrawable, null, null, null);
                }
                else {
                    // A non-empty field shows a clear icon on the right, and
                    // RightDrawableOnTouchListener reacts to taps on it.
                    Drawable rightDrawable = getActivity().getResources().getDrawable(R.drawable.clear_search);
                    mSearchEditText.setCompoundDrawablesWithIntrinsicBounds(searchIconDrawable, null, rightDrawable, null);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Emptying the text fires the watcher above, which triggers the full-list reload.
        // Returning false lets the EditText still handle the touch normally.
        mSearchEditText.setOnTouchListener(new RightDrawableOnTouchListener(mSearchEditText) {
            @Override
            public boolean onDrawableTouch(final MotionEvent event) {
                mSearchEditText.setText("");
                return false;
            }
        });
        // Bound to this fragment and released in onDestroyView.
        mImageLoader = ImageLoader.buildImageLoaderForSupportFragment(this);


        // Starts with a null cursor and flags 0, so it registers no content observer and never
        // requeries by itself. Rows change only when a listener swaps in a cursor.
        mAdapter = new CursorAdapter(getSherlockActivity(), null, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).
                        inflate(R.layout.list_item_event, parent, false);

            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                // bindView also runs for recycled rows, so every field is set again from the
                // current cursor row.
                setViewForCursor(view, cursor);
            }
        };

        mUpcomingListView.setAdapter(mAdapter);
        ActionBar ab = ((SherlockFragmentActivity) getActivity()).
                getSupportActionBar();
        ab.setTitle(DrawerManager.DrawerSection.CONFERENCES.toDisplayString());

        // The loaders are created last in onCreateView, but they must exist before onStart,
        // because setFragmentMode requests through mUpcomingContentLoader.
        hardcodedConferenceLoader = ContentLoaderFactory.generateContentLoader(this, mHardCodedListener);
        mUpcomingContentLoader = ContentLoaderFactory.generateContentLoader(this, mContentListener);
        mSearchContentLoader = ContentLoaderFactory.generateContentLoader(this, mSearchContentListener);
        return view;
    }

    /**
     * Appends the id to the events base URI, so an id of 123 becomes EVENTS_URI/123, and runs the
     * request on hardcodedConferenceLoader, whose listener only logs the row count.
     */
    private void loadEvent(final String eventId) {
        final Uri dynamicUri =
                ACMContentProvider.Uris.EVENTS_URI;
        final Uri eventUri = Uri.withAppendedPath(dynamicUri,
                eventId);
        hardcodedConferenceLoader.execute(new ContentRequest(eventUri));
    }


    /**
     * Removes the global search item; this screen has its own search field.
     * @param menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This screen has its own search field, so the global search item is removed.
        menu.removeItem(R.id.search);
    }

    @Override
    public void onStart() {
        super.onStart();
        FlurryAnalyticsUtils.onUpcomingConferenceList();
        // Only the first start picks a mode; later starts keep both the mode and the adapter's
        // rows.
        if(mFragmentMode == null)
            setFragmentMode(FragmentMode.ALL);
    }

    @Override
    public void onPause() {
        // Closes the soft keyboard the search field may have opened before the fragment leaves the
        // foreground.
        hideSoftKeyboard();
        super.onPause();
    }

    /**
     * Only ALL does any work here; SEARCH is entered in the editor handler, which sends its own
     * request. getView() must be non-null, so this is valid only after onCreateView.
     */
    private void setFragmentMode(FragmentMode mode) {
        mFragmentMode = mode;
        if(mFragmentMode == FragmentMode.ALL) {
            // Hides the list and the empty view, shows the initial spinner and requests page zero.
            // The result arrives in mContentListener.
            mUpcomingListView.setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.no_content).setVisibility(View.INVISIBLE);
            getView().findViewById(R.id.loading_initial).setVisibility(View.VISIBLE);
            loadEvents(INITIAL_OFFSET);
        }
    }

/*--------------------------------------------------------------------------*
 * Content Listener.
 *--------------------------------------------------------------------------*/
    /**
     * Content Loader listener that populates ListView.
     */
    private final ContentLoaderListener mContentListener =
            new ContentLoaderListener() {
                /**
                 * Set the loaded cursor to the adapter.
                 * @param contentResponse The results from the content loader.
                 */
        @Override
        public void onLoaderFinished(final ContentResponse contentResponse) {
            Cursor newCursor = contentResponse.getCursor();
            // The new cursor replaces the adapter's rows, and the list redraws from it.
            mAdapter.swapCursor(newCursor);
            Cursor cursor = mAdapter.getCursor();
            // moveToFirst returns false for an empty cursor, which leads to the no-content view.
            if(cursor.moveToFirst()) {
                if(mFragmentMode == FragmentMode.ALL) {
                    // Unlike search, the total here comes from a stored preference, not from the
                    // cursor. The scroll listener uses it to know when to stop asking for pages.
                    int totalRecords = AcmPreferenceManager.getInstance().getEventListCount();
                    mScrollListener.setTotalRecords(totalRecords);
                    showResults();
                    // A response still flagged as executing remotely may be followed by another.
                    // Only when it is not does the scroll listener's loading flag clear, which
                    // allows the next page request.
                    if (!contentResponse.isExecutingRemote()) {
                        mScrollListener.setLoading(false);
                        showInfiniteLoading(false);
                        showResults();
                    }
                    // The adapter count includes the footer, hence the minus 1. For example, 50
                    // rows plus the footer gives 51, which becomes 50; if the total is also 50,
                    // everything has loaded and the footer spinner is hidden.
                    int actualCount = mUpcomingListView.getAdapter().getCount() - 1;
                    if (actualCount == totalRecords) {
                        showInfiniteLoading(false);
                    }
                }
            }
            else {
                showNoContent();
            }
        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onError(final RestError restError) {
            // Reports the error and hides the initial spinner, then reuses the scroll listener's
            // error path to hide the footer spinner.
            GeneralUtils.handleContentLoaderError(getSherlockActivity(), restError);
            getView().findViewById(R.id.loading_initial).setVisibility(View.GONE);
            mScrollLoadListener.onError(restError);
        }
    };

    /**
     * Content Loader listener that populates ListView with search results.
     */
    private final ContentLoaderListener mSearchContentListener =
            new ContentLoaderListener() {
                /**
                 * Set the loaded cursor to the adapter.
                 * @param contentResponse The results from the content loader.
                 */
                @Override
                public void onLoaderFinished(final ContentResponse contentResponse) {
                    // Drops a search result that arrives after the user has cleared the field and
                    // returned to ALL, so it cannot overwrite the full list.
                    if(mFragmentMode != FragmentMode.SEARCH) {
                        return;
                    }
                    Cursor newCursor = contentResponse.getCursor();
                    mAdapter.swapCursor(newCursor);
                    Cursor cursor = mAdapter.getCursor();
                    if(cursor.moveToFirst()) {
                        if(mFragmentMode == FragmentMode.SEARCH) {
                            // The search response carries its total in a total_records column,
                            // read from the first row. For example, 120 stops paging once 120 rows
                            // are shown.
                            int index = cursor.getColumnIndex("total_records");
                            int totalRecords = cursor.getInt(index);
                            mScrollListener.setTotalRecords(totalRecords);
                            showResults();
                            if (!contentResponse.isExecutingRemote()) {
                                mScrollListener.setLoading(false);
                                showInfiniteLoading(false);
                                showResults();
                            }
                            // Same footer arithmetic as in the full-list listener: adapter count
                            // minus the footer, compared with the total.
                            int actualCount = mUpcomingListView.getAdapter().getCount() - 1;
                            if (actualCount == totalRecords) {
                                showInfiniteLoading(false);
                            }
                        }
                    }
                    else {
                        showNoContent();
                    }
                }

                @Override
                public void onLoaderReset() {
                }

                @Override
                public void onError(final RestError restError) {
                    // Errors follow the same path as full-list errors: report, hide the initial
                    // spinner, hide the footer spinner.
                    GeneralUtils.handleContentLoaderError(getSherlockActivity(), restError);
                    getView().findViewById(R.id.loading_initial).setVisibility(View.GONE);
                    mScrollLoadListener.onError(restError);
                }
            };

 /*--------------------------------------------------------------------------*
 * Getters And Setters.
 *--------------------------------------------------------------------------*/
    /**
     * Set a conference view with the appropriate fields.
     * @param view View to set.
     * @param cursor Cursor to grab text from.
     */
    private void setViewForCursor(final View view, final Cursor cursor) {
        // Called from bindView for each row; the four helpers each read their own columns from the
        // same cursor position.
        ImageView imageView = (ImageView) view.findViewById(R.id.list_item_event_logo);
        setImageLogo(imageView, cursor);
        View textView = view.findViewById(R.id.list_item_event_title);
        setTitleField(textView, cursor);
        textView = view.findViewById(R.id.list_item_event_location);
        setLocationField(textView, cursor);
        textView = view.findViewById(R.id.list_item_event_date);
        setDateField(textView, cursor);
    }

    private void hideSoftKeyboard() {
        // Uses the search field's window token, so it works whichever view has focus.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(EventListFragment.this.getActivity().INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
    }

    private SearchEventParameter getSearchEventParameter(final int offset) {
        SearchEventParameter searchParams = new SearchEventParameter();
        // Surrounding whitespace is removed; for example, "  graph  " is sent as "graph".
        searchParams.setQuery(mQueryString.trim());
        searchParams.setOffset(offset);
        return searchParams;
    }

    /**
     * Load all events given the offset parameter.
     * @param offset offset to use.
     */
    private void loadEvents(final int offset) {
        // Full-list page of DEFAULT_LIMIT rows starting at the given offset; the response goes to
        // mContentListener.
        mUpcomingContentLoader.execute(
                ContentRequestGenerator.generateUpcomingConferenceList(
                        offset, DEFAULT_LIMIT)
        );
    }

    /**
     * Load the events matching the search parameters.
     * @param searchParams query and offset to use.
     */
    private void loadSearchEvents(final SearchEventParameter searchParams) {
        // The search request's result goes to mSearchContentListener.
        mSearchContentLoader.execute(
                ContentRequestGenerator.generateSearchEventsList(searchParams));
    }

    /**
     * Show/Hide the loading item at the end of the list.
     * @param show should we show it?
     */
    private void showInfiniteLoading(final boolean show) {
        mUpcomingListView.setFooterDividersEnabled(true);
        // Both the footer and its inner spinner are toggled; GONE removes their space from the end
        // of the list.
        mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoadingView.findViewById(R.id.loading)
                .setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showResults() {
        // Does not touch no_content; setFragmentMode hides that view before each full-list load.
        showInfiniteLoading(false);
        mUpcomingListView.setVisibility(View.VISIBLE);
        getView().findViewById(R.id.loading_initial).setVisibility(View.GONE);
        getView().findViewById(R.id.no_search_results).setVisibility(View.GONE);
    }

    /**
     * Displays the no content image.
     */
    private void showNoContent() {
        mUpcomingListView.setVisibility(View.GONE);
        getView().findViewById(R.id.loading_initial).setVisibility(View.GONE);
        // The mode picks which empty-state view appears: no-results for a search, no-content for
        // the full list.
        if(mFragmentMode == FragmentMode.SEARCH)
        {
            getView().findViewById(R.id.no_search_results).setVisibility(View.VISIBLE);
        }
        else
            getView().findViewById(R.id.no_content).setVisibility(View.VISIBLE);
    }

    /**
     * Only logs the number of rows returned; it updates no views.
     */
    private ContentLoaderListener mHardCodedListener = new ContentLoaderListener() {
        @Override
        public void onLoaderFinished(ContentResponse contentResponse) {
            Log.i("jdoe", contentResponse.getCursor().getCount() + "");
        }

        @Override
        public void onLoaderReset() {
        }

        @Override
        public void onError(RestError restError) {
        }
    };
 /*--------------------------------------------------------------------------*
 * Interface Implementations.
 *--------------------------------------------------------------------------*/
    /**
     * Launch EventActivity when a conference is clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        //Get the event that was clicked.
        Cursor selectedEvent = (Cursor) adapterView.getItemAtPosition(i);
        // The item at position i is the adapter's cursor moved to that row, so these column reads
        // come from the clicked event.
        String eventId = selectedEvent
                .getString(selectedEvent.getColumnIndex("eventId"));
        String acronym = selectedEvent
                .getString(selectedEvent.getColumnIndex("acronym"));
        String title = selectedEvent
                .getString(selectedEvent.getColumnIndex("title"));
        String conferenceId = selectedEvent
                .getString(selectedEvent.getColumnIndex("conferenceId"));
        // Opens the detail screen with the four values read from the clicked row.
        EventActivity.newInstance(getSherlockActivity(), eventId, acronym, title, conferenceId);
    }

    /**
     * Sets the location field.
     * @param view TextView to set the location on.
     * @param eventCursor Cursor pointing to an event.
     */
    private void setLocationField(View view, final Cursor eventCursor) {
        //Get city, state and country from the cursor.
        String city = eventCursor
                .getString(eventCursor.getColumnIndex("city"));
        String state = eventCursor
                .getString(eventCursor.getColumnIndex("state"));
        String country = eventCursor
                .getString(eventCursor.getColumnIndex("country"));
        //Generate and set the location string.
        String locationString = EventUtils
                .generateEventLocationString(city, state, country);
        TextView locationField = (TextView) view;
        // Visibility is set in both branches because rows are recycled; a row without a location
        // must not keep a previous row's text.
        if (!TextUtils.isEmpty(locationString)) {
            locationField.setText(HtmlTextUtils.stripOutHtml(locationString));
            locationField.setVisibility(View.VISIBLE);
        } else {
            locationField.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the date field.
     * @param view TextView to set the date range on.
     * @param eventCursor Cursor pointing to an event.
     */
    private void setDateField(View view, final Cursor eventCursor) {
        //Get the dates from the cursor.
        String startDate = eventCursor
                .getString(eventCursor.getColumnIndex("startDate"));
        String endDate = eventCursor
                .getString(eventCursor.getColumnIndex("endDate"));
        //Generate and set the date range string.
        String dateRange = DateUtils
                .generateConferenceDateRange(startDate, endDate);
        TextView dateField = (TextView) view;
        // An empty range hides the field, with visibility reset in both branches for recycled
        // rows.
        if (!TextUtils.isEmpty(dateRange)) {
            dateField.setText(HtmlTextUtils.stripOutHtml(dateRange));
            dateField.setVisibility(View.VISIBLE);
        } else {
            dateField.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the acronym and title field.
     * @param view TextView to set the acronym/title range on.
     * @param eventCursor Cursor pointing to an event.
     */
    private void setTitleField(View view, final Cursor eventCursor) {
        //Get the title and acronym from the cursor.
        String title = eventCursor
                .getString(eventCursor.getColumnIndex("title"));
        String acronym = eventCursor
                .getString(eventCursor.getColumnIndex("acronym"));
        // For example, acronym "ABC" and title "On X" give "ABC: On X"; a null or empty acronym
        // leaves the title unchanged.
        if(!TextUtils.isEmpty(acronym)) {
            title = acronym + ": " + title;
        }
        TextView titleField = (TextView) view;
        // Markup is stripped so that tags in the title are not shown as literal text.
        titleField.setText(HtmlTextUtils.stripOutHtml(title));
    }

    /**
     * Load the image into the ImageView.
     * @param imageView ImageView in which to set the image.
     * @param eventCursor Cursor pointing at the event.
     */
    private void setImageLogo(final ImageView imageView, final Cursor eventCursor) {
        //Load defaults for ImageLoader, setup the logo URL and placeholder drawable.
        String logoUrl = eventCursor.getString(eventCursor.getColumnIndex("logoUrl"));
        ImageLoader.Options options = new ImageLoader.Options();
        // The placeholder is shown in the row until the logo loads.
        options.placeholderImageResourceId = R.drawable.home_add_publication_proceeding_icon;
        //load the image into the ImageView with the provided options.
        mImageLoader.loadImage(imageView, logoUrl, options);
    }

    @Override
    public void onDestroyView() {
        // Releases the helpers made in onCreateView; the next onCreateView creates new ones.
        if (mImageLoader != null) {
            mImageLoader.destroy();
        }
        if (mUpcomingContentLoader != null) {
            mUpcomingContentLoader.destroy();
        }
        if (mSearchContentLoader != null) {
            mSearchContentLoader.destroy();
        }
        if (mScrollListener != null) {
            mScrollListener.destroy();
        }
        super.onDestroyView();
    }

 /*--------------------------------------------------------------------------*
 * Helpers.
 *--------------------------------------------------------------------------*/
    /**
     * Reports touches that land on the right compound drawable of an EditText.
     */
    public abstract class RightDrawableOnTouchListener implements View.OnTouchListener {
        Drawable mDrawable;
        /**
         * Slack in pixels around the icon, so a touch up to 10 pixels outside its bounds still
         * counts as a hit.
         */
        private int fuzz = 10;
        EditText mEditText;

        public RightDrawableOnTouchListener(TextView view) {
            // The constructor takes a TextView but casts it, so any view other than an EditText
            // throws ClassCastException here.
            mEditText = (EditText) view;
        }

        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
            // drawable.
            final int DRAWABLE_RIGHT = 2;
            // Read again on each touch because the text watcher swaps the drawables; it is null
            // while the field is empty.
            mDrawable = mEditText.getCompoundDrawables()[DRAWABLE_RIGHT];
            // Only the initial press is tested; move and up events fall through to return false.
            if (mDrawable != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                int x  = (int) event.getX();
                int y  = (int) event.getY();
                Rect bounds = mDrawable.getBounds();
                // For example, with getRight() 400, icon width 40, right padding 8, height 100,
                // and top and bottom padding 8, a hit needs x between 350 and 402 and y between -2
                // and 102.
                if (x >= (v.getRight() - bounds.width() - fuzz)
                        && x <= (v.getRight() - v.getPaddingRight() + fuzz)
                        && y >= (v.getPaddingTop() - fuzz)
                        && y <= (v.getHeight() - v.getPaddingBottom() + fuzz)) {
                    // The subclass's answer becomes the touch result; true consumes the event.
                    return onDrawableTouch(event);
                }
            }
            return false;
        }
        /**
         * Called only for a press that lands within the fuzzed bounds of the right-hand drawable.
         */
        public abstract boolean onDrawableTouch(final MotionEvent event);
    }
}
