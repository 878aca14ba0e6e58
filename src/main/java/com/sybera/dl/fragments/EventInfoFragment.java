/*
 * Shows one conference's details screen. onViewCreated reads the event id, conference id and title
 * from the arguments, requests the event item through the base loader and starts the maps request.
 * The event row fills the title, description, location and dates, and wires a map chooser and an
 * add-to-calendar dialog. The local info request starts only after maps finish, fail, or the
 * "mapInfoCallback" broadcast arrives, so the two lists load in that order. Each map row's button
 * tag records whether its file is on disk; PdfFileDownload reports back through setResult, which
 * switches that row to its open state.
 */
package com.sybera.dl.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sybera.dl.R;
import com.sybera.dl.listeners.ConfrenceDataShareListner;
import com.sybera.dl.listeners.DownloadListner;
import com.sybera.dl.managers.AcmPreferenceManager;
import com.sybera.dl.networkrequests.PdfFileDownload;
import com.sybera.dl.utils.AcmRestError;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DateUtils;
import com.sybera.dl.utils.EventUtils;
import com.sybera.dl.utils.FlurryAnalyticsUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.sybera.dl.utils.Utils;
import com.telrelor.commons.Logger;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * Screen fragment that also receives download results, so each PdfFileDownload started from a map
 * row can update that row when it finishes.
 */
@TargetApi(14)
public class EventInfoFragment extends BaseLoaderSupportFragment implements DownloadListner {
	/**
	 * Account name from the preference manager. Together with conferenceId it selects the folder
	 * for downloaded map files, and it forms the path stored in download records as
	 * "/user/conference/file".
	 */
	String username;
	
	/**
	 * Page size for both the maps request and the local info request, including the requests made
	 * by "load more".
	 */
	private static final int DEFAULT_LIMIT = 25; 
	private static final int INITIAL_OFFSET = 0;
	/**
	 * Multiplier that turns the server's utcOffset from seconds into milliseconds for the calendar
	 * start and end times.
	 */
	private static final long MILISECONDS_IN_SECOND = 1000l;
	/**
	 * Reassigned for every map row that is built, so after a list is built these point at the last
	 * row's views; click handlers keep their own row's bar.
	 */
	public ProgressBar loading;
	public TextView downloadPdf;
	
	/**
	 * Columns requested for local info rows; the listener reads back only name, location and url.
	 */
	private static final String[] LOCAL_INFO_COLUMN_NAMES = {
        "name",
        "lisingId",
        "listingType",
        "location",
        "timestamp",
        "eventId",
        "url"
    };
	
    /**
     * Projection for the calendar instance lookups, which only test whether any matching row
     * exists.
     */
    private final String[] EVENT_PROJECTION = {        
                CalendarContract.Events.TITLE,
                CalendarContract.Events.ALL_DAY
        };
    
    /**
     * Receives "url&title" once the event item loads, if it was set before then.
     */
    ConfrenceDataShareListner mConfrenceDataShareListner;
    private String mId;
    String mTitle;
    /**
     * Status markers stored as the second token of a map row tag "name$status$title$position"; the
     * click handler compares this token with FILE_NOT_EXIST to choose between downloading and
     * opening.
     */
    protected String FILE_EXIST = "1";
	protected String FILE_NOT_EXIST = "0";
    /**
     * Each list has its own loader field; a request replaces it with a new loader, and whatever it
     * holds is destroyed in onDestroyView and onDestroy.
     */
    private ContentLoader mMapsContentLoader;
    private ContentLoader mLocalInfoContentLoader;
    /**
     * Conference id from the arguments with hyphens removed and trimmed, used in file paths and
     * download records; for example "ab-12" becomes "ab12".
     */
    private String conferenceId;
    /**
     * Package name with a query suffix attached, in the form a store details link expects;
     * findPackageInfo searches with the bare name instead.
     */
    String PACKAGE_NAME_ADOBE_READER = "com.adobe.reader&hl=en";
	/**
	 * TYPE value that findPackageInfo matches to decide which package name to search for.
	 */
	int TYPE_FIND_ADOBE_READER = 1;
	/**
	 * Container of map rows. setResult finds a row by its child index here, so rows must be added
	 * in the same order as the positions written into their tags.
	 */
	LinearLayout maplist;
	
	/**
	 * set Interface 
	 * @param mConfrenceDataShareListner
	 */
	public void setConfernceSharedListener(ConfrenceDataShareListner mConfrenceDataShareListner)
	{
		this.mConfrenceDataShareListner=mConfrenceDataShareListner;
	}

	/**
	 * Inflates the layout without attaching it to the container; all view lookups happen later, in
	 * onViewCreated and in the loader listeners.
	 */
	@Override
    public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
		View rootView = inflater.inflate(R.layout.fragment_event_info, container, false);
		
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // The arguments must hold conference_id and title, because both are dereferenced here;
        // event_id is the id used for every request.
        mId = getArguments().getString("event_id");
        conferenceId=getArguments().getString("conference_id").replace("-", "").trim();
        mTitle = getArguments().getString("title").trim();
        username = AcmPreferenceManager.getInstance().getUsername();
        
        
    	// "mapInfoCallback" means there are no maps: the map section is hidden and local info is
    	// loaded. "ConfrenceLocalInfoCallback" hides the local info section. Both receivers are
    	// unregistered in onDestroy.
    	LocalBroadcastManager.getInstance(getActivity()).
        registerReceiver(noMapResultReceiver, new IntentFilter("mapInfoCallback"));
        
