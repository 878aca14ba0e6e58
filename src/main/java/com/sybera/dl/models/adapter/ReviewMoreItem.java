/*
 * Models a text-only review row on an article's more-details list, holding a person's name and the
 * review text, with the row type fixed to REVIEW_ROW.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.ArticleMoreAdapter;
import com.sybera.dl.models.MoreItem;

/**
 * @file       ReviewMoreItem.java
 * @brief      Non-clickable text only row on more details page for Article
 *
 *
 */

public class ReviewMoreItem extends MoreItem {
    private String mPersonName;
    private String mReview;

    public ReviewMoreItem(String personName, String review) {
        mPersonName = personName;
        mReview = review;
        mViewType = ArticleMoreAdapter.ArticleMoreRowType.REVIEW_ROW;
    }

    public String getPersonName() {
        return mPersonName;
    }

    public String getReview() {
        return mReview;
    }

    @Override
    public boolean isClickable() {
        // Always reports not clickable, whatever the name or review holds.
        return false;
    }
}
