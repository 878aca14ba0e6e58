package com.sybera.dl.models.adapter;

/**
 * Represents a single option row in the adapter for further filtering a list of search results
 */
public class FilterOptionRow {

	private String mName;	
	/**
	 * This is mutable, so the checked state changes through setChecked after construction.
	 */
	private boolean mChecked;

	/**
	 * Construct a single option filter row
	 * @param name name to display in the list row
	 */
	public FilterOptionRow(String name) {
		// A row built with only a name starts unchecked.
		this(name, false);
	}
	
	/**
	 * Construct a single option filter row
	 * @param name name to display in the list row
	 * @param checked whether the option starts checked
	 */
	public FilterOptionRow(String name, boolean checked) {
		super();
		this.mName = name;
		this.mChecked = checked;
	}

	public String getName() {
		return mName;
	}

	public boolean getChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
	}
	
}
