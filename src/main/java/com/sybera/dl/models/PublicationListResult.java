/*
 * Gson-mapped page of publications. It holds the total record count and the returned publications,
 * bound to the JSON keys totalRecords and data through the Fields constants.
 */
package com.sybera.dl.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PublicationListResult {

	/**
	 * Integer rather than int, so a response without this key leaves it null instead of zero.
	 */
	@SerializedName(Fields.TOTAL_RECORDS)
	private Integer mTotalRecords;

	@SerializedName(Fields.DATA)
	private List<Publication> mData;

	public Integer getTotalRecords() {
		return mTotalRecords;
	}

	public void setTotalRecords(Integer mTotalRecords) {
		this.mTotalRecords = mTotalRecords;
	}

	public List<Publication> getData() {
		return mData;
	}

	public void setData(List<Publication> mData) {
		this.mData = mData;
	}

	protected static class Fields {
		public static final String TOTAL_RECORDS = "totalRecords";
		public static final String DATA = "data";
	}

}
