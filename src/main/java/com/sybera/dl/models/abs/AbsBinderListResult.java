/*
 * Base for a page of binders from JSON: totalRecords gives the overall count and data the Binder
 * list read by Gson. Both stay null when their key is absent.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Binder;
import com.google.gson.annotations.SerializedName;

public abstract class AbsBinderListResult {

	public static class Fields {
		public static final String TOTAL_RECORDS = "totalRecords";
		public static final String DATA = "data";

		protected Fields() {
		}
	}

	@SerializedName(Fields.TOTAL_RECORDS)
	private Integer mTotalRecords;

	@SerializedName(Fields.DATA)
	private java.util.List<Binder> mData;

	public Integer getTotalRecords() {
		return mTotalRecords;
	}

	public void setTotalRecords(Integer totalRecords) {
		this.mTotalRecords = totalRecords;
	}

	public java.util.List<Binder> getData() {
		return mData;
	}

	public void setData(java.util.List<Binder> data) {
		this.mData = data;
	}

}