    	LocalBroadcastManager.getInstance(getActivity()).
        registerReceiver(noLocalInfoReceiver, new IntentFilter("ConfrenceLocalInfoCallback"));
        
        // Load the event details and its maps
        
        execute(ContentRequestGenerator.generateEventItemRequest(mId));
        // The maps request is keyed by the event id. Only maps start here; local info follows once
        // the maps request answers, fails or is reported empty.
        loadEventMaps(mId,INITIAL_OFFSET);
    }
    
    
    
    @Override
    public void onDestroy()
    {
    	// Loaders are destroyed again here as well as in onDestroyView, so any loader created
    	// after the view was destroyed is also released.
    	if (mMapsContentLoader != null) {
            mMapsContentLoader.destroy();
        }
    	
    	if (mLocalInfoContentLoader != null) {
            mLocalInfoContentLoader.destroy();
        }
    	
    	// Unregisters the two receivers registered in onViewCreated; this has to run before
    	// super.onDestroy.
    	if(noLocalInfoReceiver!=null)
    	LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(noLocalInfoReceiver);
    	if(noMapResultReceiver!=null)
    	LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(noMapResultReceiver);
    	
    	super.onDestroy();
    }
    
    /**
     *Load the event Map asynch 
     * @param conId
     * @param offset
     */
    private void loadEventMaps(String conId, int offset) 
{
        // Creates a fresh loader bound to this fragment and mMapsListener on each call, asking for
        // DEFAULT_LIMIT rows from the given offset with no column list.
        mMapsContentLoader = ContentLoaderFactory.generateContentLoader(this,
                mMapsListener);
        mMapsContentLoader.execute(ContentRequestGenerator
                .generateEventMapsRequest(conId, offset, DEFAULT_LIMIT, null));
    }
    
    private void loadEventLocalInfo(String conId, int offset) 
    {
        // Same pattern for local info, with the fixed column list. The maps callbacks call this
        // with offset 0, and later pages come from the load-more handler.
        mLocalInfoContentLoader = ContentLoaderFactory.generateContentLoader(this,
                mLocalInfoListner);
        mLocalInfoContentLoader.execute(ContentRequestGenerator
                .generateEventLocalInfo(conId, offset, DEFAULT_LIMIT, LOCAL_INFO_COLUMN_NAMES));
    }
          
    
    @Override
    public void onDestroyView() {
    	// Loaders are destroyed before the view goes away, because their listeners look up views
    	// through getView.
    	if (mMapsContentLoader != null) {
            mMapsContentLoader.destroy();
        }
    	
    	if (mLocalInfoContentLoader != null) {
            mLocalInfoContentLoader.destroy();
        }
    	
        super.onDestroyView();
    }

    @Override
    public void onError(RestError error) {
        // Errors from the event item request go to the shared error handler; the screen's fields
        // keep their layout defaults.
        GeneralUtils.handleContentLoaderError(getActivity(), error);
    }

    @Override
    public void onLoaderReset() {

    }

    @Override
    public void onLoaderFinished(ContentResponse response) {
        // Only the first row of the event cursor is used. If the cursor is empty, nothing on the
        // screen changes.
        final Cursor cursor = response.getCursor();
        if (cursor.moveToFirst()) 
        {
        	
            final String acronym = cursor.getString(cursor.getColumnIndex("acronym"));
            mTitle = cursor.getString(cursor.getColumnIndex("title"));
            TextView titleView = (TextView)getView().findViewById(R.id.event_title);
            
            // mTitle is replaced by the server title. An empty title hides the title view instead
            // of showing blank text.
            if (!TextUtils.isEmpty(mTitle)) {
            	titleView.setText(HtmlTextUtils.stripOutHtml(mTitle));
            } else {
            	titleView.setVisibility(View.GONE);
            }
            
            // The link is stored in preferences and passed to the listener as url, "&", title with
            // code 0; for example url "u" and title "T" give "u&T".
            if(mConfrenceDataShareListner!=null)
            {
            	AcmPreferenceManager.getInstance().setConfrenceLink(cursor.getString(cursor.getColumnIndex("url")));
                mConfrenceDataShareListner.setResult(
                		(cursor.getString(cursor.getColumnIndex("url"))+"&"+mTitle),0);
            }
            
            // An empty description hides both the text and its header.
            final String description = cursor.getString(cursor.getColumnIndex("description"));
            TextView descriptionView = (TextView)getView().findViewById(R.id.fragment_event_info_description);            
            if (!TextUtils.isEmpty(description)) {
            	descriptionView.setVisibility(View.VISIBLE);
            	descriptionView.setText(HtmlTextUtils.stripOutHtml(description));
            } else {
            	descriptionView.setVisibility(View.GONE);
            	getView().findViewById(R.id.fragment_event_info_description_header).setVisibility(View.GONE);
            }
            
            // The facility is set only when it is non-empty; otherwise the view keeps its layout
            // text.
            final String facility = cursor.getString(cursor.getColumnIndex("facility"));
            if (!TextUtils.isEmpty(facility)) {
            	((TextView)getView().findViewById(R.id.fragment_event_info_location_facility)).setText(HtmlTextUtils.stripOutHtml(facility));
            } 
            
            final String address = cursor.getString(cursor.getColumnIndex("address"));
            final String city = cursor.getString(cursor.getColumnIndex("city"));
            final String state = cursor.getString(cursor.getColumnIndex("state"));
            final String country = cursor.getString(cursor.getColumnIndex("country"));
            // City, state and country are combined by EventUtils. The whole location block is
            // hidden only when both the address and this combined string are empty.
            final String cityCountry = EventUtils.generateEventLocationString(city, state, country);
            
            if (TextUtils.isEmpty(address) && TextUtils.isEmpty(cityCountry)) {
            	getView().findViewById(R.id.fragment_event_info_location).setVisibility(View.GONE);
            }
            
            if (!TextUtils.isEmpty(address)) {
            	((TextView)getView().findViewById(R.id.fragment_event_info_location_address)).setText(HtmlTextUtils.stripOutHtml(address));
            }
            
            if (!TextUtils.isEmpty(cityCountry)) {
            	((TextView)getView().findViewById(R.id.fragment_event_info_location_city_country)).setText(HtmlTextUtils.stripOutHtml(cityCountry));
            }
                        
            // A latitude and longitude of 0,0 make getGeoUri search by text instead. The click
            // listener is attached whether or not the block is visible.
            final double latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
            final double longitude = cursor.getDouble(cursor.getColumnIndex("long"));
            final Uri geoUri = getGeoUri(latitude, longitude, facility, address, city, country);
            getView().findViewById(R.id.fragment_event_info_location).setOnClickListener(new View.OnClickListener() 
            {				
				@Override
				public void onClick(View v) 
				{
					openGeoIntent(geoUri);
				}
			});
            
            
            final String startDate = cursor.getString(cursor.getColumnIndex("startDate"));
            final String endDate = cursor.getString(cursor.getColumnIndex("endDate"));
            // utcOffset arrives in seconds; for example 3600 becomes 3,600,000 ms, which DateUtils
            // applies to both the start and end dates.
            final long utcOffsetSeconds = cursor.getLong(cursor.getColumnIndex("utcOffset"));
            final long utcOffsetMiliSeconds = utcOffsetSeconds * MILISECONDS_IN_SECOND;
            final String dateRange = DateUtils.generateConferenceDateRange(startDate, endDate);
            // The date row appears only when DateUtils produces a range string; otherwise the
            // header and the row are hidden.
            if(!TextUtils.isEmpty(dateRange))
            {
            	((TextView)getView().findViewById(R.id.fragment_event_info_date_range)).setText(HtmlTextUtils.stripOutHtml(dateRange));
            	
                getView().findViewById(R.id.fragment_event_info_date_range).setOnClickListener(new View.OnClickListener() 
                {				
    				@Override
    				public void onClick(View v) 
    				{
    					// Tapping the date first looks for an all-day calendar event titled
    					// "acronym: title". The dialog appears only if none is found, and mTitle
    					// is read at click time.
    					if (isExistingEvent(acronym, mTitle, description, startDate, endDate, utcOffsetSeconds) != true) 
    					{
    						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    						builder.setMessage("Would you like to add '"+mTitle+"' to your calendar?");
    						builder.setTitle("Add to calendar");
    						builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
    						{
    							public void onClick(DialogInterface dialog, int id) {
    								FlurryAnalyticsUtils.selectedAddConferenceToCalendarConfirm(mId);
    								// The captured cursor is read again inside openCalendarIntent
    								// for acronym and title, so it must still be open and on its
    								// first row when Yes is pressed.
    								openCalendarIntent(cursor, description, facility, address, cityCountry, startDate, endDate, utcOffsetMiliSeconds);
    							}
    						});
    						builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
    							public void onClick(DialogInterface dialog, int id) {
    								FlurryAnalyticsUtils.selectedAddConferenceToCalendarCancel(mId);
    							}
    						});
    						
    						AlertDialog dialog = builder.create();
    						dialog.show();
    					} else {
    						Toast.makeText(getActivity(), "This conference is already saved in calendar", Toast.LENGTH_SHORT).show();
    					}
    				}
    			});	
            }
            else{
            	getView().findViewById(R.id.fragment_event_info_date_header).setVisibility(View.GONE);
            	getView().findViewById(R.id.fragment_event_info_date_range).setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Handles local info pages. It is kept separate from the fragment's own listener, which
     * handles only the event item.
     */
    private final ContentLoaderListener mLocalInfoListner = new ContentLoaderListener() 
    {
        @Override
        public void onError(RestError error) 
        {
        	// On failure the shared handler reports the error, then the loading row and the
        	// section are hidden. Exceptions, such as a missing view, are printed and swallowed.
        	try
        	{
        			GeneralUtils.handleContentLoaderError(getActivity(), error);
            		LinearLayout loadingView = (LinearLayout)getView().findViewById(R.id.event_confrence_local_info_loading);
                    LinearLayout event_local_info_layout = (LinearLayout)getView().findViewById(R.id.event_local_info_layout);
                    if(loadingView!=null)
                    {
                			loadingView.setVisibility(View.GONE);
                			event_local_info_layout.setVisibility(View.GONE);
                    }
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
            
        }

        @Override
        public void onLoaderReset() 
        {
        	
        	
        }

        @Override
        public void onLoaderFinished(ContentResponse response) 
        {
        	try
        	{
	        	
	        	Cursor cursor = response.getCursor();
	          	
	          	getView().findViewById(R.id.event_confrence_local_info_loading).setVisibility(View.GONE);
	        	
	        	LinearLayout localInfoList = (LinearLayout)getView().
	          				findViewById(R.id.fragment_event_local_info_list);
	            
	        	// "Load more" shows only while the stored total exceeds the rows received. With 25
	        	// rows received, the next request asks for offset 25 with the same limit.
	        	if(AcmPreferenceManager.getInstance().getConfrenceLocalInfoListCount()>cursor.getCount())
	        	{
	        		// The received row count is captured for the click handler, and this request
	        		// is keyed by mId.
	        		final int count=cursor.getCount();
	        		getView().findViewById(R.id.load_text).setVisibility(View.VISIBLE);
	        		getView().findViewById(R.id.load_text).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							getView().findViewById(R.id.load_text).setVisibility(View.GONE);
							
							// Load more replaces mLocalInfoContentLoader with a new loader for the
							// next page and routes it back into this listener.
							mLocalInfoContentLoader = ContentLoaderFactory.generateContentLoader(EventInfoFragment.this,
					                mLocalInfoListner);
					        mLocalInfoContentLoader.execute(ContentRequestGenerator
					                .generateEventLocalInfo(mId, count, DEFAULT_LIMIT, LOCAL_INFO_COLUMN_NAMES));
							
						}
					});
	        	}
	        	else{
	        		getView().findViewById(R.id.load_text).setVisibility(View.GONE);
	        	}
	        	
	          				
	          	// The list is cleared before it is filled, so a page fetched through load more
	          	// replaces the rows on screen instead of adding to them.
	          	localInfoList.removeAllViews();
	
	          	// An empty cursor hides the whole local info section.
	          	if(cursor.moveToFirst())
	          	{  		
	            	getView().findViewById(R.id.event_local_info_layout).setVisibility(View.VISIBLE);
	            	getView().findViewById(R.id.fragment_event_local_info_list).setVisibility(View.VISIBLE);
	            	int position=0;
	            	do
	            	{
			            LayoutInflater inflater = (LayoutInflater) getActivity().
			            							getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			            View mLinearView = inflater.inflate(R.layout.item_local_info, null);
			            
			            final String name = cursor.getString(cursor.getColumnIndex("name"));
			            final String location = cursor.getString(cursor.getColumnIndex("location"));
			            final String url = cursor.getString(cursor.getColumnIndex("url"));
			            
			            TextView hotelName = (TextView) mLinearView.findViewById(R.id.tv_hotelName);
			            TextView hotelAddress = (TextView) mLinearView.findViewById(R.id.tv_hotelAddress);
			            
			            hotelName.setText(name);
			            hotelAddress.setText(location);
			            
			            // The row keeps its URL in its tag. A click with no tag does nothing;
			            // otherwise it fires a plain view intent on the parsed URL.
			            mLinearView.setTag(url);
			            mLinearView.setOnClickListener(new View.OnClickListener() {
			    			
			    			@Override
			    			public void onClick(View mView) {
			    				if (mView.getTag() == null) {
			    					return;
			    				}
			    				String url = mView.getTag().toString();
			    				Intent i = new Intent(Intent.ACTION_VIEW);
			    				i.setData(Uri.parse(url));
			    				startActivity(i);
			    			}
			    		});
			            
			            
			            position=position+1;
			      
			            localInfoList.addView(mLinearView);
		        	

	            	}while (cursor.moveToNext());		          
	            	
	          	
	          	}
        		else
        		{
        			getView().findViewById(R.id.event_local_info_layout).setVisibility(View.GONE);
        		}
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }

    };

    /**
     * Handles map pages. It also starts the local info load on both success and error, so that
     * section does not depend on maps succeeding.
     */
    private final ContentLoaderListener mMapsListener = new ContentLoaderListener() 
    {
        @Override
        public void onError(RestError error) 
        {
        	try
        	{
	            GeneralUtils.handleContentLoaderError(getActivity(), error);
	            LinearLayout loadingView = (LinearLayout)getView().findViewById(R.id.event_confrence_maploading);
	            LinearLayout event_info_map_layout = (LinearLayout)getView().findViewById(R.id.event_info_map_layout);
	            if(loadingView!=null)
	            {
	            	loadingView.setVisibility(View.GONE);
	            	event_info_map_layout.setVisibility(View.GONE);
	            }
	            
	            // Local info is still requested after a maps error, starting at offset 0.
	            loadEventLocalInfo(mId, 0);
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }

        @Override
        public void onLoaderReset() 
        {

        }

        @Override
        public void onLoaderFinished(ContentResponse response) 
        {
        	try 
    		{
        		// Local info is requested before the maps cursor is processed, so it starts even
        		// if building the rows throws.
        		loadEventLocalInfo(mId, 0);
        		
				Cursor cursor = response.getCursor();
          		
          		LinearLayout loadingView = (LinearLayout)getView().findViewById(R.id.event_confrence_maploading);
          		if(loadingView!=null)
				loadingView.setVisibility(View.GONE);
				maplist = (LinearLayout) getView().
				findViewById(R.id.fragment_event_info_maps_list);
				
				// Creates the per-user, per-conference folder if it is missing, before any row
				// checks for a file in it.
				File f=Utils.getFilePath(username,conferenceId);
				 if(!f.exists())
				 {
					 f.mkdirs();
				 }
				 
				// Clears the list before adding rows, so each child index matches the position
				// written into that row's tag.
				maplist.removeAllViews();
		          	
	          	if(cursor.moveToFirst()){
		            
		            getView().findViewById(R.id.event_info_map_layout).setVisibility(View.VISIBLE);
		            getView().findViewById(R.id.fragment_event_info_maps_list).setVisibility(View.VISIBLE);
		            
		            int position=0;
		            do{	
		            	LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            	View mLinearView = inflater.inflate(R.layout.item_map_list, null);
		            	
		            	final String title = cursor.getString(cursor.getColumnIndex("title"));
		            	cursor.getString(cursor.getColumnIndex("description"));
		        		final String url = cursor.getString(cursor.getColumnIndex("url"));
		        		
	            	   TextView grade = (TextView) mLinearView.findViewById(R.id.grade);
	            	   downloadPdf = (TextView) mLinearView.findViewById(R.id.tv_mapPdf);
	            	   // The final copy lets each row's click show its own progress bar, even
	            	   // though the loading field later points at another row.
	            	   loading = (ProgressBar)mLinearView.findViewById(R.id.loading);
	            	   // the progress bar of this row, shown while its file downloads
	            	   final ProgressBar rowLoading = loading;
	            	   
	            	   grade.setText(title);
	            	   
	            	   // The file name is the text after the last '/'. For example
	            	   // ".../Hall%20A.pdf" gives "Hall%20A.pdf", and dropping "%20" gives
	            	   // "HallA.pdf" for the local lookup.
	            	   String file_name = url.substring(url.lastIndexOf('/')+1, url.length());
	
						// The external card path is used when it is non-null and non-empty;
						// otherwise internal storage is used. The click handler makes the same
						// choice, so it opens or saves the file in the same place.
						if(Utils.getExternalSdCardPath()!=null && !Utils.getExternalSdCardPath().equalsIgnoreCase(""))
						{
							// A file already on disk makes the row show "Open" and tags it with
							// the local name and FILE_EXIST. It is also recorded in the downloaded
							// files table, and any failure there is only printed.
							if ( new File(Utils.getFileFromSDCard(file_name.replace("%20", "").trim(),username,conferenceId)).exists()) 
		           	        {
								downloadPdf.setText("Open");
								downloadPdf.setTag(file_name.replace("%20", "").trim()+"$"+
    											FILE_EXIST+"$"+title+"$"+position);
								
								try {
		    						PdfFileDownload.insertIntoDownloadedFilesTable(file_name.replace("%20", "").trim(),
		    								mTitle,
		    								"pdf",
		    								"fulltext",
		    								conferenceId,
		    								"/"+username+"/"+conferenceId+"/"+
		    								file_name.replace("%20", "").trim());
		    						
		    					} catch (Exception e) {
		    						e.printStackTrace();
		    					}
		           	        }
							else
								{
									// A file not yet downloaded tags the row with its full URL, so
									// the click handler has something to download.
									downloadPdf.setText("Download");
									downloadPdf.setTag(url+"$"+
												FILE_NOT_EXIST+"$"+
												title+"$"+position);
									
								}
						}
						else
						{
							if ( new File(Utils.getFileFromInternalStorage(file_name.replace("%20", "").trim(),username,conferenceId)).exists()) 
		           	        {
								downloadPdf.setText("Open");
								downloadPdf.setTag(file_name.replace("%20", "").trim()+"$"+
    											FILE_EXIST+"$"+title+"$"+position);
								
								try {
		    						PdfFileDownload.insertIntoDownloadedFilesTable(file_name.replace("%20", "").trim(),
		    								mTitle,
		    								"pdf",
		    								"fulltext",
		    								conferenceId,
		    								"/"+username+"/"+conferenceId+"/"+
		    								file_name.replace("%20", "").trim());
		    						
		    					} catch (Exception e) {
		    						e.printStackTrace();
		    					}
		           	        }
							else
								{
									downloadPdf.setText("Download");
									downloadPdf.setTag(url+"$"+
												FILE_NOT_EXIST+"$"+
												title+"$"+position);
									
								}
						}
	            	
	            	   downloadPdf.setOnClickListener(new View.OnClickListener() 
							{				
								@Override
								public void onClick(View v) 
								{
									// Parses the tag: the first token is a URL or local name, the
									// second is the status, and the third (the title) is skipped.
									// The position comes from the text after the last '$'; for
									// example "u/a.pdf$0$Hall$2" gives "u/a.pdf", "0" and 2.
									String fileData=v.getTag().toString();
									StringTokenizer st = new StringTokenizer(fileData,"$");
									String fileName=st.nextToken();
									String fileStatus=st.nextToken();
									st.nextToken();
									int pos=Integer.parseInt(fileData.substring(fileData.lastIndexOf('$')+1));
									
									if(fileStatus.equalsIgnoreCase(FILE_NOT_EXIST))
									{	
										// The target name is the URL's last path segment with
										// "%20" removed, matching the name checked when the row
										// was built.
										String file_name = fileName.substring(fileName.lastIndexOf('/')+1, fileName.length());
										
										// When offline, only the network error is shown and the
										// row stays unchanged. When online, the button is hidden,
										// this row's bar is shown, and the download is given the
										// row position so setResult can find the row again.
										if(GeneralUtils.isOnline(getActivity()))
			        					{
											rowLoading.setVisibility(View.VISIBLE);
											v.setVisibility(View.GONE);
			        						if(Utils.getExternalSdCardPath()!=null && !Utils.getExternalSdCardPath().equalsIgnoreCase(""))
					   	    				 {
					   	    						new PdfFileDownload(fileName, getActivity(), EventInfoFragment.this,Utils.getFileFromSDCard(file_name.replace("%20", "").trim(),username,conferenceId),
					   		    	    				0,pos,
					   		    	    				file_name.replace("%20", ""),conferenceId,username,mTitle).execute();
					   	    				 }
					   	    				else
					   	    				{
					   	    						new PdfFileDownload(fileName, getActivity(), EventInfoFragment.this,Utils.getFileFromInternalStorage(file_name.replace("%20", ""),username,conferenceId),
					   		    	    				0,pos,
					   		    	    				file_name.replace("%20", ""),conferenceId,username,mTitle).execute();
					   	    				 }
											
			        					}
			        					else{
			        						handleNoNetwork();
			        					}
									}
									else
									{	File file;
										if(Utils.getExternalSdCardPath()!=null && !Utils.getExternalSdCardPath().equalsIgnoreCase(""))
			   	    		 			{
			   	    				 			file = new File(Utils.getFileFromSDCard(fileName,username,conferenceId));
			   	    		 			}
			   	    				 	else
			   	    				 	{
			   	    				 			file = new File(Utils.getFileFromInternalStorage(fileName,username,conferenceId));
			   	    				 	}
										
										
										 Uri fileUri = Uri.fromFile(file);
									    
										 MimeTypeMap mime = MimeTypeMap.getSingleton();
										 
										 Intent intent = new Intent();
										 intent.setAction(Intent.ACTION_VIEW);
										 intent.setDataAndType(fileUri, mime.getMimeTypeFromExtension("pdf"));
										 Toast.makeText(getActivity(), "Opening file...", Toast.LENGTH_SHORT).show();
									    
									    getActivity().startActivity(Intent.createChooser(intent, "View in..."));
									}
										
									
								}
							});
	            	     // Positions start at 0 and go up by one per added row, so they equal the
	            	     // child indexes in maplist that setResult uses.
	            	     position=position+1;
		            	 maplist.addView(mLinearView);
		
		          
		            }while (cursor.moveToNext());
		            
	          }else{
	              // An empty maps cursor hides the whole map section.
	              getView().findViewById(R.id.event_info_map_layout).setVisibility(View.GONE);
	          }
        
        	}catch (Exception e) {
				e.printStackTrace();
			}		
        }
    };

    
    /**
     * Reacts to the no-maps broadcast by hiding the map loading row and section, then starting
     * local info at offset 0, the same follow-up as the maps error path.
     */
    private BroadcastReceiver noMapResultReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			try
        	{
				getView().findViewById(R.id.event_confrence_maploading).setVisibility(View.GONE);
	        	getView().findViewById(R.id.event_info_map_layout).setVisibility(View.GONE);
	        	loadEventLocalInfo(mId, 0); 
        	}
			catch(Exception e)
        	{
        		e.printStackTrace();
        	}
			
		}
	};
	
	/**
	 * Reacts to the no-local-info broadcast by hiding that section's loading row and the section
	 * itself.
	 */
	private BroadcastReceiver noLocalInfoReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			try
        	{
				getView().findViewById(R.id.event_confrence_local_info_loading).setVisibility(View.GONE);
	        	getView().findViewById(R.id.event_local_info_layout).setVisibility(View.GONE);
        	}
			catch(Exception e)
        	{
        		e.printStackTrace();
        	}
			
		}
	};

    /**
     * Logs the location tap with the event id, then lets the user pick an app for the geo URI.
     */
    private void openGeoIntent(Uri geoUri) {
    	
    	FlurryAnalyticsUtils.selectedConferenceLocationButton(mId);
		
    	Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
		getActivity().startActivity(Intent.createChooser(intent, "View in..."));
    }
    
    /**
     * On SDK 14 and later the lookup uses CalendarContract instances; earlier versions use the raw
     * instances URI. Both match the title "acronym: title" with HTML stripped, restricted to
     * all-day events.
     */
    private boolean isExistingEvent(String acronym, 
    								String title, 
    								String description, 
    								String startDate, 
    								String endDate,
    								long utcOffsetSeconds) {
       	boolean exists = (Build.VERSION.SDK_INT >= 14) ?
    			queryForEvent(acronym, title, description, startDate, endDate, utcOffsetSeconds) :
    			queryForEventDeprecated(acronym, title, description, startDate, endDate, utcOffsetSeconds); 
	    	
        return exists;
    }

    private boolean queryForEvent(String acronym, 
    							  String title, 
    							  String description, 
    							  String startDate, 
    							  String endDate, 
    							  long utcOffsetSeconds) {
    	
        ContentResolver cr = getActivity().getContentResolver();

        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        Logger.d("CONTENT_URI: " + CalendarContract.Instances.CONTENT_URI);
        
        // The range from Long.MIN_VALUE to Long.MAX_VALUE lets instances at any time match.
        ContentUris.appendId(builder, Long.MIN_VALUE);
        ContentUris.appendId(builder, Long.MAX_VALUE);

        Uri eventUri = builder.build();
        
        String conference = HtmlTextUtils.stripOutHtml(acronym) + ": "
        		+  HtmlTextUtils.stripOutHtml(title);
        
        // The all-day flag is passed as the argument "1"; the older variant writes it directly
        // into the selection.
        String[] selectionArgs = new String[] {conference, "1"};
        Cursor cursor = cr.query(eventUri, EVENT_PROJECTION, "title=? AND allDay=?", selectionArgs, null);

        // Returns true when at least one matching instance exists.
        return cursor.moveToFirst();
    }
    
	private boolean queryForEventDeprecated(String acronym, 
			  								String title, 
			  								String description, 
			  								String startDate, 
			  								String endDate, 
			  								long utcOffsetSeconds) {
    	
	    ContentResolver cr = getActivity().getContentResolver();
	
	    Uri.Builder builder = Uri.parse("content://com.android.calendar/instances/when").buildUpon();
	    ContentUris.appendId(builder, Long.MIN_VALUE);
	    ContentUris.appendId(builder, Long.MAX_VALUE);
	
	    Uri eventUri = builder.build();
	    
	    String conference = HtmlTextUtils.stripOutHtml(acronym) + ": "
	    		+  HtmlTextUtils.stripOutHtml(title);
	    
	    String selection = "title=? AND allDay=1";
	    String[] selectionArgs = new String[] {conference};
	    Cursor cursor = cr.query(eventUri, EVENT_PROJECTION, selection, selectionArgs, null);
	
	    return cursor.moveToFirst();
    }
    
	/**
	 * The event title is built in the same "acronym: title" form that isExistingEvent searches
	 * for, so an inserted event is found on the next tap.
	 */
	@SuppressLint("NewApi")
	private void openCalendarIntent(Cursor cursor, 
    								String description, 
    								String facility,
    								String address,
    								String cityCountry,
    								String startDate,
    								String endDate,
    								long utcOffsetMiliSeconds) {
    	String acronym = cursor.getString(cursor.getColumnIndex("acronym"));
    	String title = cursor.getString(cursor.getColumnIndex("title"));
    	
    	String eventTitle = HtmlTextUtils.stripOutHtml(acronym) + ": " + HtmlTextUtils.stripOutHtml(title);
    	// Location joins facility, address and city/country with ", ", for example "Hall, 1 Main
    	// St, Springfield, USA".
    	String location = HtmlTextUtils.stripOutHtml(facility) + ", " + HtmlTextUtils.stripOutHtml(address) + ", " + HtmlTextUtils.stripOutHtml(cityCountry);
    	
		Logger.d("startDate: " + DateUtils.getDateTimeInMilis(startDate, utcOffsetMiliSeconds) + ", endDate: " + DateUtils.getDateTimeInMilis(endDate, utcOffsetMiliSeconds));
		
        // On SDK 14 and later an ACTION_INSERT intent uses the CalendarContract extras and the
        // device time zone; earlier versions use ACTION_EDIT with the event item type and plain
        // keys. Both mark the event as all day.
        if (Build.VERSION.SDK_INT >= 14) {
			Intent intent = new Intent(Intent.ACTION_INSERT);
        	intent.setData(CalendarContract.Events.CONTENT_URI);
        	intent.putExtra(CalendarContract.Events.TITLE, eventTitle);
        	intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
        	intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        	intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, DateUtils.getDateTimeInMilis(startDate, utcOffsetMiliSeconds));
        	intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, DateUtils.getDateTimeInMilis(endDate, utcOffsetMiliSeconds));   	        	
        	intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true);
        	intent.putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        	intent.putExtra(CalendarContract.Events.EVENT_END_TIMEZONE, TimeZone.getDefault().getID());
        	startActivity(intent);
        } else {
	        Intent intent = new Intent(Intent.ACTION_EDIT);
	        intent.setType("vnd.android.cursor.item/event");
	        intent.putExtra("beginTime", DateUtils.getDateTimeInMilis(startDate, utcOffsetMiliSeconds));
	        intent.putExtra("endTime", DateUtils.getDateTimeInMilis(endDate, utcOffsetMiliSeconds));
	        intent.putExtra("title", eventTitle);
	        intent.putExtra("description", description);
	        intent.putExtra("eventLocation", location);
	        intent.putExtra("allDay", true);
	        startActivity(intent);
        }
	}
	
	/**
	 * With coordinates 40.5 and -3.2 this gives "geo:40.5,-3.2?q=40.5,-3.2". When both are 0 it
	 * gives "geo:0,0?q=" followed by the encoded venue, address and city joined by '+', with nulls
	 * treated as empty. URLEncoder turns spaces into '+', so "Main Hall" becomes "Main+Hall".
	 */
	private Uri getGeoUri(double lat, double lng, String venue, String address, String city, String country) {
        
		StringBuilder geoUriString = new StringBuilder();
        if ((lat == 0) && (lng == 0)) {
            try {
            	geoUriString.append("0,0?q=");
                geoUriString.append(URLEncoder.encode(venue == null ? "" : venue, "UTF-8"));
                geoUriString.append("+");
                geoUriString.append(URLEncoder.encode(address == null ? "" : address, "UTF-8"));
                geoUriString.append("+");
                geoUriString.append(URLEncoder.encode(city == null ? "" : city, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
        	geoUriString.append(lat);
        	geoUriString.append(",");
        	geoUriString.append(lng);
        	geoUriString.append("?q=");
        	geoUriString.append(lat);
        	geoUriString.append(",");
        	geoUriString.append(lng);
        }
		return Uri.parse("geo:" + geoUriString.toString());
	}
	
	/**
	 * Tries the market scheme first; if no activity handles it, falls back to the web details page
	 * for the same package.
	 */
	private void getAppFromPlayStore(String package_name)
	{
		try {
			getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + package_name)));
		} catch (ActivityNotFoundException best_anfe) {
			getActivity().startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id="
							+ package_name)));
		}
	}
	
	/**
	 * Scans the installed packages for names whose lowercase form contains appname. Any TYPE other
	 * than the reader type leaves appname empty, which every name contains, so all packages are
	 * returned. Any exception returns null.
	 */
	private ArrayList<String> findPackageInfo(int TYPE) 
	{

		try{
			ArrayList<String> res = new ArrayList<String>();        

			List<PackageInfo> packs = getActivity().getPackageManager().getInstalledPackages(0);
			String appname="";
			if(TYPE==TYPE_FIND_ADOBE_READER)
			{
				appname="com.adobe.reader";
			}
			for(int i=0;i<packs.size();i++){
				PackageInfo pi = packs.get(i);
				if(pi.packageName.toString().toLowerCase().contains(appname))
				{
					res.add(pi.packageName);
				}
			}

			return res; 
		}
		catch (Exception e) {
				return null;        	  
		}
	}

	/**
	 * Download callback. Only result 0 is handled: the row at child index "index" hides its bar,
	 * shows its button as "open", and gets a FILE_EXIST tag, so its next click opens the file. Any
	 * other result is ignored.
	 */
	@Override
	public void setResult(Integer index, int result, String url, String fileName, String fileTitle) {
		
		switch (result) {
		case 0:
			    loading.setVisibility(View.GONE);
			    View v=maplist.getChildAt(index);
				TextView tv=(TextView)v.findViewById(R.id.tv_mapPdf);
				ProgressBar mloading=(ProgressBar)v.findViewById(R.id.loading);
				mloading.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				
				tv.setText("open");
				// The file name from the callback becomes the tag's first token; the open path
				// resolves it in the chosen storage.
				tv.setTag(fileName+"$"+
						FILE_EXIST+"$"+fileTitle+"$"+index);
				
			break;

		default:
			break;
		}
	}
	
	
	

	/**
	 * if no internet
	 */
	private void handleNoNetwork(){
		// Wraps NETWORK_ERROR in an AcmRestError and sends it through the same handler that loader
		// errors use.
		AcmRestError error = new AcmRestError(AcmRestError.Codes.NETWORK_ERROR);
		GeneralUtils.handleContentLoaderError(getActivity(), error);
	}

}
