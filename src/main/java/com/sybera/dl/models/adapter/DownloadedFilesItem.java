/*
 * Holds the details of one downloaded file for a list row: article title, attribute type, format,
 * article id, file name and source. It is a plain value holder with no view type and no click
 * rule, and each field is set once in the constructor.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.models.Attrib;

public class DownloadedFilesItem {

	private String mArticleTitle;
	private Attrib.AttribTypes mType;
	private String mFormat;
	private String mArticleId;
	private String mFilename;
	private String mSource;

	public DownloadedFilesItem(String articleTitle, Attrib.AttribTypes type,
			String format, String articleId, String filename, 
			String source) {
		super();
		mArticleTitle = articleTitle;
		mType = type;
		mFormat = format;
		mArticleId = articleId;
		mFilename = filename;
		mSource = source;
	}

	public String getArticleTitle() {
		return mArticleTitle;
	}

	public Attrib.AttribTypes getType() {
		return mType;
	}

	public String getFormat() {
		return mFormat;
	}

	/**
	 * Returns the article id that was given to the constructor.
	 */
	public String getObjectId() {
		return mArticleId;
	}

	public String getFilename() {
		return mFilename;
	}

	public String getSource() {
		return mSource;
	}
	
	

}
