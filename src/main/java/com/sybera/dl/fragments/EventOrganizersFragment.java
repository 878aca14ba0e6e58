/*
 * Shows the organizers of one event as a list grouped by role, and opens a person's profile when
 * an enabled row is tapped. onStart reads the event id from the arguments and runs the organizers
 * request. onLoaderFinished turns the returned cursor into a flat list of header and person items
 * and hands it to the inner adapter, or shows the empty state when the cursor has no rows. The
 * adapter draws the two row kinds with separate layouts and reports a row as enabled only when its
 * item is clickable, which decides which rows deliver taps to onItemClick.
 */
package com.sybera.dl.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.ProfileActivity;
import com.sybera.dl.models.adapter.EventOrganizerHeaderItem;
import com.sybera.dl.models.adapter.EventOrganizerItem;
import com.sybera.dl.models.adapter.EventOrganizerPersonItem;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;
import com.xtremelabs.imageutils.ImageLoader;

import java.util.ArrayList;

public class EventOrganizersFragment extends BaseLoaderSupportFragment implements AdapterView.OnItemClickListener {
	/**
	 * Prefix used when a row has no full picture URL; the encoded picture segment from the cursor
	 * is appended to it.
	 */
	private static final String PROFILE_IMAGE_BASE = "http://portalparts.example/profiles/";
	private EventOrganizersAdapter mAdapter;
	private ListView mListView;
	private String mId;

