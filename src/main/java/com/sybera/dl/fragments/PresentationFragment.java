/*
 * Shows one presentation as a single list built from three slices: a description row, a people
 * section grouped under role headers, and a publications section. onStart creates two extra
 * content loaders and starts three requests built from the event, meeting and presentation ids, so
 * those ids must be set first. It then fills the adapter with spinner placeholders. The
 * presentation request goes through the inherited execute, and its result fills the description
 * slice through this fragment's own onLoaderFinished and onError. The people and publication
 * requests each report to their own listener, which replaces its slice of the adapter. Clicking a
 * publication row opens that node's screen, and clicking a person row opens that person's profile.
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
import com.sybera.dl.models.DlNode;
import com.sybera.dl.models.adapter.PresentationDescriptionItem;
import com.sybera.dl.models.adapter.PresentationDlNodeItem;
import com.sybera.dl.models.adapter.PresentationHeaderItem;
import com.sybera.dl.models.adapter.PresentationItem;
import com.sybera.dl.models.adapter.PresentationPersonItem;
import com.sybera.dl.utils.ContentRequestGenerator;
import com.sybera.dl.utils.DlNodeUtils;
import com.sybera.dl.utils.GeneralUtils;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.rest.loader.ContentLoader;
import com.telrelor.rest.loader.ContentLoaderFactory;
import com.telrelor.rest.loader.ContentLoaderListener;
import com.telrelor.rest.loader.ContentResponse;
import com.telrelor.rest.models.RestError;
import com.xtremelabs.imageutils.ImageLoader;

import java.util.ArrayList;

public class PresentationFragment extends BaseLoaderSupportFragment implements AdapterView.OnItemClickListener {
    
    /**
     * Prefix for the fallback picture URL, used when a person row has an empty pictureUrl column.
     */
    private static final String PROFILE_IMAGE_BASE = "http://portalparts.acm.org/profiles/";
	/**
	 * Heading of the placeholder people section, and also the role given to any person whose role
	 * column is null or empty.
	 */
	private static final String PRESENTERS = "Presenter(s)";
	/**
	 * Heading that starts the publications section, both in the placeholder and each time
	 * setDlNodeList rebuilds the section.
	 */
	private static final String PUBLICATIONS = "Publications";
	private PresentationAdapter mAdapter;
	private String mEventId;
	private String mMeetingId;
	private String mPresentationId;
	private ListView mListView;
    /**
     * Both loaders stay null until onStart creates them, which is why onDestroyView checks them
     * before destroying.
     */
    private ContentLoader mPresentationPersonsContentLoader;
    private ContentLoader mPresentationDlNodesContentLoader;
	
	/**
	 * Builds the people slice in cursor order and adds a header only the first time a role is
	 * seen. For example, roles Author, Author, Chair give [Author(s), p1, p2, Chair, p3], while
	 * Author, Chair, Author give [Author(s), p1, Chair, p2, p3], so p3 falls under the Chair
	 * header.
	 */
	private final ContentLoaderListener mPresentationPersonsContentLoaderListener = new ContentLoaderListener() {
		@Override
		public void onLoaderReset() {
		}
		
		@Override
		public void onLoaderFinished(ContentResponse response) {
			Cursor cursor = response.getCursor();
			// An empty cursor removes the whole people section, including the placeholder header
			// and spinner.
			if (cursor.moveToFirst()) {
				ArrayList<String> roleList = new ArrayList<String>();
				ArrayList<PresentationItem> presentationItemList = new ArrayList<PresentationItem>();
				do {
					String role = cursor.getString(cursor.getColumnIndex("role"));
					// The plain "Author" value is shown as a plural heading. The empty check comes
					// next, so null and "" both become PRESENTERS.
					if ("Author".equals(role)) {
					    role = "Author(s)";
					}
                    if (TextUtils.isEmpty(role)) {
                        role = PRESENTERS;
                    }
					if (!roleList.contains(role)) {
						roleList.add(role);
						PresentationHeaderItem rowItem = new PresentationHeaderItem(role);
						presentationItemList.add(rowItem);
					}
					
					String profileId = cursor.getString(cursor.getColumnIndex("profile_id"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String affiliation = cursor.getString(cursor.getColumnIndex("affiliation"));
					String pictureUrl = cursor.getString(cursor.getColumnIndex("pictureUrl"));
					// With no direct picture URL, the URL is built from the base prefix plus the
					// encoded profile_picture_segment column.
					if (TextUtils.isEmpty(pictureUrl)) {
						String profilePictureSegment = cursor.getString(cursor.getColumnIndex("profile_picture_segment"));
						String imageUrl = HtmlTextUtils.encodeUrlSegments(profilePictureSegment);
						pictureUrl = PROFILE_IMAGE_BASE+imageUrl;
					}
					PresentationPersonItem rowItem = new PresentationPersonItem(profileId, name, affiliation, pictureUrl);
					presentationItemList.add(rowItem);
				} while (cursor.moveToNext());
				
				// The new list replaces the placeholder header and spinner entirely, so the
				// Presenter(s) heading survives only if some row maps to that role.
				mAdapter.setPersonList(presentationItemList);
			} else {
				mAdapter.setNoPersonList();
			}
		}
		
		@Override
		public void onError(RestError error) {
	        // After the error is reported, the people section is dropped instead of leaving its
	        // spinner showing.
	        GeneralUtils.handleContentLoaderError(getActivity(), error);
			mAdapter.setNoPersonList();
		}
	};
	
	/**
	 * Fills the publications slice with one row per cursor row, in cursor order. setDlNodeList
	 * puts the Publications header before these rows, while an empty cursor or an error removes
	 * the section completely.
	 */
	private final ContentLoaderListener mPresentationDlNodesContentLoaderListener = new ContentLoaderListener() {
		
		@Override
		public void onLoaderReset() {
		}
		
		@Override
		public void onLoaderFinished(ContentResponse response) {
			Cursor cursor = response.getCursor();
			if (cursor.moveToFirst()) {
				ArrayList<PresentationItem> presentationItemList = new ArrayList<PresentationItem>();
				do {
					String objectId = cursor.getString(cursor.getColumnIndex("objectId"));
					String typeDsp = cursor.getString(cursor.getColumnIndex("typeDsp"));
					String parentId = cursor.getString(cursor.getColumnIndex("parentId"));
					String pubDate = cursor.getString(cursor.getColumnIndex("pubDate"));
					String parentType = cursor.getString(cursor.getColumnIndex("parentType"));
					String parentTypeDsp = cursor.getString(cursor.getColumnIndex("parentTypeDsp"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					String subtitle = cursor.getString(cursor.getColumnIndex("subtitle"));
					String parentTitle = cursor.getString(cursor.getColumnIndex("parentTitle"));
					String type = cursor.getString(cursor.getColumnIndex("type"));
					String acronym = cursor.getString(cursor.getColumnIndex("acronym"));
					String authors_dsp = cursor.getString(cursor.getColumnIndex("authors_dsp"));
					
					// The constructor takes authors_dsp, acronym and type in that order, which
					// differs from the order the columns are read above.
					PresentationDlNodeItem rowItem = new PresentationDlNodeItem(objectId, typeDsp, parentId, pubDate, parentType, parentTypeDsp, title, subtitle, parentTitle, authors_dsp, acronym, type);                            
					presentationItemList.add(rowItem);
				} while (cursor.moveToNext());
				
				mAdapter.setDlNodeList(presentationItemList);
			} else {
				mAdapter.setNoDlNodeList();
			}
		}
		
		@Override
		public void onError(RestError error) {
	        GeneralUtils.handleContentLoaderError(getActivity(), error);
			mAdapter.setNoDlNodeList();						
		}
	};

    /**
     * The adapter is created here so that it exists before onStart fills it. The layout passed to
     * ArrayAdapter is not used for rows, because getView inflates a layout chosen by each row's
     * type.
     */
    @Override
    public View getCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_presentation, container, false);

        mAdapter = new PresentationAdapter(getActivity(), R.layout.list_item_header, getImageLoader());
        mListView = (ListView) view.findViewById(R.id.fragment_presentation_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        
        return view;
    }
    
    /**
     * Runs on every start: fresh loaders are made, all three requests are sent again, and the
     * adapter is reset to spinner placeholders.
     */
    @Override
    public void onStart() {
        super.onStart();
        
        mPresentationPersonsContentLoader = ContentLoaderFactory.generateContentLoader(this, mPresentationPersonsContentLoaderListener);
        mPresentationDlNodesContentLoader = ContentLoaderFactory.generateContentLoader(this, mPresentationDlNodesContentLoaderListener);
        
        loadPresentation();
        loadPresentationPersons();
        loadPresentationDlNodes();
        // setInitialList does not call notifyDataSetChanged itself; the placeholders appear when
        // the list next redraws or when a loader callback notifies.
        mAdapter.setInitialList();
    }
    
    public void setEventId(String eventId) {
    	mEventId = eventId;
    }
    
    public void setMeetingId(String meetingId) {
    	mMeetingId = meetingId;
    }
    
    public void setPresentationId(String presentationId) {
    	mPresentationId = presentationId;
    }
    
    private void loadPresentation() {
     	// Uses the inherited execute rather than either dedicated loader. The description slice is
     	// filled by this class's onLoaderFinished override and cleared by its onError override.
     	execute(ContentRequestGenerator.generatePresentationRequest(mEventId, mMeetingId, mPresentationId));
    }
    
    private void loadPresentationPersons() {
    	mPresentationPersonsContentLoader.execute(ContentRequestGenerator.generatePresentationPersonsRequest(mEventId, mMeetingId, mPresentationId));
    }

    private void loadPresentationDlNodes() {
        mPresentationDlNodesContentLoader.execute(ContentRequestGenerator.generatePresentationDlNodesRequest(mEventId, mMeetingId, mPresentationId));
    }

	@Override
	public void onError(RestError error) {
        GeneralUtils.handleContentLoaderError(getActivity(), error);
		mAdapter.setNoDescriptionList();
	}

	@Override
	public void onLoaderReset() {
		
	}

	@Override
	public void onLoaderFinished(ContentResponse response) {
		Cursor cursor = response.getCursor();
		if (cursor.moveToFirst()) {
			ArrayList<PresentationDescriptionItem> presentationItemList = new ArrayList<PresentationDescriptionItem>();
			
			String title = cursor.getString(cursor.getColumnIndex("title"));
			String description = cursor.getString(cursor.getColumnIndex("description"));
			String startDate = cursor.getString(cursor.getColumnIndex("startDate"));
			String endDate = cursor.getString(cursor.getColumnIndex("endDate"));
			PresentationDescriptionItem rowItem = new PresentationDescriptionItem(title, description, startDate, endDate);
			presentationItemList.add(rowItem);
			
			mAdapter.setDescriptionList(presentationItemList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int clickedIndex, long id) {
		PresentationItem rowItem = mAdapter.getItem(clickedIndex);
    	if (rowItem.getViewType() == PresentationItem.PresentationItemType.DLNODE.ordinal()) {
	    	PresentationDlNodeItem dlNodeItem = (PresentationDlNodeItem) rowItem;
	    	String objectId = dlNodeItem.getObjectId();
	    	String type = dlNodeItem.getType();
	    	String typeDsp = dlNodeItem.getTypeDsp();
	        String title = dlNodeItem.getTitle();
	        String pubDate = dlNodeItem.getPubDate();
	        String itemParentTitle = dlNodeItem.getParentTitle();
	        String itemParentType = dlNodeItem.getParentType();
	        String itemParentTypeDsp = dlNodeItem.getParentTypeDsp();
	        String itemParentId = dlNodeItem.getParentId();
	        String itemAcronym = dlNodeItem.getAcronym();
	        String itemSubtitle = dlNodeItem.getSubtitle();
	        // Rebuilds a DlNode from the row's stored fields, so the next screen needs no further
	        // lookup.
	        DlNode dlNode = new DlNode(objectId, type, typeDsp, title, pubDate, itemParentTitle, itemParentType, itemParentTypeDsp, itemParentId, itemAcronym, itemSubtitle);
	     	DlNodeUtils.startDlNodeActivity(getActivity(), dlNode);
    	} else if (rowItem.getViewType() == PresentationItem.PresentationItemType.PERSON.ordinal()) {
	    	PresentationPersonItem personItem = (PresentationPersonItem) rowItem;
			String profileId = personItem.getProfileId();
			ProfileActivity.newInstance(getActivity(), profileId);
    	}
	}
	
	@Override
	public void onDestroyView() {
		if (mPresentationDlNodesContentLoader != null) {
			mPresentationDlNodesContentLoader.destroy();
		}
		if (mPresentationPersonsContentLoader != null) {
			mPresentationPersonsContentLoader.destroy();
		}
		super.onDestroyView();
	}

	/**
	 * Shows the three slices as one list and ignores ArrayAdapter's own storage, since getItem and
	 * getCount are overridden. For example, sizes 1, 3 and 4 give position 0 for the description,
	 * positions 1 to 3 for people and positions 4 to 7 for publications, with getCount returning
	 * 8.
	 */
	private class PresentationAdapter extends ArrayAdapter<PresentationItem> {
		private final ArrayList<PresentationItem> mDescriptionList = new ArrayList<PresentationItem>();
		private final ArrayList<PresentationItem> mPersonList = new ArrayList<PresentationItem>();
		private final ArrayList<PresentationItem> mDlNodeList = new ArrayList<PresentationItem>();
		private final ImageLoader mImageLoader;

		public PresentationAdapter(Context _context, int _presentationResourceId, ImageLoader imageLoader) {
			super(_context, _presentationResourceId);
			
			mImageLoader = imageLoader;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The row type decides both which layout to inflate and which binder fills it.
			// ListView only hands back a recycled view of the same type, so an existing
			// convertView already has the right layout.
			int rowViewType = getItemViewType(position);
			
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Stays 0 if the type matches none of the listed item types.
				int layoutResId = 0;
				if (rowViewType == PresentationItem.PresentationItemType.HEADER.ordinal()) {
					layoutResId = R.layout.list_item_header;
				} else if (rowViewType == PresentationItem.PresentationItemType.DESCRIPTION.ordinal()) {
					layoutResId = R.layout.list_item_presentation_description;
				} else if (rowViewType == PresentationItem.PresentationItemType.PERSON.ordinal()) {
					layoutResId = R.layout.list_item_author;
				} else if (rowViewType == PresentationItem.PresentationItemType.DLNODE.ordinal()) {
					layoutResId = R.layout.list_item_presentation_dlnode;
				} else if (rowViewType == PresentationItem.PresentationItemType.SPINNER.ordinal()) {
					layoutResId = R.layout.loading_item;
				}
				// Inflated with a null parent, so the row uses the list's default layout
				// parameters instead of its parent's.
				convertView = vi.inflate(layoutResId, null);
			}

			if (rowViewType == PresentationItem.PresentationItemType.HEADER.ordinal()) {
				setHeaderRow(position, convertView);
			} else if (rowViewType == PresentationItem.PresentationItemType.DESCRIPTION.ordinal()) {
				setDescriptionRow(position, convertView);
			} else if (rowViewType == PresentationItem.PresentationItemType.PERSON.ordinal()) {
				setPersonRow(position, convertView);
			} else if (rowViewType == PresentationItem.PresentationItemType.DLNODE.ordinal()) {
				setDlNodeRow(position, convertView);
			}

			return convertView;
		}

		private void setDlNodeRow(int position, View convertView) {
			// A non-empty subtitle is appended as "Title: Subtitle". Each text view is made
			// visible again when it has text, because a recycled row may have hidden it earlier.
			PresentationDlNodeItem dlNodeItem = (PresentationDlNodeItem) getItem(position);            
		    String title = dlNodeItem.getTitle();
		    String subtitle = dlNodeItem.getSubtitle();
		    if (!TextUtils.isEmpty(subtitle)) {
		        title += ": "+subtitle;
		    }
            TextView dlNodeTitleView = (TextView) convertView.findViewById(R.id.list_item_presentation_dlnode_title);
            if (!TextUtils.isEmpty(title)) {
                dlNodeTitleView.setText(HtmlTextUtils.stripOutHtml(title));
                dlNodeTitleView.setVisibility(View.VISIBLE);
            } else {
                dlNodeTitleView.setVisibility(View.GONE);
            }
            String parentTitle = dlNodeItem.getParentTitle();
            TextView dlNodeParentTitleView = (TextView) convertView.findViewById(R.id.list_item_presentation_dlnode_parent_title);
            if (!TextUtils.isEmpty(parentTitle)) {
                dlNodeParentTitleView.setText(HtmlTextUtils.stripOutHtml(parentTitle));
                dlNodeParentTitleView.setVisibility(View.VISIBLE);
            } else {
                dlNodeParentTitleView.setVisibility(View.GONE);
            }
            String authors_dsp = dlNodeItem.getAuthors();
            TextView dlNodeAuthorsView = (TextView) convertView.findViewById(R.id.list_item_presentation_dlnode_authors);
            if (!TextUtils.isEmpty(authors_dsp)) {
                dlNodeAuthorsView.setText(HtmlTextUtils.stripOutHtml(authors_dsp));
                dlNodeAuthorsView.setVisibility(View.VISIBLE);
            } else {
                dlNodeAuthorsView.setVisibility(View.GONE);
            }
            // The row's enabled state and text colour both follow isClickable, matching what
            // isEnabled reports to the list for this position.
            boolean isEnabled = dlNodeItem.isClickable();
            convertView.setEnabled(isEnabled);
            Resources res = convertView.getContext().getResources();
            if (isEnabled) {
            	dlNodeTitleView.setTextColor(res.getColor(R.color.dl_text_color));
            	dlNodeParentTitleView.setTextColor(res.getColor(R.color.dl_text_color));
            	dlNodeAuthorsView.setTextColor(res.getColor(R.color.dl_text_color));
            } else {
            	dlNodeTitleView.setTextColor(res.getColor(R.color.dl_gray_disabled_item));
            	dlNodeParentTitleView.setTextColor(res.getColor(R.color.dl_gray_disabled_item));
            	dlNodeAuthorsView.setTextColor(res.getColor(R.color.dl_gray_disabled_item));
            }
		}

		private void setHeaderRow(int position, View convertView) {
			TextView tt = (TextView) convertView.findViewById(R.id.title);
			PresentationHeaderItem repl = (PresentationHeaderItem) getItem(position);
			String title = repl.getTitle();
			tt.setText(title);
		}

		private void setDescriptionRow(int position, View convertView) {
			// Title
			PresentationDescriptionItem descriptionItem = (PresentationDescriptionItem) getItem(position);
			// The title is always set, and HTML is stripped before display.
			String title = descriptionItem.getTitle();
			TextView presentationTitleView = (TextView) convertView
					.findViewById(R.id.presentation_title);
			presentationTitleView.setText(HtmlTextUtils.stripOutHtml(title));

			// Description
			String description = descriptionItem.getDescription();
			TextView presentationDescriptionView = (TextView) convertView
					.findViewById(R.id.presentation_description);
			// An empty description hides its view, so the row shows only the title.
			if (!TextUtils.isEmpty(description)) {
				presentationDescriptionView.setText(HtmlTextUtils
						.stripOutHtml(description));
			} else {
				presentationDescriptionView.setVisibility(View.GONE);
			}
		}

		private void setPersonRow(int position, View convertView) {
			// The picture loads into the image view, with the profile icon as a placeholder until
			// it arrives.
			PresentationPersonItem repl = (PresentationPersonItem) getItem(position);
			// ImageURL
            String pictureUrl = repl.getImageUrl();
            ImageView authorImageView = (ImageView) convertView.findViewById(R.id.author_image);
            ImageLoader.Options options = new ImageLoader.Options();
            options.placeholderImageResourceId = R.drawable.pulldowntab_profile_icon;
            mImageLoader.loadImage(authorImageView, pictureUrl, options);
            // Name           
            String nameString = repl.getName();
            TextView authorDisplayNameView = (TextView) convertView.findViewById(R.id.author_display_name);
            authorDisplayNameView.setText(HtmlTextUtils.stripOutHtml(nameString));
            // Affiliation
            String affiliationString = repl.getAffiliation();
            TextView affiliationView = (TextView) convertView.findViewById(R.id.author_affiliation);
            // A non-empty affiliation is made visible again, because a recycled row may have
            // hidden it earlier.
            if (!TextUtils.isEmpty(affiliationString)) {
            	affiliationView.setText(HtmlTextUtils.stripOutHtml(affiliationString));
            	affiliationView.setVisibility(View.VISIBLE);
            } else {
            	affiliationView.setVisibility(View.GONE);
            }
            
            // Disabled rows get the gray colour, so persons that cannot be clicked look different
            // from those that can.
            boolean isEnabled = repl.isClickable();
      	   
            Resources res = convertView.getContext().getResources();
            convertView.setEnabled(repl.isClickable());
            if (isEnabled) {
            	authorDisplayNameView.setTextColor(res.getColor(R.color.dl_text_color));
            	affiliationView.setTextColor(res.getColor(R.color.dl_text_color));
            } else {
            	authorDisplayNameView.setTextColor(res.getColor(R.color.dl_gray_disabled_item));
            	affiliationView.setTextColor(res.getColor(R.color.dl_gray_disabled_item));
            }
		}

		/**
		 * Resets the list to placeholders: a description spinner, a Presenter(s) header with a
		 * spinner, and a Publications header with a spinner, in that order.
		 */
		public void setInitialList() {
			mDescriptionList.clear();
			mPersonList.clear();
			mDlNodeList.clear();

			mPersonList.add(new PresentationHeaderItem(PRESENTERS));
			mPersonList.add(new PresentationSpinnerItem());

			mDlNodeList.add(new PresentationHeaderItem(PUBLICATIONS));
			mDlNodeList.add(new PresentationSpinnerItem());

			mDescriptionList.add(new PresentationSpinnerItem());
		}

		public void setDescriptionList(ArrayList<PresentationDescriptionItem> rowList) {
			mDescriptionList.clear();
			mDescriptionList.addAll(rowList);

			notifyDataSetChanged();
		}

		/**
		 * Replaces the people slice wholesale, including its headers, which must come from the
		 * caller's list.
		 */
		public void setPersonList(ArrayList<PresentationItem> presentationRowList) {
			mPersonList.clear();
			mPersonList.addAll(presentationRowList);

			notifyDataSetChanged();
		}

		public void setDlNodeList(ArrayList<PresentationItem> dlNodeRowList) {
			// The header is added here, so callers pass only publication rows.
			mDlNodeList.clear();
			mDlNodeList.add(new PresentationHeaderItem(PUBLICATIONS));
			mDlNodeList.addAll(dlNodeRowList);

			notifyDataSetChanged();
		}
		
		/**
		 * Removes the section entirely, header included, so nothing is left to show for it.
		 */
		public void setNoDlNodeList() {
			mDlNodeList.clear();
			notifyDataSetChanged();
		}
		
		public void setNoPersonList() {
			mPersonList.clear();
			notifyDataSetChanged();
		}
		
		public void setNoDescriptionList() {
			mDescriptionList.clear();
			notifyDataSetChanged();
		}

		@Override
		public PresentationItem getItem(int position) {
			PresentationItem rowItem;
			if (position < mDescriptionList.size()) {
				rowItem = mDescriptionList.get(position);
			} else if (position < mDescriptionList.size()
					+ mPersonList.size()) {
				int adjustedPosition = position - mDescriptionList.size();
				rowItem = mPersonList.get( adjustedPosition);
			} else if (position < mDescriptionList.size()
					+ mPersonList.size() + mDlNodeList.size()) {
				int adjustedPosition = position - (mDescriptionList.size()
						+ mPersonList.size());
				rowItem = mDlNodeList.get(adjustedPosition);
			} else {
				rowItem = new PresentationSpinnerItem();
			}

			return rowItem;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return true;
		}

		/**
		 * Defers to the item, so spinners and headers the item marks unclickable cannot be
		 * selected.
		 */
		@Override
		public boolean isEnabled(int position) {
		   return getItem(position).isClickable();
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).getViewType();
		}

		@Override
		public int getViewTypeCount() {
			return PresentationItem.PresentationItemType.values().length;
		}

		@Override
		public int getCount() {
			return mDescriptionList.size() + mPersonList.size()
					+ mDlNodeList.size();
		}
		
		/**
		 * Placeholder row for a slice still loading. It always reports the SPINNER type and is
		 * never clickable, and getView shows it with the loading layout without binding any data.
		 */
		public class PresentationSpinnerItem extends PresentationItem {

			@Override
			protected PresentationItem.PresentationItemType getItemType() {
				return PresentationItem.PresentationItemType.SPINNER;
			}

			@Override
			public boolean isClickable() {
				return false;
			}
			
		}
	}
}
