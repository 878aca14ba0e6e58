/*
 * Feeds the home screen grid with tiles of four kinds, kept in order in mData: a downloads tile,
 * an upcoming-conferences tile, one tile per favourite publication and a trailing add-publication
 * tile. getView inflates a layout for each tile type but binds only the publication and conference
 * tiles. The conference tile hosts its own nested ListView, backed by the inner
 * UpcomingConferenceAdapter over the shared mConferenceList. Callers fill the grid through setInit
 * or setFavouriteList and the conference rows through setUpcomingConferenceList, and each of these
 * triggers a rebind. Taps on a conference row come back to onItemClick, which opens that event.
 */
package com.sybera.dl.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.EventActivity;
import com.sybera.dl.activities.MainActivity;
import com.sybera.dl.models.adapter.HomeGridItem;
import com.sybera.dl.models.adapter.PublicationHomeGridItem;
import com.sybera.dl.models.adapter.UpcomingConferenceGridItem;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.xtremelabs.imageutils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends ArrayAdapter<HomeGridItem> implements AdapterView.OnItemClickListener {

    /**
     * Tile order the grid shows; getCount and getItem read this list directly.
     */
    private ArrayList<HomeGridItem> mData = new ArrayList<HomeGridItem>();
    /**
     * Conference rows shared by every nested conference adapter: each one is built on this same
     * list object, so refilling it in setUpcomingConferenceList changes what those adapters show.
     */
    private ArrayList<UpcomingConferenceGridItem> mConferenceList = new ArrayList<UpcomingConferenceGridItem>();

    private ImageLoader mImageLoader;

    public enum HomeGridType {

        MY_DOWNLOADS,
        UPCOMING_CONFERENCES,
        PUBLICATION,
        ADD_PUBLICATION
    }

    public HomeGridAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);

        // The context must be a MainActivity, since the loader is taken from it; any other context
        // throws ClassCastException here.
        mImageLoader = ((MainActivity) context).getImageLoader();
        ImageLoader.Options options = new ImageLoader.Options();
        // Publication tiles call loadImage without options, so this default placeholder is what
        // they show until their image arrives.
        options.placeholderImageResourceId = R.drawable.place_holder_logo;
        mImageLoader.setDefaultOptions(options);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A view is inflated only when none is recycled. Because getItemViewType and
        // getViewTypeCount report these same types, the list hands back recycled views of the
        // matching kind.
        if (convertView == null) {
            LayoutInflater inflate = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // check type
            int layoutId = 0;
            if (getItem(position).getViewType() == HomeGridType.MY_DOWNLOADS.ordinal()) {
                layoutId = R.layout.tile_item_my_downloads;
            } else if (getItem(position).getViewType() == HomeGridType.UPCOMING_CONFERENCES.ordinal()) {
                layoutId = R.layout.tile_item_upcoming_conferences;
            } else if (getItem(position).getViewType() == HomeGridType.PUBLICATION.ordinal()) {
                layoutId = R.layout.tile_item_home_publication;
            } else if (getItem(position).getViewType() == HomeGridType.ADD_PUBLICATION.ordinal()) {
                layoutId = R.layout.tile_item_home_add_publication;
            } 
            // A type outside the enum leaves layoutId at 0, so nothing is inflated and convertView
            // stays null.
            if (layoutId != 0) {
                convertView = inflate.inflate(layoutId, parent, false);
            }
        }

        // Downloads and add-publication tiles need no binding; their layouts are shown as
        // inflated.
        if (getItem(position).getViewType() == HomeGridType.UPCOMING_CONFERENCES.ordinal()) {
            setUpcomingConferencesTile(convertView);
        } else if (getItem(position).getViewType() == HomeGridType.PUBLICATION.ordinal()) {
            setPublicationTile(convertView, position);
        }

        return convertView;
    }

    private void setPublicationTile(View convertView, int position) {
        // The cast requires a PUBLICATION tile at this position, and getView routes only such
        // positions here.
        PublicationHomeGridItem pubItem = (PublicationHomeGridItem) getItem(position);
        String pubTitle = pubItem.getPubTitle();
        String latestIssue = pubItem.getLatestIssueString();
        String pubImageUrl = pubItem.getPubImage();

        // Set the pub title
        TextView publicationTitleView = (TextView) convertView.findViewById(R.id.publication_title);
        publicationTitleView.setText(pubTitle);

        // Set the latest issue
        TextView latestIssueView = (TextView) convertView.findViewById(R.id.latest_issue);
        latestIssueView.setText(latestIssue);

        // Load the publication image
        ImageView pubImageView = (ImageView) convertView.findViewById(R.id.publication_image);
        // Shows the constructor's placeholder until the image at the URL loads.
        this.mImageLoader.loadImage(pubImageView, pubImageUrl);
    }

    private void setUpcomingConferencesTile(final View convertView) {
        // Using a list view to display the list.  Need because the listview is in a grid view.
        final ListView listView = (ListView) convertView.findViewById(R.id.upcoming_conference_tile_list);
        // A fresh adapter is built on each bind over the shared conference list, so the nested
        // list reflects the latest setUpcomingConferenceList call.
        UpcomingConferenceAdapter upcomingConferenceAdapter = new UpcomingConferenceAdapter(convertView.getContext(), R.layout.list_item_tile_upcoming_conference, mConferenceList);
        listView.setAdapter(upcomingConferenceAdapter);

        // add the onclick listener
        listView.setOnItemClickListener(this);

        ViewTreeObserver vto = listView.getViewTreeObserver();
        // Added on every bind of the conference tile and removed on its first call. The check
        // below runs only when the last visible row is position 2.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // Read inside the layout callback so the list's visible range is already known.
                int last = listView.getLastVisiblePosition();
                boolean fits = last == 2;

                // removeOnGlobalLayoutListener exists only on newer Android levels. On older ones
                // the call throws NoSuchMethodError and the older removeGlobalOnLayoutListener is
                // used instead; the SuppressLint annotation silences the lint warning about the
                // newer call.
                try {
                    listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } catch(NoSuchMethodError ex) {
                    listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Example: with three conferences and rows 0 to 2 visible, last is 2 and getCount
                // minus one is 2. The child at 2 minus first visible 0 is the third row, so fits
                // stays true only if that row's bottom is at or above the list height. With a
                // fourth conference, fits becomes false.
                if (fits)
                {
                    fits = (last == listView.getCount() - 1 && listView.getChildAt(last - listView.getFirstVisiblePosition()).getBottom() <= listView.getHeight());
                    
                    final boolean thingsFitInListView = fits;
                    listView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning false lets the list still process every event normally.
                            // The listener only changes whether parents may intercept; when fits
                            // is false, both calls forbid it, so drags scroll the nested list
                            // instead of the grid.
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                case MotionEvent.ACTION_MOVE:
                                case MotionEvent.ACTION_SCROLL:
                                    // Keep the touch events in the list unless everything already fits in it
                                    listView.requestDisallowInterceptTouchEvent(!thingsFitInListView);
                                    ((ViewGroup) convertView).requestDisallowInterceptTouchEvent(thingsFitInListView ? false : true);
                                    break;
                            }
                            return false;
                        }
                    });
                }

            }
        });

        // Now set the visibility
        View loadingView = convertView.findViewById(R.id.loading_upcoming_conferences_initial);
        // The loading view is looked up by id and may be absent, hence the null check; once rows
        // are bound it is hidden and the list is shown.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public HomeGridItem getItem(int position) {
        // Indexes mData directly, so an out-of-range position throws IndexOutOfBoundsException.
        return mData.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Four types, one per HomeGridType constant; the view types are the enum ordinals 0 to 3.
        return HomeGridType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        HomeGridItem item = getItem(position);
        // The item itself decides whether its tile reacts to taps; a null entry counts as
        // disabled.
        return item != null ? item.isClickable() : false;
    }

    /**
     * Appends the two fixed tiles without clearing mData, giving a two-tile grid before favourites
     * are known.
     */
    public void setInit() {
        mData.add(new HomeGridItem(HomeGridType.MY_DOWNLOADS));
        mData.add(new HomeGridItem(HomeGridType.UPCOMING_CONFERENCES));
        notifyDataSetChanged();
    }

    /**
     * Rebuilds mData from scratch in this order: downloads, conferences, the given favourites,
     * then add-publication. For example, three favourites give six tiles, with add-publication at
     * position 5.
     */
    public void setFavouriteList(List<HomeGridItem> list) {
        mData.clear();
        mData.add(new HomeGridItem(HomeGridType.MY_DOWNLOADS));
        mData.add(new HomeGridItem(HomeGridType.UPCOMING_CONFERENCES));
        mData.addAll(list);
        mData.add(new HomeGridItem(HomeGridType.ADD_PUBLICATION));
        notifyDataSetChanged();
    }

    /**
     * Copies the rows into the shared list and rebinds the grid, which rebuilds the conference
     * tile's nested adapter.
     */
    public void setUpcomingConferenceList(ArrayList<UpcomingConferenceGridItem> upcomingConferenceList) {
        mConferenceList.clear();
        mConferenceList.addAll(upcomingConferenceList);
        notifyDataSetChanged();
    }

    /**
     * Adapter for the conference tile's nested list; each row shows acronym, location and dates
     * with HTML stripped.
     */
    private class UpcomingConferenceAdapter extends ArrayAdapter<UpcomingConferenceGridItem> {

        private List<UpcomingConferenceGridItem> mList = new ArrayList<UpcomingConferenceGridItem>();

        public UpcomingConferenceAdapter(Context context, int textViewResourceId, List<UpcomingConferenceGridItem> objects) {
            super(context, textViewResourceId, objects);
            // mList is the same list object that was passed in, which is the outer
            // mConferenceList.
            mList = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Every row uses the same layout, so any recycled view can be rebound.
                convertView = inflater.inflate(R.layout.list_item_tile_upcoming_conference, parent, false);
            }

            // Get the model
            UpcomingConferenceGridItem confItem = getItem(position);

            // Acronym
            TextView acronymView = (TextView) convertView.findViewById(R.id.upcoming_conference_acronym);
            acronymView.setText(HtmlTextUtils.stripOutHtml(confItem.getAcronym()));

            // Location
            TextView locationView = (TextView) convertView.findViewById(R.id.upcoming_conference_location);
            locationView.setText(HtmlTextUtils.stripOutHtml(confItem.getLocation()));

            // Dates
            TextView dateView = (TextView) convertView.findViewById(R.id.upcoming_conference_dates);
            dateView.setText(HtmlTextUtils.stripOutHtml(confItem.getDates()));

            return convertView;
        }

        @Override
        public UpcomingConferenceGridItem getItem(int position) {
            return mList.get(position);
        }

        @Override
        public int getCount() {
            return mList.size();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Go to the event.  Cast is OK.
        UpcomingConferenceGridItem confItem = (UpcomingConferenceGridItem) parent.getItemAtPosition(position);
        
        // FLURRY - Tell flurry that the user selected one of the upcoming conferences from the home screen.
        FlurryAnalyticsUtils.selectedHomeConferenceTile(confItem.getEventId());

        // Opens the event screen with the conference's event id, acronym, title and conference id,
        // once the selection has been reported by event id.
        EventActivity.newInstance(parent.getContext(), confItem.getEventId(), confItem.getAcronym(), confItem.getTitle(), confItem.getMconfernceId());
    }

}
