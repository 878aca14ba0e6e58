/*
 * Holds a profile's bibliometric summary for a profile info list: publication years as text,
 * counts of publications, citations and items available for download, three download counts, and
 * two averages as doubles. Every value is stored exactly as passed. Nothing here computes the
 * averages from the counts, so they reflect only what the caller supplies.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.ProfileInfoAdapter;

public class ProfileInfoBibliometricsItem extends ProfileInfoItem {

	private String mPubYears;
	private int mPublicationCount;
	private int mCitedCount;
	private int mAvailableForDownload;
	private int mDownloads6w;
	private int mDownloads12m;
	private int mDownloadsAll;
	/**
	 * These two averages are doubles, unlike the int counts, so fractional averages are kept.
	 */
	private double mAvgDownload;
	private double mAvgCite;

	public ProfileInfoBibliometricsItem(String pubYears,
			int publicationCount, int citedCount,
			int availableForDownload, int downloads6w,
			int downloads12m, int downloadsAll, double avgDownload, double avgCite) {
		super();

		mPubYears = pubYears;
		mPublicationCount = publicationCount;
		mCitedCount = citedCount;
		mAvailableForDownload = availableForDownload;
		mDownloads6w = downloads6w;
		mDownloads12m = downloads12m;
		mDownloadsAll = downloadsAll;
		mAvgDownload = avgDownload;
		mAvgCite = avgCite;
		// The row type is stored in mViewType here and is also returned as a constant by
		// getProfileInfoRowType, so both give BIBLIOMETRICS_ROW.
		mViewType = ProfileInfoAdapter.ProfileInfoRowType.BIBLIOMETRICS_ROW;
	}

	public String getPubYears() {
		return mPubYears;
	}

	public int getPublicationCount() {
		return mPublicationCount;
	}

	public int getCitedCount() {
		return mCitedCount;
	}

	public int getAvailableForDownload() {
		return mAvailableForDownload;
	}

	public int getDownloads6w() {
		return mDownloads6w;
	}

	public int getDownloads12m() {
		return mDownloads12m;
	}

	public int getDownloadsAll() {
		return mDownloadsAll;
	}

	public double getAvgDownload() {
		return mAvgDownload;
	}

	public double getAvgCite() {
		return mAvgCite;
	}
	
	@Override
	protected ProfileInfoAdapter.ProfileInfoRowType getProfileInfoRowType() {
		return ProfileInfoAdapter.ProfileInfoRowType.BIBLIOMETRICS_ROW;
	}

}
