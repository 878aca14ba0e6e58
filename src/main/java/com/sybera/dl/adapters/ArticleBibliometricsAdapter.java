package com.sybera.dl.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.models.adapter.ArticleBibliometricsBibliometricsItem;
import com.sybera.dl.models.adapter.ArticleBibliometricsCitationsItem;
import com.sybera.dl.models.adapter.ArticleBibliometricsItem;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;

import java.util.ArrayList;

/**
 * List adapter with a bibliometrics section followed by a citations section. Rows are the
 * bibliometrics list and then the citations list, joined end to end. While a section is shown, its
 * list starts with that section's header item.
 */
public class ArticleBibliometricsAdapter extends ArrayAdapter<ArticleBibliometricsItem> {
	
	private static final int HEADER = 1;
	private static final String BIBLIOMETRICS = "Bibliometrics";
	private static final String CITED_BY = "Cited by";
	
	private ArrayList<ArticleBibliometricsItem> mBibliometricsList;
	private ArrayList<ArticleBibliometricsItem> mCitationsList;

	public ArticleBibliometricsAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		
		mBibliometricsList = new ArrayList<ArticleBibliometricsItem>();
		mCitationsList = new ArrayList<ArticleBibliometricsItem>();
		
	}
	
	/**
	 * ListView hands back only a recycled view of the same view type, so a layout is inflated once
	 * per new view. Every bind must then reset whatever it changes. Spinner rows have static
	 * content and are not bound.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		//Determine the type of view we're dealing with (possibly spinner)
		int viewType = getItemViewType(position);
		
		if (convertView == null) {
			/* Due to the increased number of layouts resources we need to get the layout resource id
			 * beforehand which we pass to the inflater
			 */
			int layoutId = 0;
			
			LayoutInflater inflater = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if (viewType == ArticleBibliometricsItem.ArticleBibliometricsItemType.HEADER.ordinal()) {
				layoutId = R.layout.list_item_header;
			} else if (viewType == ArticleBibliometricsItem.ArticleBibliometricsItemType.BIBLIOMETRICS.ordinal()) {
				layoutId = R.layout.view_bibliometrics;
			} else if (viewType == ArticleBibliometricsItem.ArticleBibliometricsItemType.CITATIONS.ordinal()) {
				layoutId = R.layout.list_item_citation;
			} else if (viewType == ArticleBibliometricsItem.ArticleBibliometricsItemType.SPINNER.ordinal()) {
				layoutId = R.layout.loading_item;
			}
			
			convertView = inflater.inflate(layoutId, null);
		}
				            
        if (viewType == ArticleBibliometricsItem.ArticleBibliometricsItemType.HEADER.ordinal()) {
        	setHeaderRow(position, convertView);
        }
        else if (viewType == ArticleBibliometricsItem.ArticleBibliometricsItemType.BIBLIOMETRICS.ordinal()) {
        	setBibliometricsRow(position, convertView);
        }
        else if (viewType == ArticleBibliometricsItem.ArticleBibliometricsItemType.CITATIONS.ordinal()) {
        	setCitationsRow(position, convertView);
        }
        		
		return convertView;
	}
	
	private void setHeaderRow(int position, View convertview) {
		
		TextView headerView = (TextView)convertview.findViewById(R.id.title);
		String headerString = ((ArticleBibliometricsHeaderItem) getItem(position)).getText();
		headerView.setText(headerString);
		
	}
	
	/**
	 * view_bibliometrics holds both the data container and a loading indicator. A data row always
	 * shows the container and hides the indicator, even in a recycled view. Only the download
	 * counts and the citation count are filled in below.
	 */
	private void setBibliometricsRow(int position, View convertView) {
		convertView.findViewById(R.id.bibliometric_container).setVisibility(View.VISIBLE);
		convertView.findViewById(R.id.bibliometrics_loading).setVisibility(View.GONE);
		
		//TODO -
		//following lines need to go and be replaced w/ code that shows all bibliometric data, not
		//just the dl node
		showOnlyDlNodeBibliometric(convertView);
		
		//get the item from the list
		ArticleBibliometricsBibliometricsItem item = (ArticleBibliometricsBibliometricsItem) getItem(position);
		
		//six weeks downloads
		int download6wInt = item.getDownloads6w();
		TextView download6wView = (TextView) convertView.findViewById(R.id.bibliometric_download6w);
		GeneralUtils.setIntToView(download6wInt, download6wView);
		
		//12 months downloads
		int download12mInt = item.getDownloads12m();
		TextView download12mView = (TextView) convertView.findViewById(R.id.bibliometric_download12m);
		GeneralUtils.setIntToView(download12mInt, download12mView);
		
		//all downloads
		int downloadAllInt = item.getDownloadsAll();
		TextView downloadAllView = (TextView) convertView.findViewById(R.id.bibliometric_downloadAll);
		GeneralUtils.setIntToView(downloadAllInt, downloadAllView);
		
		//citation count
		int citedCountInt = item.getCitedCount();
		TextView citedCountTextView = (TextView) convertView.findViewById(R.id.bibliometric_article_citedCnt);
		GeneralUtils.setIntToView(citedCountInt, citedCountTextView);
	}
	
	/**
	 * The root of list_item_citation must be a TextView, because convertView itself is cast to
	 * one. The text, enabled state and colour are set only when the citation string is non-empty.
	 */
	private void setCitationsRow(int position, View convertView) {
		ArticleBibliometricsCitationsItem item = (ArticleBibliometricsCitationsItem) getItem(position);
		
        String citationString = item.getCitationString();
		
		if (!TextUtils.isEmpty(citationString)) {
			
			//set the citation text and enabled state
			TextView citationView = (TextView)convertView;
			citationView.setText(HtmlTextUtils.stripOutHtml(citationString));
			
			convertView.setEnabled(item.isClickable());
			
			//set the color of the text to indicate if the citation is enabled or not
			Resources resources = convertView.getContext().getResources();
			int textColour;
			
			// The colour follows clickability, and isEnabled(position) reads the same flag, so the
			// row's look and the list's click handling agree.
			if (item.isClickable()) {
				textColour = resources.getColor(R.color.dl_text_color);
			} else {
				textColour = resources.getColor(R.color.dl_light_grey_pressed);
			}
			
			citationView.setTextColor(textColour);
			
		}
	}
	
	/**
	 * Returns to the loading state: the bibliometrics header plus a spinner, and only the header
	 * for citations. getCount becomes 3.
	 */
	public void setInitialList() {
		
		//first, clear the lists
		mBibliometricsList.clear();
		mCitationsList.clear();
		
		//immediately after calling this, we know we'll need the bibliometrics & citations headers
		//and the bibliometrics spinner right off the bat as we'll be firing requests for data
		mBibliometricsList.add(new ArticleBibliometricsHeaderItem(BIBLIOMETRICS));
		mBibliometricsList.add(new ArticleBibliometricsSpinnerItem());
		
		//we've got the header:
		mCitationsList.add(new ArticleBibliometricsHeaderItem(CITED_BY));
		
		notifyDataSetChanged();
	}
	
	/**
	 * Clearing drops the spinner, and the header is re-added so it stays first. items must not be
	 * null, because ArrayList.addAll throws on null. An empty list leaves just the header row.
	 */
	public void setBibliometricsList(ArrayList<ArticleBibliometricsItem> items) {
		
		mBibliometricsList.clear();
		mBibliometricsList.add(new ArticleBibliometricsHeaderItem(BIBLIOMETRICS));
		mBibliometricsList.addAll(items);
		
		notifyDataSetChanged();
	}
	
	public void setCitationsList(ArrayList<ArticleBibliometricsItem> items) {
		
		mCitationsList.clear();
		mCitationsList.add(new ArticleBibliometricsHeaderItem(CITED_BY));
		mCitationsList.addAll(items);
		
		notifyDataSetChanged();
	}
	
	/**
	 * This drops the header too, so the whole section disappears and the citation rows move up to
	 * start at position 0.
	 */
	public void setNoBibliometricsList() {
		
		mBibliometricsList.clear();
		
		notifyDataSetChanged();
	}
	
	public void setNoCitationsList() {
		
		mCitationsList.clear();
		
		notifyDataSetChanged();
	}
	
	/**
	 * Positions map onto the bibliometrics list first, then the citations list. With 2
	 * bibliometrics entries and 3 citation entries, positions 0-1 read the first list, and
	 * positions 2-4 map to citation indexes 0-2. A position past both lists returns a new spinner
	 * item, which getCount never counts.
	 */
	public ArticleBibliometricsItem getItem(int position) {
		
		ArticleBibliometricsItem item;
		
		//are we dealing with a bibliometrics item?
		if (position < mBibliometricsList.size()) {
			item = mBibliometricsList.get(position);
		}
		else if ( position < (mBibliometricsList.size() + mCitationsList.size())) {
			//we're dealing with a citation, but we'll need to get the citation
			//adjusted position for that
			int adjustedPosition = position - mBibliometricsList.size();
			item = mCitationsList.get(adjustedPosition);
		}
		//if we make it this far, then we need to be dealing with the citation spinner
		else
		{
			item = new ArticleBibliometricsSpinnerItem();
		}
		
		return item;
	}
	
	/**
	 * Returning false makes ListView ask isEnabled for each position, so header and spinner rows,
	 * which are never clickable, cannot be selected.
	 */
	@Override
	public boolean areAllItemsEnabled()
	{
		return false;
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		return getItem(position).isClickable();
	}
	
	/**
	 * The value must lie in 0..getViewTypeCount()-1, because getView compares it against the item
	 * type ordinals.
	 */
	@Override
	public int getItemViewType(int position)
	{
		return getItem(position).getViewType();
	}
	
	@Override
	public int getViewTypeCount()
	{
		/* We derive the view type count by taking all the 
		 *view types and returning a count
		 */
		return ArticleBibliometricsItem.ArticleBibliometricsItemType.values().length;
	}
	
	@Override
	public int getCount()
	{
		//the list count is the combination of the two lists's sizes
		return mBibliometricsList.size() + mCitationsList.size();
	}
	
	//returns the number of actual citation items in the list
	public int getCitationsCount() {
		
		//NOTE: we need to subtract 1 b/c of the citations header item in the list, this is not an actual
		//citation
		int count = mCitationsList.size();
		
		// An empty list stays 0. A header with 3 citations gives 3, and the header alone, as right
		// after setInitialList, gives 0.
		if (count > 0) {
			count--;
		}
		return count;
	}
	
	/**
	 * Section title row. It is never clickable, so isEnabled reports false for its position.
	 */
	public class ArticleBibliometricsHeaderItem extends ArticleBibliometricsItem
	{
		private String mText;
		
		public ArticleBibliometricsHeaderItem(String text)
		{
			mText = text;
		}
		
		public String getText()
		{
			return mText;
		}

		@Override
		protected ArticleBibliometricsItemType getItemType() {
			return ArticleBibliometricsItemType.HEADER;
		}
		
		public boolean isClickable() {
			return false;
		}
		
	}
	
	/**
	 * Placeholder row while bibliometrics load. Its layout needs no binding.
	 */
	public class ArticleBibliometricsSpinnerItem extends ArticleBibliometricsItem {

		@Override
		protected ArticleBibliometricsItemType getItemType() {
			return ArticleBibliometricsItemType.SPINNER;
		}
		
		public boolean isClickable() {
			return false;
		}
	}
	
	/**
	 * Hides every field of view_bibliometrics except the download counts and the citation count.
	 * Nothing here makes these views visible again, so they stay hidden in a recycled view.
	 */
	private void showOnlyDlNodeBibliometric(View convertView) {
		
			//  Download Statistics
			convertView.findViewById(R.id.pulldown_bibliometrics_title).setVisibility(View.GONE);
					    	
			//  Publication Years
			convertView.findViewById(R.id.bibliometric_pubYears).setVisibility(View.GONE);
			convertView.findViewById(R.id.bibliometric_pubYears_label).setVisibility(View.GONE);

			//  A line after Publication years
			convertView.findViewById(R.id.separator_pubYears).setVisibility(View.GONE);
			    	
			//  Separator for Publication Count
			convertView.findViewById(R.id.separator_publication_count).setVisibility(View.GONE);

			//  Publication Count
			convertView.findViewById(R.id.bibliometric_publication_count).setVisibility(View.GONE);
			convertView.findViewById(R.id.bibliometric_publication_count_label).setVisibility(View.GONE);
			    	
			//  A line after Available for Download
			convertView.findViewById(R.id.separator_avail_for_download).setVisibility(View.GONE);

			//  Available for Download
			convertView.findViewById(R.id.bibliometric_avail_for_download).setVisibility(View.GONE);
			convertView.findViewById(R.id.bibliometric_avail_for_download_label).setVisibility(View.GONE);

			//  A line after Average Citations Per Article
			convertView.findViewById(R.id.separator_average_citing).setVisibility(View.GONE);

			//  The average citations per article
			convertView.findViewById(R.id.bibliometric_average_citing).setVisibility(View.GONE);
			convertView.findViewById(R.id.bibliometric_average_citing_label).setVisibility(View.GONE);
			
			//  A line after Average downloads per article per year
			convertView.findViewById(R.id.separator_average_download).setVisibility(View.GONE);

			//  Average downloads per article per year
			convertView.findViewById(R.id.bibliometric_average_download).setVisibility(View.GONE);
			convertView.findViewById(R.id.bibliometric_average_download_label).setVisibility(View.GONE);

			//  A line after the long term citations
			convertView.findViewById(R.id.separator_long_citedCnt).setVisibility(View.GONE);
			    	
			//  Long term citations
			convertView.findViewById(R.id.bibliometric_long_citedCnt).setVisibility(View.GONE);
			convertView.findViewById(R.id.bibliometric_long_citedCnt_label).setVisibility(View.GONE);

	} //end of showOnlyDlNodeBibliometric
}
