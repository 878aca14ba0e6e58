/*
 * Search model that adds a query string and a numeric timestamp to its abstract base. Its Fields
 * class adds key names for those two and for a full-text filter to the inherited keys.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsSearch;

public class Search extends AbsSearch {

	private String searchString;
	private long timestamp;

	public static class Fields extends AbsSearch.Fields {
		public static final String SEARCHSTRING = "search_string";
		public static final String TIMESTAMP = "time_stamp";
		public static final String FILTER_HAS_FULLTEXT = "has_fulltext";
	}

	public Search() {

	}

	public String getSearchString() {
		return searchString;
	}

	public void setSearchString(String query) {
		searchString = query;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long time) {
		timestamp = time;
	}

}
