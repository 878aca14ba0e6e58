/*
 * Base for a page of citations from JSON: totalRecords is the overall count and data the Citation
 * list that Gson builds element by element. Either one stays null when its key is missing.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Citation;
import com.google.gson.annotations.SerializedName;

public abstract class AbsCitationListResult {

	public static class Fields {
		public static final String TOTAL_RECORDS = "totalRecords";
		public static final String DATA = "data";

		protected Fields() {
		}
	}

	@SerializedName(Fields.TOTAL_RECORDS)
	private Integer mTotalRecords;

	@SerializedName(Fields.DATA)
	private java.util.List<Citation> mData;

	public Integer getTotalRecords() {
		return mTotalRecords;
	}

	public void setTotalRecords(Integer totalRecords) {
		this.mTotalRecords = totalRecords;
	}

	public java.util.List<Citation> getData() {
		return mData;
	}

	public void setData(java.util.List<Citation> data) {
		this.mData = data;
	}

}
