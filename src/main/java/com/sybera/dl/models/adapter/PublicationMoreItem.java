/*
 * Carries the publication details for one row on an article's more-details list, stored once at
 * construction and exposed through getters. The row type is fixed to PUBLICATION_ROW so
 * ArticleMoreAdapter picks the publication layout, and isClickable reports true so the row can be
 * tapped. The date string is reduced to a year when the item is built, so only the year is kept.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.ArticleMoreAdapter;
import com.sybera.dl.models.MoreItem;
import com.sybera.dl.utils.DateUtils;

/**
 * @file       PublicationMoreItem.java
 * @brief      Clickable publication row on more details page for Article
 *
 *
 */

public class PublicationMoreItem extends MoreItem {
    private String mPubTitle;
    private String mCiteCountry;
    private String mIssnEissn;
    /**
     * Holds the year taken from the publication date by DateUtils.getYear; the full date is not
     * stored.
     */
    private int mPubYear;
    private String mIssueId;
    private String mDoi;
    private String mIsbn10;
    private String mIsbn13;
    private String mEisbn10;
    private String mEisbn13;
    private String mPubTypeDsp;
    /**
     * Kept alongside mPubTypeDsp; the constructor stores both values as given, each under its own
     * getter.
     */
    private String mPubType;


    public PublicationMoreItem(String pubTitle, String citeCountry, String issnEissn, String pubDate, String issueId, String pubType, String pubTypeDsp, String doi, String isbn10, String isbn13, String eisbn10, String eisbn13) {
        mPubTitle = pubTitle;
        mCiteCountry = citeCountry;
        mIssnEissn = issnEissn;
        mViewType = ArticleMoreAdapter.ArticleMoreRowType.PUBLICATION_ROW;
        // The year is computed once here, so an existing item keeps the year it was built with.
        mPubYear = DateUtils.getYear(pubDate);
        mIssueId = issueId;
        mPubType = pubType;
        mPubTypeDsp = pubTypeDsp;
        mDoi = doi;
        mIsbn10 = isbn10;
        mIsbn13 = isbn13;
        mEisbn10 = eisbn10;
        mEisbn13 = eisbn13;
    }

    public String getPubTitle() {
        return mPubTitle;
    }

    public String getCiteCountry() {
        return mCiteCountry;
    }

    public String getIssnEissn() {
        return mIssnEissn;
    }

    public int getPubYear() {
        return mPubYear;
    }

    public String getIssueId() {
        return mIssueId;
    }

    public String getDoi() {
        return mDoi;
    }

    public String getIsbn10() {
        return mIsbn10;
    }

    public String getEisbn10() {
        return mEisbn10;
    }

    public String getIsbn13() {
        return mIsbn13;
    }

    /**
     * Returns the value passed to the constructor as eisbn13.
     */
    public String getEisbns13() {
        return mEisbn13;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    public String getPubTypeDsp() {
        return mPubTypeDsp;
    }

    public String getPubType() {
        return mPubType;
    }
}
