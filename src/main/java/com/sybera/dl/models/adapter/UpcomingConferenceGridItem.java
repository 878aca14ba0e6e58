/*
 * Holds one upcoming-conference cell for the home grid, with the view type fixed to
 * UPCOMING_CONFERENCES so HomeGridAdapter picks that layout. Each field is set once in the
 * constructor and read through getters. Two getter sets exist, one prefixed with m and one
 * without, and both return the same fields.
 */
package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.HomeGridAdapter;

/**
 * @file        UpcomingConferenceGridItem
 * @brief       This model will be used for populating data for each cell on HomeScreen for Conferences.
 *
 *
 */

public class UpcomingConferenceGridItem extends HomeGridItem {
    private String mEventId;
    private String mAcronym;
    private String mTitle;
    private String mLocation;
    private String mDates;
    /**
     * Stored apart from mEventId; the constructor takes the two ids as separate arguments and
     * nothing links them.
     */
    private String mconfernceId;


    public UpcomingConferenceGridItem(String eventId, String acronym, String title, String location, String dates, String confernceId) {
        mEventId = eventId;
        mAcronym = acronym;
        mTitle = title;
        mLocation = location;
        mDates = dates;
        mViewType = HomeGridAdapter.HomeGridType.UPCOMING_CONFERENCES;
        mconfernceId = confernceId;
    }

    /**
     * Returns the same field as getEventId, so the two can be used interchangeably.
     */
    public String getmEventId() {
        return mEventId;
    }

    public String getmAcronym() {
        return mAcronym;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmLocation() {
        return mLocation;
    }

    public String getmDates() {
        return mDates;
    }

    /**
     * The only getter for the conference id; it has no unprefixed form.
     */
    public String getMconfernceId() {return mconfernceId;}

    /**
     * From here the getters repeat the m-prefixed ones above and return identical values.
     */
    public String getEventId() {
        return mEventId;
    }

    public String getAcronym() {
        return mAcronym;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getDates() {
        return mDates;
    }
}
