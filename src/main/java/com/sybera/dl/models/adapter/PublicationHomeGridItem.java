/*
 * Holds the values shown in one publication cell of the home grid and hands them to
 * HomeGridAdapter through read-only getters. The view type, passed in or set by a constructor,
 * tells the adapter which cell layout to use; the full constructor fixes it to PUBLICATION.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.HomeGridAdapter;

/**
 * @file        PublicationHomeGridItem
 * @brief       This model will be used for populating data for each cell on Publishing Category.
 *
 *
 */

public class PublicationHomeGridItem extends HomeGridItem {

    private String mPublicationTitle;
    private String mPubImage;
    private String mLatestIssueString;
    private String mPubId;
    private String mPubTypeDsp;

    /**
     * Sets only the view type through the parent; every publication field stays null.
     */
    public PublicationHomeGridItem(HomeGridAdapter.HomeGridType viewType) {
        super(viewType);
    }

    public PublicationHomeGridItem(String publicationID , String publicationTitle, String publicationImage, String latestIssueString, String publicationType) {
        mPubId = publicationID;
        mPublicationTitle = publicationTitle;
        mPubImage = publicationImage;
        mLatestIssueString = latestIssueString;
        mPubTypeDsp = publicationType;
        // Assigns the inherited view-type field directly, since this constructor calls no parent
        // constructor that takes one.
        mViewType = HomeGridAdapter.HomeGridType.PUBLICATION;
    }

    public String getPubId() { return mPubId; }

    public String getPubTitle() { return mPublicationTitle; }

    public String getPubImage() {
        return mPubImage;
    }

    public String getLatestIssueString() {
        return mLatestIssueString;
    }

    public String getPubTypeDsp() { return mPubTypeDsp; }
}
