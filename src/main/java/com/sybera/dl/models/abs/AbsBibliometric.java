/*
 * Base for the bibliometric counts of one object, read by Gson: a string object id plus a citation
 * count and three download counts, each bound to a key in Fields. The accessors come in a
 * different order from the fields but map to them one to one.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsBibliometric {

	public static class Fields {
		public static final String OBJECT_ID = "objectId";
		public static final String CITED_CNT = "citedCnt";
		public static final String DOWNLOAD_ALL = "downloadAll";
		public static final String DOWNLOAD6W = "download6w";
		public static final String DOWNLOAD12M = "download12m";

		/**
		 * Protected so subclass Fields classes can extend it; the class holds only constants.
		 */
		protected Fields() {
		}
	}

	@SerializedName(Fields.OBJECT_ID)
	private String mObjectId;

	/**
	 * All four counts are boxed Integers, so a key missing from the JSON leaves null, not zero.
	 */
	@SerializedName(Fields.CITED_CNT)
	private Integer mCitedCnt;

	@SerializedName(Fields.DOWNLOAD_ALL)
	private Integer mDownloadAll;

	@SerializedName(Fields.DOWNLOAD6W)
	private Integer mDownload6w;

	@SerializedName(Fields.DOWNLOAD12M)
	private Integer mDownload12m;

	public String getObjectId() {
		return mObjectId;
	}

	public void setObjectId(String objectId) {
		this.mObjectId = objectId;
	}

	public Integer getCitedCnt() {
		return mCitedCnt;
	}

	public void setCitedCnt(Integer citedCnt) {
		this.mCitedCnt = citedCnt;
	}

	public Integer getDownload6w() {
		return mDownload6w;
	}

	public void setDownload6w(Integer download6w) {
		this.mDownload6w = download6w;
	}

	public Integer getDownload12m() {
		return mDownload12m;
	}

	public void setDownload12m(Integer download12m) {
		this.mDownload12m = download12m;
	}

	public Integer getDownloadAll() {
		return mDownloadAll;
	}

	public void setDownloadAll(Integer downloadAll) {
		this.mDownloadAll = downloadAll;
	}

}
