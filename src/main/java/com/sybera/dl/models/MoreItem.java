/*
 * Base for rows of the article "more" list; each row's view type is its row-type enum ordinal.
 */
package com.sybera.dl.models;

import com.sybera.dl.adapters.ArticleMoreAdapter;

public abstract class MoreItem {

    protected ArticleMoreAdapter.ArticleMoreRowType mViewType;

    public abstract boolean isClickable();

    public int getViewType() {
        // Throws NullPointerException if a subclass never assigns mViewType.
        return mViewType.ordinal();
    }

}
