/*
 * Read-only value holder that pairs a publication's id, title and type with one issue's id, title
 * and image URL. The constructor sets all six values and there are no setters, so they stay fixed
 * afterwards.
 */
package com.sybera.dl.models;

public class FavoritePublication {

	private String mPubId;
	private String mPubTitle;
	private String mPubType;
	private String mIssueId;
	private String mIssueTitle;
	private String mImageUrl;

	public FavoritePublication(String pubId, String pubTitle, String pubType,
			String issueId, String issueTitle, String imageUrl) {

		this.mPubId = pubId;
		this.mPubTitle = pubTitle;
		this.mPubType = pubType;
		this.mIssueId = issueId;
		this.mIssueTitle = issueTitle;
		this.mImageUrl = imageUrl;
	}

	public String getPubId() {
		return mPubId;
	}

	public String getPubTitle() {
		return mPubTitle;
	}

	public String getIssueId() {
		return mIssueId;
	}

	public String getIssueTitle() {
		return mIssueTitle;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public String getPubType() {
		return mPubType;
	}

}
