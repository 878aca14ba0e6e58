/*
 * Shows the search filter options as a checkbox list on the search screen and must be hosted by a
 * SearchActivity, because it casts getActivity() to one. Rows come from the activity's option
 * list, which the adapter displays directly. Tapping a row toggles its checkbox, stores the new
 * state on the row object and reports the position and state to the activity. Apply asks the
 * activity to remove this filter and then run the search.
 */
package com.sybera.dl.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sybera.dl.R;
import com.sybera.dl.activities.SearchActivity;
import com.sybera.dl.models.adapter.FilterOptionRow;
import com.telrelor.commons.Logger;

import java.util.ArrayList;

public class SearchFilterFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView mOptionsList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_search_filter, container, false);
	    // Returning true consumes every touch on the panel, so touches are not passed on past it.
	    v.setOnTouchListener(new View.OnTouchListener() {
	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            return true;
	        }
	    });
	    
	    Button applyButton = (Button) v.findViewById(R.id.search_apply_button);
	    applyButton.setOnClickListener(new View.OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				SearchActivity activity = (SearchActivity) getActivity();
				// The filter is removed before the search runs.
				activity.removeSearchFilter();
				activity.performSearch();
			}
		});
	    mOptionsList = (ListView) v.findViewById(R.id.filter_options_list);
	    // The adapter holds this returned list itself, so row objects changed in onItemClick are
	    // the ones in this list.
	    ArrayList<FilterOptionRow> searchFilterOptions = ((SearchActivity) getActivity()).getSearchOptionsList();
	    SearchFilterOptionsAdapter filterAdapter = new SearchFilterOptionsAdapter(getActivity(), R.layout.list_item_filter_option_checkbox, searchFilterOptions);
	    mOptionsList.setAdapter(filterAdapter);
	    mOptionsList.setOnItemClickListener(this);
		
		return v;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The box is toggled before its state is read, so checked is the new state; an unchecked
    	// row that is tapped stores true on the row and sends true to the activity.
    	CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
    	cb.toggle();
    	Logger.d("checked:" + cb.isChecked());
    	SearchFilterOptionsAdapter adapter = (SearchFilterOptionsAdapter) mOptionsList.getAdapter();
    	FilterOptionRow op = adapter.getItem(position);
    	boolean checked = cb.isChecked();
    	// Storing the state on the row matters because getView sets each checkbox from its row
    	// whenever a row view is bound or reused.
    	op.setChecked(checked);
    	((SearchActivity) getActivity()).setSearchFilterOptions(position, checked);
    }
	
	public enum FilterOptions {
		/**
		 * The only filter option; getValue returns its display label.
		 */
		HAS_FULL_TEXT("Full Text");

        private String mValue;

        private FilterOptions(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
	};
	
	private class SearchFilterOptionsAdapter extends ArrayAdapter<FilterOptionRow> {
		
		/**
		 * Starts empty, so the two-argument constructor gives an adapter whose getCount is 0.
		 */
		private ArrayList<FilterOptionRow> mFilterOptionsList = new ArrayList<FilterOptionRow>();
		
		public SearchFilterOptionsAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
        }
		
    	public SearchFilterOptionsAdapter(Context context, int textViewResourceId, ArrayList<FilterOptionRow> filterOptions) {
    		// The list is not passed to super, so ArrayAdapter's own storage stays empty; getCount
    		// and getItem are overridden to read mFilterOptionsList instead.
    		super(context, textViewResourceId);
    		mFilterOptionsList = filterOptions;
        }
    	
    	@Override
        public View getView(int position, View convertView, ViewGroup parent) {
    		View v = convertView;
    		// Recycled row views are reused as they are; the name and checkbox are set again below
    		// so no earlier row's state remains.
    		if (v == null) {
    			// This a new view we inflate the new layout
    			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    			v = vi.inflate(R.layout.list_item_filter_option_checkbox, null);
    		}
    		
    		FilterOptionRow filterOptionRow = mFilterOptionsList.get(position);
    		String optionName = filterOptionRow.getName();

			TextView nametv = (TextView) v.findViewById(R.id.option_title);
			nametv.setText(optionName);
            
            boolean checked = filterOptionRow.getChecked();
            CheckBox cb = (CheckBox) v.findViewById(R.id.checkbox);
            cb.setChecked(checked);
    		return v;
        }
    	
    	@Override
    	public int getCount() {
    		return mFilterOptionsList.size();
    	}
    	
    	@Override
    	public FilterOptionRow getItem(int position) {
    		return mFilterOptionsList.get(position);
    	}
	}
}
