/*
 * Read-only holder for one issue's id, image URL and description. The constructor sets all three
 * values and there are no setters. Equality is not overridden, so two instances are equal only
 * when they are the same object.
 */
package com.sybera.dl.models;

public class Issue {

	private String issueId;
	private String imageUrl;
	private String issueDescription;
	
	public Issue(String IssueId, String imageUrl, String issueDescription)
	{
		this.issueId = IssueId;
		this.imageUrl = imageUrl;
		this.issueDescription = issueDescription;
	}

	/**
	 * @return the issueId
	 */
	public String getIssueId() {
		return issueId;
	}

	/**
	 * @return the issueDescription
	 */
	public String getIssueDescription() {
		return issueDescription;
	}

	/**
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}
	
	
}
