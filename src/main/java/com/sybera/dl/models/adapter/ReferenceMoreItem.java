/*
 * Models a reference row on an article's more-details list, keeping a reference id and its display
 * text. Whether the row is clickable depends on its row type and on whether an id is present.
 */
package com.sybera.dl.models.adapter;

import android.text.TextUtils;

import com.sybera.dl.adapters.ArticleMoreAdapter;
import com.sybera.dl.models.MoreItem;

/**
 * @file       ReferenceMoreItem.java
 * @brief      Clickable row on more details page for Article
 *
 *
 */

public class ReferenceMoreItem extends MoreItem {
    private String mRefObjectId;
    private String mRefString;

    public ReferenceMoreItem(String refId, String refString) {
        mRefObjectId = refId;
        mRefString = refString;
        mViewType = ArticleMoreAdapter.ArticleMoreRowType.REFERENCE_ROW;
    }

    /**
     * Builds a row of any ArticleMoreRowType with no id or text, both left null.
     */
    public ReferenceMoreItem(ArticleMoreAdapter.ArticleMoreRowType viewType) {
        mViewType = viewType;
    }

    public String getRefObjectId() {
        return mRefObjectId;
    }

    public String getRefString() {
        return mRefString;
    }

    @Override
    public boolean isClickable() {
        // A REFERENCE_ROW with a null or empty id returns false; any other row type, or a
        // reference with an id such as "r1", returns true. TextUtils.isEmpty treats null and ""
        // alike.
        if (mViewType != ArticleMoreAdapter.ArticleMoreRowType.REFERENCE_ROW || !TextUtils.isEmpty(mRefObjectId))
            return true;

        return false;
    }
}
