package com.sybera.dl.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.models.adapter.ArticleAuthorItem;
import com.sybera.dl.models.adapter.ArticleCreditItem;
import com.sybera.dl.models.adapter.ArticlePublisherItem;
import com.sybera.dl.models.adapter.ArticleSponsorItem;
import com.sybera.dl.models.adapter.CreditHeaderItem;
import com.sybera.dl.utils.HtmlTextUtils;
import com.xtremelabs.imageutils.ImageLoader;

import java.util.ArrayList;

/**
 * List adapter with publisher, sponsor and author sections, joined in that order. While a section
 * is shown, its list holds that section's header first, followed by either a spinner or the data
 * items.
 */
public class ArticleCreditsAdapter extends ArrayAdapter<ArticleCreditItem> {

	private static final String PUBLISHER = "Publisher";
	private static final String SPONSORS = "Sponsors";
	private static final String AUTHORS = "Author(s)";

	/*
	 * Here is the initial ordering of everything (one after the other).
	 * 
	 * 1. Credit Row Header (Publisher)
	 * 2. 1 loading spinner (publishers)
	 * 3. Credit Row Header (Sponsors)
	 * 4. 1 loading spinner (sponsors)
	 * 5. Credit Row Header (Authors)
	 * 6. 1 loading spinner (authors) 
	 * 
	 * Note that you can have several of each content type. Thus, 0..n publisher data items,
	 * 0..n sponsor data items and 0..n author data items. There can be up to 3 spinners 
	 * which will denote that we are waiting for a particular piece of data. They will all
	 * disappear at the end.
	 */
	
	/* We'll have three array lists that contain the
	 *  various types of items
	 */
	private ArrayList<ArticleCreditItem> mPublisherData;
	private ArrayList<ArticleCreditItem> mSponsorData;
	private ArrayList<ArticleCreditItem> mAuthorData;
	
	private ImageLoader mImageLoader;
	
	public ArticleCreditsAdapter(Context context, int textViewResourceId, ImageLoader imageLoader) {
		super(context, textViewResourceId);

        mPublisherData = new ArrayList<ArticleCreditItem>();
        mSponsorData = new ArrayList<ArticleCreditItem>();
        mAuthorData = new ArrayList<ArticleCreditItem>();
        
        mImageLoader = imageLoader;
	}

	/**
	 * A recycled view arrives only for the same view type, so a layout is inflated once per new
	 * view. Each row setter must set visibility and colour in both branches. Spinner rows have
	 * nothing to bind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        //check to see if convertView is null
        if (convertView == null) {
        	
        	/* Due to the increased number of layouts resources we need to get the layout resource id
        	 * beforehand which we pass to the inflater
        	 */
        	int layoutId = 0;
        	
            LayoutInflater inflate = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            
            if (getItemViewType(position) == ArticleCreditRowType.HEADER.ordinal()) {
            	layoutId = R.layout.list_item_header;
            } else 
            if (getItemViewType(position) == ArticleCreditRowType.PUBLISHER_ROW.ordinal()) {
                layoutId = R.layout.view_publication_info_publisher;
            } else
            if (getItemViewType(position) == ArticleCreditRowType.SPONSOR_ROW.ordinal()) {
            	layoutId = R.layout.list_item_sponsor;
            } else
            if (getItemViewType(position) == ArticleCreditRowType.AUTHOR_ROW.ordinal()) {
            	layoutId = R.layout.list_item_author;
            } else
            if (getItemViewType(position) == ArticleCreditRowType.LOADING_SPINNER_ROW.ordinal()) {
            	layoutId = R.layout.loading_item;
            }
            
