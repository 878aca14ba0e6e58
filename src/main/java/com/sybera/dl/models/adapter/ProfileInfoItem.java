package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.ProfileInfoAdapter;

/**
 * @file       ProfileInfoItem.java
 * @brief      This is an abstract base class for the list items for the profile info screen
 *
 *
 */

public abstract class ProfileInfoItem {
    protected ProfileInfoAdapter.ProfileInfoRowType mViewType;

    public ProfileInfoItem() {
        // Runs before subclass constructors and field initializers, so an override must return a
        // fixed row type and never read its own fields.
        mViewType = getProfileInfoRowType();
    }

    /**
     * getProfileInfoRowType will return the view type for the row
     *
     * @return the ProfileInfoRowType
     */
    protected abstract ProfileInfoAdapter.ProfileInfoRowType getProfileInfoRowType();

    /**
     * Get the view type for this item
     * @return The view type for this list item
     */
    public int getViewType() { return mViewType.ordinal(); }
}
