/*
 * Spinner adapter over a list of years that it keeps in mYears rather than in ArrayAdapter's own
 * storage, so getCount and getItem both read mYears. The closed spinner and the dropdown rows
 * inflate different layouts, and getYearView fills the year text in both. Dropdown rows colour the
 * year at mSelectedPosition green. Callers supply the years with setYearList and mark the chosen
 * row with setSelected.
 */
package com.sybera.dl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sybera.dl.R;

import java.util.ArrayList;

public class YearSpinnerAdapter extends ArrayAdapter<Integer> {
	
	private ArrayList<Integer> mYears;
	private int mSelectedPosition;
	
	public YearSpinnerAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		mYears = new ArrayList<Integer>();
		mSelectedPosition = 0;
	}
	
	@Override
	public int getCount() {
		return mYears.size();
	}

	@Override
	public Integer getItem(int position) {
		return mYears.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_year_header_dropdown, null);
		}
		// Both layouts must contain a TextView with id year_text, because getYearView looks that
		// view up in either one.
		convertView = getYearView(position, convertView, parent);
		return convertView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_year_dropdown, null);
		}
		TextView yearText = (TextView) convertView.findViewById(R.id.year_text);
		// The colour is set on every call because a recycled row would otherwise keep the
		// highlight from the position it showed before.
		if (position == mSelectedPosition) {
			yearText.setTextColor(parent.getContext().getResources().getColor(R.color.dl_signature_green));
		} else {
			yearText.setTextColor(parent.getContext().getResources().getColor(R.color.dl_text_color));
		}
		convertView = getYearView(position, convertView, parent);
		return convertView;
	}
	
	private View getYearView(int position, View convertView, ViewGroup parent) {
		Integer year = getItem(position);
		TextView yearText = (TextView) convertView.findViewById(R.id.year_text);
		yearText.setText(Integer.toString(year));
		return convertView;
	}
	
	public void setYearList(ArrayList<Integer> yearList) {
		// The caller's list object itself is kept. notifyDataSetChanged makes the spinner read
		// getCount and its rows again.
		mYears = yearList;
		notifyDataSetChanged();
	}
	
	/**
	 * This only records the position. The new highlight appears the next time dropdown rows are
	 * built.
	 */
	public void setSelected(int position) {
		mSelectedPosition = position;
	}
	
	public int getYearPosition(int year) {
		// Returns -1 when the year is not in the list. The int is boxed to an Integer, so indexOf
		// compares by value.
		return mYears.indexOf(year);
	}
	
}
