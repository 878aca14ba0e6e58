/*
 * Holds the layout options that a list view reads from its XML attributes and hands to its layout
 * manager. There are no setters, so the values are fixed once built. The constructor copies each
 * argument into a field and replaces a null snap position with center. The getters return the
 * fields as stored. Two derived checks sort the snap position into a margin group and an on-screen
 * group.
 */
package com.telrelor.widget.adapterview;

public class LayoutManagerAttributes {

    /**
     * Fallbacks used by the constructor; only the snap position has one.
     */
    private static class DefaultValues {
        private static final SnapPosition SNAP_POSITION     = SnapPosition.center;
    }

    private boolean mIsCircularScroll;
    private boolean mSnapToPosition;
    private SnapPosition mSnapPosition;
    private int mViewPagerInterval;
    private boolean mIsViewPager;
    private float mScrollSpeedRatio;
    private boolean mSelectOnSnap;
    private int mSideMargin;
    private boolean mSelectWhileScrolling;
    private boolean mCenterShortLists;

    public LayoutManagerAttributes(
            boolean isCircularScroll,
            boolean snapToPosition,
            boolean isViewPager,
            int viewPagerInterval,
            SnapPosition snapPosition,
            float scrollSpeedRatio,
            int sideMargin,
            boolean selectOnSnap,
            boolean selectWhileScrolling,
            boolean centerShortLists
            ) {
        // A null snap position becomes center, so getSnapPosition never returns null.
        if (snapPosition != null) {
            mSnapPosition = snapPosition;
        } else {
            mSnapPosition = DefaultValues.SNAP_POSITION;
        }
        mViewPagerInterval = viewPagerInterval;
        mIsViewPager = isViewPager;
        mIsCircularScroll = isCircularScroll;
        mSnapToPosition = snapToPosition;
        mScrollSpeedRatio = scrollSpeedRatio;
        mSideMargin = sideMargin;
        mSelectOnSnap = selectOnSnap;
        mSelectWhileScrolling = selectWhileScrolling;
        mCenterShortLists = centerShortLists;
    }

    public boolean isCircularScroll() {
        return this.mIsCircularScroll;
    }

    public boolean isSnapToPosition() {
        return mSnapToPosition;
    }

    public SnapPosition getSnapPosition() {
        return mSnapPosition;
    }

    public float getScrollSpeedRatio() {
        return mScrollSpeedRatio;
    }

    public boolean selectOnSnap() {
        return mSelectOnSnap;
    }

    public int getSideMargin() {
        return mSideMargin;
    }

    public boolean isViewPager() {
        return mIsViewPager;
    }

    public int getViewPagerInterval() {
        return mViewPagerInterval;
    }

    /**
     * True for floatLeftWithMargin, floatRightWithMargin and onScreenWithMargin; center and the
     * three positions without a margin return false.
     */
    public boolean usesMargin() {
        return mSnapPosition == SnapPosition.floatLeftWithMargin ||
                mSnapPosition == SnapPosition.floatLeftWithMargin ||
                mSnapPosition == SnapPosition.floatRightWithMargin ||
                mSnapPosition == SnapPosition.onScreenWithMargin;
    }

    /**
     * True for onScreen and onScreenWithMargin; onScreenWithMargin also passes usesMargin, so both
     * checks can hold at once.
     */
    public boolean isSnapPositionOnScreen() {
        return mSnapPosition == SnapPosition.onScreen ||
                mSnapPosition == SnapPosition.onScreenWithMargin;
    }

    public boolean selectWhileScrolling() {
        return mSelectWhileScrolling;
    }

    public boolean centerShortLists() {
        return mCenterShortLists;
    }
}
