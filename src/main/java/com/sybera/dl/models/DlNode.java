/*
 * Node model filled by its constructor with display fields for itself and its parent. It adds an
 * author display string and a download count to the inherited fields. The nested Fields class adds
 * key names for these extra values, and Types lists known node type strings as plain constants.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsDlNode;

public class DlNode extends AbsDlNode {

	public static class Fields extends AbsDlNode.Fields {
		public static final String PUBLISHER_ID = "publisher_id";
		public static final String AUTHORS_DSP = "authors_dsp";
		public static final String PERSON_COUNT = "person_count";
		public static final String DOWNLOAD_TEXT_COUNT = "download_text_count";
	}

	/**
	 * String constants rather than an enum, so a type value not listed here still fits in the
	 * inherited String field.
	 */
	public static class Types {
		public static final String ARTICLE = "article";
		public static final String DIV_BOOK = "div_book";
		public static final String NONDIV_BOOK = "nondiv_book";
		public static final String BIBLIOGRAPHY = "bibliography";
		public static final String PROCEEDING = "proceeding";
		public static final String TECH_REPORT = "tech_report";
		public static final String ISSUE = "issue";
		public static final String PERIODICAL = "periodical";
		public static final String D_THESIS = "d_thesis";
		public static final String PLAY_DRAMA = "play_drama";
		public static final String RFC = "rfc";
		public static final String ENCYCLOPEDIA = "encyclopedia";
		public static final String M_THESIS = "m_thesis";
		public static final String EISSUE = "eissue";
	}

	private String mAuthorsDsp;

	/**
	 * Stays zero until setDownloadTextCount is called.
	 */
	private int mDownloadTextCount;

	/**
	 * Passes each argument to the matching inherited setter; the author display string and
	 * download count are left unset.
	 */
	public DlNode(String objectId, String type, String typeDsp, String title,
			String pubDate, String parentTitle, String parentType,
			String parentTypeDsp, String parentId, String acronym,
			String subtitle) {
		setObjectId(objectId);
		setType(type);
		setTypeDsp(typeDsp);
		setTitle(title);
		setPubDate(pubDate);
		setParentTitle(parentTitle);
		setParentType(parentType);
		setParentTypeDsp(parentTypeDsp);
		setParentId(parentId);
		setAcronym(acronym);
		setSubtitle(subtitle);
	}

	/**
	 * @param mAuthorsDsp
	 *            the mAuthorsDsp to set
	 */
	public void setAuthorsDsp(String mAuthorsDsp) {
		this.mAuthorsDsp = mAuthorsDsp;
	}

	/**
	 * @return the mAuthorsDsp
	 */
	public String getAuthorsDsp() {
		return mAuthorsDsp;
	}

	public void setDownloadTextCount(int downloadTextCount) {
		mDownloadTextCount = downloadTextCount;
	}

	public int getDownloadTextCount() {
		return mDownloadTextCount;
	}

}