	@Override
	public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_event_organizers, container, false);
		// The adapter gets the fragment's image loader, so every person row loads its picture
		// through the same instance that onStart configures.
		mAdapter = new EventOrganizersAdapter(getActivity(), R.layout.list_item_header, getImageLoader());
		mListView = (ListView) rootView.findViewById(R.id.fragment_event_organizers_list);
		mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Sets the placeholder as the loader's default before the request runs, so images loaded
		// without their own options still show the profile icon while loading.
		ImageLoader.Options options = new ImageLoader.Options();
        options.placeholderImageResourceId = R.drawable.pulldowntab_profile_icon;
        getImageLoader().setDefaultOptions(options);
        // The arguments must carry "event_id". The request is issued on every start, so returning
        // to this fragment reloads the list.
        mId = getArguments().getString("event_id");
        execute(ContentRequestGenerator.generateEventOrganizersRequest(mId));
	}
	
	@Override
	public void onLoaderReset() {}

	@Override
	public void onError(RestError error) {
		GeneralUtils.handleContentLoaderError(getActivity(), error);
		// Only the initial spinner is hidden here; the list and the no-content view are left as
		// they were.
		getView().findViewById(R.id.loading_initial).setVisibility(View.GONE);
	}

	@Override
	public void onLoaderFinished(ContentResponse response) {
		Cursor cursor = response.getCursor();
		// moveToFirst returns false for an empty cursor, which leads to the no-content state
		// instead of an empty list.
		if (cursor.moveToFirst()){
			// roles records each role that already has a header. A header is added only the first
			// time a role is seen, and each person is appended after it in cursor order. For rows
			// with roles A, A, B the list becomes header A, person, person, header B, person, so
			// the grouping follows the order in which the cursor delivers rows.
			ArrayList<String> roles = new ArrayList<String>();
			ArrayList<EventOrganizerItem> items = new ArrayList<EventOrganizerItem>();
			do{
				String role = cursor.getString(cursor.getColumnIndex("role"));
				if (!roles.contains(role)){
					roles.add(role);
					EventOrganizerHeaderItem headerItem = new EventOrganizerHeaderItem(role);
					items.add(headerItem);
				}

			
				String profileId = cursor.getString(cursor.getColumnIndex("profile_id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String affiliation = cursor.getString(cursor.getColumnIndex("affiliation"));
				
				String imageUrl = cursor.getString(cursor.getColumnIndex("pictureUrl"));
				// isEmpty covers both null and "", so either one falls back to building the URL
				// from the picture segment.
				if (TextUtils.isEmpty(imageUrl)) {
					String imageSegment = cursor.getString(cursor.getColumnIndex("profile_picture_segment"));
					imageUrl = PROFILE_IMAGE_BASE + HtmlTextUtils.encodeUrlSegments(imageSegment);
				}
				EventOrganizerPersonItem personItem = new EventOrganizerPersonItem(profileId, name, affiliation, imageUrl);
				items.add(personItem);
			} while(cursor.moveToNext());
			showContent(items);
		} else{
			showNoContent();
		}
	}
	
	/**
	 * Clears the adapter and swaps the spinner for the no-content view.
	 */
	private void showNoContent() {
		mAdapter.setNoItemsList();
		getView().findViewById(R.id.loading_initial).setVisibility(View.GONE);
		getView().findViewById(R.id.no_content).setVisibility(View.VISIBLE);
	}
	
	private void showContent(ArrayList<EventOrganizerItem> items) {
		mAdapter.setItemsList(items);
		getView().findViewById(R.id.loading_initial).setVisibility(View.GONE);
		getView().findViewById(R.id.no_content).setVisibility(View.GONE);
	}
	
	/**
	 * Serves the mixed header and person list from its own mItems list; getCount and getItem are
	 * overridden, so the ArrayAdapter's built-in storage is not used.
	 */
	private class EventOrganizersAdapter extends ArrayAdapter<EventOrganizerItem> {
		/**
		 * Must equal the number of distinct values getItemViewType can return (header and person),
		 * since ListView recycles views separately for each type.
		 */
		private static final int VIEW_TYPE_COUNT = 2;
	    private ArrayList<EventOrganizerItem> mItems = new ArrayList<EventOrganizerItem>();
	    private ImageLoader mImageLoader;

	    public EventOrganizersAdapter(Context context, int textViewResourceId, ImageLoader imageLoader) {
	        super(context, textViewResourceId);
	        mImageLoader = imageLoader;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	        // ListView passes a recycled convertView only for a row of the same view type, so the
	        // layout is chosen once per inflation and afterwards the row is only rebound below.
	        if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            int layoutId;
	            if (getItemViewType(position) == EventOrganizerItem.EventOrganizerItemType.HEADER.ordinal()) {
	            		layoutId = R.layout.list_item_header;
	            } else if (getItemViewType(position) == EventOrganizerItem.EventOrganizerItemType.PERSON.ordinal()) {
	            		layoutId = R.layout.list_item_author;
	            } else {
	            		// Reached only when an item reports a view type other than the header or
	            		// person ordinal.
	            		throw new IllegalArgumentException("Unknown view type:" + position + ", "+getItemViewType(position));
	            }
	            convertView = inflater.inflate(layoutId, null);
	        }
	        if (getItemViewType(position) == EventOrganizerItem.EventOrganizerItemType.HEADER.ordinal()) {
	        		setHeaderRow(position, convertView);
	        } else if (getItemViewType(position) == EventOrganizerItem.EventOrganizerItemType.PERSON.ordinal()){
	        		setPersonRow(position, convertView);
	        }
	        return convertView;
	    }
	    
	    private void setHeaderRow(int position, View convertView) {
	    		TextView headerView = (TextView) convertView.findViewById(R.id.title);
	    		String headerString = ((EventOrganizerHeaderItem) getItem(position)).getTitle();
	    		headerView.setText(headerString);
	    }
	    
	    private void setPersonRow(int position, View convertView) {
	    		// set image
	    		EventOrganizerPersonItem item = (EventOrganizerPersonItem) getItem(position);
	    		String imageUrl = item.getImageUrl();
	    		ImageView imageView = ((ImageView) convertView.findViewById(R.id.author_image));
			// The placeholder is passed on each call, so each row shows the profile icon until its
			// own picture arrives.
			ImageLoader.Options options = new ImageLoader.Options();
			options.placeholderImageResourceId = R.drawable.pulldowntab_profile_icon;
			mImageLoader.loadImage(imageView, imageUrl, options);
			// set name
			String nameString = item.getName();
			TextView nameView = ((TextView) convertView.findViewById(R.id.author_display_name));
			nameView.setText(HtmlTextUtils.stripOutHtml(nameString));			
			// set affiliation
			String affiliationString = item.getAffiliation();
			TextView affiliationView = ((TextView) convertView.findViewById(R.id.author_affiliation));
			// An empty or null affiliation hides the view so the row collapses to the name.
			// Setting VISIBLE in the other branch matters because a recycled row may have been
			// hidden.
			if (!TextUtils.isEmpty(affiliationString)){
				affiliationView.setText(HtmlTextUtils.stripOutHtml(affiliationString));
				affiliationView.setVisibility(View.VISIBLE);
			} else{
				affiliationView.setVisibility(View.GONE);
			}
			// disable colors if necessary
			Resources resources = convertView.getContext().getResources();
			// Non-clickable people are drawn disabled and gray. Both colors are set on every bind
			// because rows are recycled between clickable and non-clickable items.
			convertView.setEnabled(item.isClickable());
			if (item.isClickable()){
				nameView.setTextColor(resources.getColor(R.color.dl_text_color));
				affiliationView.setTextColor(resources.getColor(R.color.dl_text_color));
			} else{
				nameView.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));
				affiliationView.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));
			}
	    }

	    @Override
	    public EventOrganizerItem getItem(int position) {
	        return mItems.get(position);
	    }

	    @Override
	    public int getItemViewType(int position) {
	        return mItems.get(position).getViewType();
	    }

	    @Override
	    public int getViewTypeCount() {
	        return VIEW_TYPE_COUNT;
	    }

	    @Override
	    public int getCount() {
	        return mItems.size();
	    }
	    
	    @Override
	    public boolean areAllItemsEnabled() {
	        return false;
	    }
	    
	    @Override
	    public boolean isEnabled(int position) {
	        return getItem(position).isClickable();
	    }
	    
	    /**
	     * Keeps the caller's list by reference rather than copying it, so a later setNoItemsList
	     * clears that same list.
	     */
	    public void setItemsList(ArrayList<EventOrganizerItem> items) {
	    	mItems = items;
	    	notifyDataSetChanged();
	    }
	    
	    public void setNoItemsList() {
	    	mItems.clear();
	    	notifyDataSetChanged();
	    }

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The cast relies on taps arriving only at enabled rows, meaning items whose isClickable
		// is true.
		EventOrganizerPersonItem personItem = (EventOrganizerPersonItem) mAdapter.getItem(position);
		String profileId = personItem.getProfileId();	
		ProfileActivity.newInstance(getActivity(), profileId);
	}
}
