/*
 * Reads the ParallaxScrollView styled attributes from an XML attribute set once, in the
 * constructor, into fields exposed through read-only getters. These cover view-pager, snapping,
 * scroll speed ratio, side margin, selection and short-list centering settings. With an attribute
 * set, each value comes from the theme-resolved TypedArray, with a fallback for each attribute;
 * without one, every field is set from DefaultValues. No setters exist, so the values stay fixed
 * after construction.
 */
package com.telrelor.widget.adapterview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.telrelor.parallaxscroll.R;

public class Attributes {

    // ViewPager properties
    private boolean mIsCircularScroll;
    private int mViewPagerInterval;
    private boolean mIsViewPager;
    private SnapPosition mSnapPosition;
    private boolean mSnapToPosition;

    // Ratio properties
    private float mScrollSpeedRatio;

    // Side margins
    private float mForegroundSideMargin;
    private float mBackgroundSideMargin;

    // Selection properties
    private boolean mSelectOnSnap;
    private boolean mSelectWhileScrolling;

    // Miscellaneous properties
    private boolean mCenterShortLists;

    /**
     * Fallback values for the branch with no attribute set. The attribute branch uses some of them
     * as defaults for single attributes, while its view-pager, circular-scroll and
     * snap-to-position reads pass a literal false instead.
     */
    private static class DefaultValues {
        private static final boolean IS_CIRCULAR_SCROLL = false;
        private static final boolean IS_VIEW_PAGER = false;
        private static final boolean SNAP_TO_POSITION = false;
        private static final SnapPosition SNAP_POSITION = SnapPosition.center;
        private static final float SCROLL_SPEED_RATIO = 0f;
        private static final boolean SELECT_ON_SNAP = false;
        private static final boolean SELECT_WHILE_SCROLLING = false;
        private static final int SPACING = 0;
        private static final int VIEW_PAGER_INTERVAL = 0;
        private static final boolean CENTER_SHORT_LISTS = false;
    }

    public Attributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Resolves the attributes against the current theme with no default style attribute or
            // resource (both 0). The array must be recycled, which the finally block does even if
            // a read throws.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                    R.styleable.ParallaxScrollView, 0, 0);
            try {
                // ViewPager properties
                int snapPosition = a.getInteger(R.styleable.ParallaxScrollView_snapPosition,
                        SnapPosition.onScreen.ordinal());

                // The setting is stored as an integer and mapped to SnapPosition by ordinal, so
                // the result depends on the order of the SnapPosition constants. A missing
                // attribute yields the ordinal of onScreen. An out-of-range value, e.g. -1, falls
                // back to DefaultValues.SNAP_POSITION instead of throwing
                // ArrayIndexOutOfBoundsException.
                SnapPosition[] values = SnapPosition.values();
                if (values.length > snapPosition && snapPosition >= 0) {
                    mSnapPosition = SnapPosition.values()[snapPosition];
                } else {
                    mSnapPosition = DefaultValues.SNAP_POSITION;
                }
                mIsViewPager = a.getBoolean(R.styleable.ParallaxScrollView_isViewPager, false);
                mIsCircularScroll = a.getBoolean(R.styleable.ParallaxScrollView_circularScroll,
                        false);
                mSnapToPosition = a.getBoolean(R.styleable.ParallaxScrollView_snapToPosition, false);

                // Ratio properties
                mScrollSpeedRatio = a.getFloat(R.styleable.ParallaxScrollView_scrollSpeedRatio,
                        DefaultValues.SCROLL_SPEED_RATIO);
                // The TypedArray converts dimensions to whole pixels (e.g. 8dp at density 2.0
                // gives 16), which are then widened to float; an unset margin defaults to 0.
                mForegroundSideMargin = a.getDimensionPixelSize(
                        R.styleable.ParallaxScrollView_foregroundSideMargin,
                        DefaultValues.SPACING);
                mBackgroundSideMargin = a.getDimensionPixelSize(
                        R.styleable.ParallaxScrollView_backgroundSideMargin,
                        DefaultValues.SPACING);

                // Selection properties
                mSelectOnSnap = a.getBoolean(R.styleable.ParallaxScrollView_selectOnSnap,
                        DefaultValues.SELECT_ON_SNAP);

                mSelectWhileScrolling = a.getBoolean(
                        R.styleable.ParallaxScrollView_selectWhileScrolling,
                        DefaultValues.SELECT_WHILE_SCROLLING);

                // Miscellaneous properties
                mCenterShortLists = a.getBoolean(R.styleable.ParallaxScrollView_centerShortLists,
                        DefaultValues.CENTER_SHORT_LISTS);
            } finally {
                a.recycle();
            }
        } else {
            // With no attribute set, every field, including the view-pager interval, takes its
            // DefaultValues entry.
            mIsCircularScroll = DefaultValues.IS_CIRCULAR_SCROLL;
            mIsViewPager = DefaultValues.IS_VIEW_PAGER;
            mSnapToPosition = DefaultValues.SNAP_TO_POSITION;
            mSnapPosition = DefaultValues.SNAP_POSITION;
            mScrollSpeedRatio = DefaultValues.SCROLL_SPEED_RATIO;
            mForegroundSideMargin = DefaultValues.SPACING;
            mBackgroundSideMargin = DefaultValues.SPACING;
            mViewPagerInterval = DefaultValues.VIEW_PAGER_INTERVAL;
            mSelectOnSnap = DefaultValues.SELECT_ON_SNAP;
            mSelectWhileScrolling = DefaultValues.SELECT_WHILE_SCROLLING;
            mCenterShortLists = DefaultValues.CENTER_SHORT_LISTS;
        }
    }

    public boolean isIsCircularScroll() {
        return mIsCircularScroll;
    }

    public boolean isViewPager() {
        return mIsViewPager;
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

    /**
     * Read as a whole-pixel dimension, so the value never has a fractional part despite the float
     * type.
     */
    public float getForegroundSideMargin() {
        return mForegroundSideMargin;
    }

    public float getBackgroundSideMargin() {
        return mBackgroundSideMargin;
    }

    public int getViewPagerInterval() {
        return mViewPagerInterval;
    }

    public boolean selectOnSnap() {
        return mSelectOnSnap;
    }

    public boolean selectWhileScrolling() {
        return mSelectWhileScrolling;
    }

    public boolean centerShortLists() {
        return mCenterShortLists;
    }
}
