/*
 * Shows a "Browse by" screen for one category. setCategory stores the category, and onCreateView
 * inflates the layout, finds the list and both title views, and sets the title from the stored
 * category. It also builds a MatrixCursor with three columns and an id array for list rows.
 */
package com.sybera.dl.fragments;

import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;

public class BrowseCategoryFragment extends Fragment {


	ListView mBrowseList;
	TextView mTitle;
	TextView mSubTitle;
	String mCategory;
	MatrixCursor cursor;
	
	/**
	 * Fragments need a public no-argument constructor so the system can recreate them.
	 */
	public BrowseCategoryFragment(){
	}
	
	/**
	 * Must be called before onCreateView reads it; if it never is, the title reads "Browse by
	 * null".
	 */
	public void setCategory(String category){
		mCategory = category;
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_browse_category, container, false);
		mBrowseList = (ListView) v.findViewById(R.id.browse_by_list);
		
		mTitle = (TextView) v.findViewById(R.id.browse_by_title);
		mSubTitle = (TextView) v.findViewById(R.id.browse_by_sub_title);
		
		mTitle.setText("Browse by "+ mCategory);
		
		// An _id column is required for a cursor used with a CursorAdapter.
		String[] columns = new String[] { "_id", "Article", "objectId" };
        cursor = new MatrixCursor(columns);
        
        int[] dataIds = new int[3];
        dataIds[1] = android.R.id.text1;
        
		return v;
	}
	
	
}