            convertView = inflate.inflate(layoutId, null);
        }

        //convertView should now be filled/inflated with the corresponding template
        if (getItemViewType(position) == ArticleCreditRowType.HEADER.ordinal()) {
        	setHeaderRow(position, convertView);
        } else
        if (getItemViewType(position) == ArticleCreditRowType.PUBLISHER_ROW.ordinal()) {
        	setPublisherRow(position, convertView);
        } else
        if (getItemViewType(position) == ArticleCreditRowType.SPONSOR_ROW.ordinal()) {
        	setSponsorRow(position, convertView);
        } else 
        if (getItemViewType(position) == ArticleCreditRowType.AUTHOR_ROW.ordinal()) {
        	setAuthorRow(position, convertView);
        }

        return convertView;
	}
	
	/**
	 * A recycled view may carry the previous author's visibility and colours, so both branches set
	 * them. The cast requires an ArticleAuthorItem at every AUTHOR_ROW position.
	 */
	private void setAuthorRow(int position, View convertView) {
		
		ArticleAuthorItem item = (ArticleAuthorItem) getItem(position);
		
		String displayName = item.getDisplayName();
		String affiliation = item.getAffiliation();
		String imageUrl = item.getImageUrl();
		
		TextView displayNameView = (TextView)convertView.findViewById(R.id.author_display_name);
		displayNameView.setText(HtmlTextUtils.stripOutHtml(displayName));
		
		TextView affiliationView = (TextView)convertView.findViewById(R.id.author_affiliation);
		
		//if there's an affiliation, display it, otherwise, remove it completely
		if (!TextUtils.isEmpty(affiliation)) {
			
			affiliationView.setVisibility(View.VISIBLE);
			affiliationView.setText(HtmlTextUtils.stripOutHtml(affiliation));
			
		} else {
			affiliationView.setVisibility(View.GONE);
		}
		
		ImageView imageView = (ImageView)convertView.findViewById(R.id.author_image);
		// The loader is called on every bind so that a recycled row picks up the current author's
		// image URL.
		mImageLoader.loadImage(imageView, imageUrl);
		
		Resources resources = convertView.getContext().getResources();
		
		//set the enabled state
		convertView.setEnabled(item.isClickable());
		
		//enable or disable the rows
		if (item.isClickable()) {
			displayNameView.setTextColor(resources.getColor(R.color.dl_text_color));
			affiliationView.setTextColor(resources.getColor(R.color.dl_text_color));
		} else {
			displayNameView.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));
			affiliationView.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));
		}
	}

	/**
	 * Sponsor rows are disabled whatever the item says. The name and the abbreviation are each
	 * hidden when they are null or empty.
	 */
	private void setSponsorRow(int position, View convertView) {
        //set the sponsor row to be disabled always
        convertView.setEnabled(false);

        ArticleSponsorItem item = (ArticleSponsorItem) getItem(position);
        Resources resources = convertView.getContext().getResources();
        
        String name = item.getName();
        TextView sponsorNameView = (TextView)convertView.findViewById(R.id.sponsor_name);
        
        if (!TextUtils.isEmpty(name)) {
        	sponsorNameView.setText(HtmlTextUtils.stripOutHtml(name));
        	//for now, we disable all the items
            sponsorNameView.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));
        	sponsorNameView.setVisibility(View.VISIBLE);
        } else {
        	sponsorNameView.setVisibility(View.GONE);
        }
        
        //set the abbreviation if it exists
		String abbr = item.getAbbr();

		TextView sponsorAbbrView = (TextView)convertView.findViewById(R.id.sponsor_abbr);
        
		if (!TextUtils.isEmpty(abbr)) {
			//for now, we disable all the items
			sponsorAbbrView.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));
			sponsorAbbrView.setVisibility(View.VISIBLE);
			sponsorAbbrView.setText(HtmlTextUtils.stripOutHtml(abbr));
		} 
		else {
			sponsorAbbrView.setVisibility(View.GONE);
		}
	}

	/**
	 * The cast requires a CreditHeaderItem at every HEADER-typed position.
	 */
	private void setHeaderRow(int position, View convertView) {

		TextView headerView = (TextView) convertView.findViewById(R.id.title);
		String headerText = ((CreditHeaderItem) getItem(position)).getHeaderText();
		headerView.setText(headerText);
		
		//disable the click events for headers
		convertView.setOnClickListener(null);

	}

	/**
	 * Publisher rows are always disabled. The name and cite views are each shown only when their
	 * text is non-empty, and are always greyed.
	 */
	private void setPublisherRow(int position, View convertView) {
        ArticlePublisherItem item = (ArticlePublisherItem) getItem(position);

        //disable the publisher row
        convertView.setEnabled(false);
        
        //publisher name
        TextView nameView = (TextView)convertView.findViewById(R.id.publisher_name);
        String publisherName = item.getPublisherName();
        
        //if there is a publisher, we want to display it, otherwise, completely remove the view
        if (!TextUtils.isEmpty(publisherName)) {
            nameView.setVisibility(View.VISIBLE);
            nameView.setText(HtmlTextUtils.stripOutHtml(publisherName));
        } else {
            nameView.setVisibility(View.GONE);
        }
        
        //publisher cite
        TextView citeView = (TextView) convertView.findViewById(R.id.publisher_cite);
        String publisherCite = item.getPublisherCite();
        
        //if there is a publisher cite, we want to display it, otherwise, completely remove the view
        if (!TextUtils.isEmpty(publisherCite)) {
            citeView.setVisibility(View.VISIBLE);
            citeView.setText(HtmlTextUtils.stripOutHtml(publisherCite));
        } else {
            citeView.setVisibility(View.GONE);
        }

        //set the color to a light grey
        Resources resources = convertView.getContext().getResources();
        nameView.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));
        citeView.setTextColor(resources.getColor(R.color.dl_gray_disabled_item));


        
	}

	/**
	 * Positions run through the publisher, sponsor and author lists in turn. After setInitial each
	 * list holds 2 rows: positions 0-1 are publisher, 2-3 are sponsor, and 4-5 are author.
	 * Position 3 is sponsor index 1, its spinner. A position past all three lists returns a new
	 * spinner item, which getCount never counts.
	 */
	@Override
	public ArticleCreditItem getItem(int position) {

		/* We need to first determine where the position lies
		 * in the above row assignments. Need to check if the 
		 * position lies in either publisher, sponsor or author.
		 * Things are just offset by the position of the header
		 */
		ArticleCreditItem item;
		
		if (position < mPublisherData.size()) {
			//lie within the publisher data
			item = mPublisherData.get(position);
		}
		else if ((position) < (mPublisherData.size() + mSponsorData.size())) {
			//we know we're dealing with a sponsor, but what index?
			int adjustedPosition = position - mPublisherData.size();
			item = mSponsorData.get(adjustedPosition);
		}
		else if ((position) < (mPublisherData.size() + mSponsorData.size() + mAuthorData.size())) {
			//we know we're dealing with an author, but what index?
			int adjustedPosition = position - (mPublisherData.size() + mSponsorData.size());
			item = mAuthorData.get(adjustedPosition);
		} else {
			//if we made it this far, we're dealing with a credit loading spinner row.
			item = new ArticleCreditLoadingSpinnerItem();
		}
		
		return item;
	}
	
	/* Returns the view type of the item at the given position
	 */
	@Override
    public int getItemViewType(int position) {
		
		// The value must fall within 0..getViewTypeCount()-1, matching the ArticleCreditRowType
		// ordinals that getView compares against.
		return getItem(position).getViewType();
    }
	
	/**
	 * Headers and spinners are real entries in the three lists, so they are included in this
	 * count.
	 */
	@Override
	public int getCount() {
		return mPublisherData.size() + mSponsorData.size() + mAuthorData.size();
	}

	@Override
    public int getViewTypeCount() {
        /* We derive the view type count by taking all the 
         *view types and returning a count
         */
        return ArticleCreditRowType.values().length;
    }
	
	/**
	 * Appends without clearing, so it expects empty lists, as right after construction. Afterwards
	 * getCount is 6.
	 */
	public void setInitial() {
		//initially, we don't know how many publishers, sponsors or authors we could have.
		//therefore, we populate just headers and loading spinners for the initial view.
		mPublisherData.add(new CreditHeaderItem(PUBLISHER));
		mPublisherData.add(new ArticleCreditLoadingSpinnerItem());
		
		mSponsorData.add(new CreditHeaderItem(SPONSORS));
		mSponsorData.add(new ArticleCreditLoadingSpinnerItem());
		
		mAuthorData.add(new CreditHeaderItem(AUTHORS));
		mAuthorData.add(new ArticleCreditLoadingSpinnerItem());
		
		notifyDataSetChanged();
	}
	
	/**
	 * Sponsor and author rows move up by the removed count, so sponsors start at position 0.
	 */
	public void setNoPublishers() {
		//hide the loading spinner and the publisher header
		mPublisherData.clear();
		notifyDataSetChanged();
	}

	/**
	 * Clearing drops the spinner, and the header goes back in first so it stays at the top of the
	 * section. items must not be null, because ArrayList.addAll throws on null. An empty list
	 * leaves only the header.
	 */
	public void setPublisherList(ArrayList<ArticlePublisherItem> items) {
		
		//we need to replace the loading spinner with actual publisher data
		
		//we still need a publisher header, so we insert it at the front of the list after clearing
		mPublisherData.clear();
		mPublisherData.add(new CreditHeaderItem(PUBLISHER));
		mPublisherData.addAll(items);	
		
		//set the data
		notifyDataSetChanged();
	}
	
	public void setNoSponsors() {
		//hide the loading spinner and the sponsor header
		mSponsorData.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Same rule as setPublisherList: the header first, the spinner dropped, and items must not be
	 * null.
	 */
	public void setSponsorList(ArrayList<ArticleSponsorItem> items) {
		//we still need a sponsor header, so we insert it at the front of the list after clearing
		mSponsorData.clear();
		mSponsorData.add(new CreditHeaderItem(SPONSORS));
		mSponsorData.addAll(items);	
		
		//set the data
		notifyDataSetChanged();
	}
	
	/**
	 * Same rule as setPublisherList: the header first, the spinner dropped, and items must not be
	 * null.
	 */
	public void setAuthorList(ArrayList<ArticleAuthorItem> items) {
		//we still need the authors header, we insert it at the front of the author list
		mAuthorData.clear();
		mAuthorData.add(new CreditHeaderItem(AUTHORS));
		mAuthorData.addAll(items);
		
		//set the data
		notifyDataSetChanged();
	}
	
	
	/**
	 * With all three sections cleared, getCount is 0.
	 */
	public void setNoAuthors() {
		//hide the loading spinner and the authors header
		mAuthorData.clear();
		notifyDataSetChanged();
	}

	/**
	 * The ordinals double as ListView view types, and values().length sets getViewTypeCount. The
	 * constants must therefore run from zero without gaps, and each new constant adds one view
	 * type.
	 */
	public enum ArticleCreditRowType
    {
    	HEADER,
    	PUBLISHER_ROW,
        SPONSOR_ROW,
        AUTHOR_ROW,
    	LOADING_SPINNER_ROW
    }
	
	/**
	 * Placeholder row while a section loads. getItem also creates one for positions past all
	 * lists. It is never clickable.
	 */
	public class ArticleCreditLoadingSpinnerItem extends ArticleCreditItem
	{
		public ArticleCreditLoadingSpinnerItem() {
			mViewType = ArticleCreditRowType.LOADING_SPINNER_ROW;
		}
		
		public boolean isClickable() {
			return false;
		}
	}
}
