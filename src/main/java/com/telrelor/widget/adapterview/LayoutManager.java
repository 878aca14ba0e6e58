/*
 * Lays out a horizontal strip of adapter views, which child() makes lazily under virtual position
 * keys and measures to the parent's size. A layout pass drops all views after a data change and
 * turns the Animation's offset change into movement of the anchor. It then normalizes and clamps
 * the anchor, lays children out until the right side is covered, returns views that left that
 * range to the AdapterViewManager, and reports the selection. It feeds back to the gesture
 * listener through mAtEdge, and through getSnapDistance, which measures children against the snap
 * position using the last pass's mLeft and mWidth.
 */
package com.telrelor.widget.adapterview;

import android.util.SparseArray;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

/**
 * Places the adapter's views left to right. The layout is anchored by the first shown position and
 * its left edge, and each pass moves the anchor by the scroll the Animation gained since the last
 * pass. With circular scroll, positions wrap around; otherwise the content stops at both ends.
 */
public class LayoutManager {

    /** Bounds every loop of a pass, so zero-width items cannot stall a layout. */
    private static final int MAX_STEPS = 1000;

    private final ViewGroup mParent;
    private final OnSelectedListener mListener;
    private final AdapterViewManager mViewManager;
    private final LayoutManagerAttributes mAttributes;
    /** Shown children by position; with circular scroll positions run past the adapter count. */
    private final SparseArray<View> mViews = new SparseArray<View>();
    /**
     * Anchor position; with circular scroll it can be negative or past the adapter count.
     */
    private int mFirstPosition;
    /**
     * Left of the anchor child relative to mLeft; normalize keeps it at or below 0 while earlier
     * positions exist.
     */
    private int mFirstLeft;
    /**
     * Rounded offset of the last pass, so each pass applies only the new scroll.
     */
    private int mLastOffset;
    /**
     * Compared with the view manager's count to detect a data change.
     */
    private int mChangeCount;
    private int mPendingPosition = AdapterView.INVALID_POSITION;
    private int mCount;
    /**
     * The last pass's bounds, kept for snap distances asked between layouts.
     */
    private int mLeft;
    private int mWidth;
    /**
     * Last child reported to the listener, so the listener is told only of changes.
     */
    private View mSelected;

    public LayoutManager(ViewGroup parent, OnSelectedListener listener,
            AdapterViewManager adapterViewManager, LayoutManagerAttributes attributes) {
        mParent = parent;
        mListener = listener;
        mViewManager = adapterViewManager;
        mAttributes = attributes;
    }

    /** The position is shown at the snap position and selected in the next layout. */
    public void setSelected(int position, ViewGroup parent) {
        mPendingPosition = position;
        parent.requestLayout();
    }

    public void measure(ViewGroup parent) {
        for (int i = 0; i < mViews.size(); i++) {
            // New children are measured in child(); this measures again those already shown.
            measureChild(mViews.valueAt(i));
        }
    }

    public void layout(ViewGroup parent, Animation animation, boolean changed, int left, int top,
            int right, int bottom) {
        if (mChangeCount != mViewManager.getChangeCount()) {
            mChangeCount = mViewManager.getChangeCount();
            // Views are not recycled here, since their positions may no longer match the data.
            removeViews(false);
        }
        int offset = Math.round(animation.mOffset);
        // Taken before the empty check, so scroll gathered while the adapter is empty is dropped
        // rather than applied later.
        int delta = offset - mLastOffset;
        mLastOffset = offset;
        mCount = mViewManager.getCount();
        if (mCount == 0) {
            return;
        }
        boolean circular = mAttributes.isCircularScroll();
        mLeft = left;
        mWidth = right - left;
        int selected = mPendingPosition;
        if (selected != AdapterView.INVALID_POSITION) {
            mPendingPosition = AdapterView.INVALID_POSITION;
            // Views go back for reuse, since the whole strip is rebuilt around the requested
            // position.
            removeViews(true);
            // Without circular scroll the position is clamped: 12 with 10 items becomes 9.
            selected = circular ? selected : Math.max(0, Math.min(selected, mCount - 1));
            mFirstPosition = selected;
            // Places the child as if at 0, then moves it by its snap distance: when centered, a
            // width of 300 and a child of 100 give distance -100, so the child starts at 100.
            mFirstLeft = -distance(0, child(selected).getMeasuredWidth());
        } else {
            if (!circular) {
                // The count may have shrunk since the last pass.
                mFirstPosition = Math.max(0, Math.min(mFirstPosition, mCount - 1));
            }
            // A positive delta moves the content left.
            mFirstLeft -= delta;
        }
        normalize(circular);
        if (!circular) {
            if (mFirstPosition == 0 && mFirstLeft > 0) {
                mFirstLeft = 0;
                // Tells the gesture listener to end a fling here.
                animation.mAtEdge = true;
            }
            int end = mFirstLeft;
            // Adds widths from the anchor until the right side is covered or the items run out.
            for (int p = mFirstPosition; end < mWidth && p < mCount; p++) {
                end += child(p).getMeasuredWidth();
            }
            if (end < mWidth) {
                // The last item ends before the right side: pull the content right.
                mFirstLeft += mWidth - end;
                normalize(false);
                animation.mAtEdge = true;
                if (mFirstPosition == 0 && mFirstLeft > 0) {
                    // When everything fits on screen, the leftover gap splits evenly: width 300
                    // and items of 200 leave a gap of 100, so the strip starts at 50.
                    mFirstLeft = mAttributes.centerShortLists() ? mFirstLeft / 2 : 0;
                }
            }
        }
        int x = mFirstLeft;
        int p = mFirstPosition;
        // p ends one past the last child laid out; MAX_STEPS bounds circular strips of zero-width
        // items.
        for (; x < mWidth && (circular || p < mCount) && p - mFirstPosition < MAX_STEPS; p++) {
            View child = child(p);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Centered vertically in the parent's height.
            int y = top + (bottom - top - h) / 2;
            child.layout(left + x, y, left + x + w, y + h);
            x += w;
        }
        // Walks backward so removeAt does not shift entries not yet visited; keys outside the
        // laid-out range go back with their adapter position.
        for (int i = mViews.size() - 1; i >= 0; i--) {
            int key = mViews.keyAt(i);
            if (key < mFirstPosition || key >= p) {
                removeView(mViews.valueAt(i), Math.floorMod(key, mCount));
                mViews.removeAt(i);
            }
        }
        // A position from setSelected wins over a choice driven by scrolling.
        if (selected != AdapterView.INVALID_POSITION) {
            select(mViews.get(selected));
        } else if ((delta != 0 && mAttributes.selectWhileScrolling())
                || (animation.mSnapped && mAttributes.selectOnSnap())) {
            select(nearest(0));
        }
    }

    public int getPosition(View view) {
        int count = mViewManager.getCount();
        // Walks up from the view so that a view inside a child maps to that child; floorMod turns
        // key -1 with 10 items into 9.
        while (view != null && count > 0) {
            int i = mViews.indexOfValue(view);
            if (i >= 0) {
                return Math.floorMod(mViews.keyAt(i), count);
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return AdapterView.INVALID_POSITION;
    }

    /** Removes all children; the next layout gets them again from the adapter. */
    public void destroy() {
        removeViews(false);
    }

    View getChildAt(int x, int y) {
        for (int i = 0; i < mViews.size(); i++) {
            View child = mViews.valueAt(i);
            // The children's bounds and x, y must be in the same coordinates.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop()
                    && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * Scroll that brings the child nearest its snap position there. A direction of 1 or -1 takes
     * the nearest child that needs a scroll that way, as a view pager turns a page.
     */
    int getSnapDistance(int direction) {
        View child = nearest(direction);
        // Subtracting mLeft puts the child's edges in the coordinates that distance expects.
        return child == null ? 0 : distance(child.getLeft() - mLeft, child.getRight() - mLeft);
    }

    boolean isSnapToPosition() {
        return mAttributes.isSnapToPosition();
    }

    /** Moves the anchor back over gaps on the left and forward past items scrolled off. */
    private void normalize(boolean circular) {
        // Without circular scroll the second loop always keeps the last position as anchor; with
        // 100-wide items and a left of -250, two items are skipped and the anchor starts at -50.
        for (int n = 0; n < MAX_STEPS && mFirstLeft > 0 && (circular || mFirstPosition > 0); n++) {
            mFirstLeft -= child(--mFirstPosition).getMeasuredWidth();
        }
        for (int n = 0; n < MAX_STEPS && (circular || mFirstPosition < mCount - 1); n++) {
            int w = child(mFirstPosition).getMeasuredWidth();
            if (mFirstLeft + w > 0) {
                break;
            }
            mFirstLeft += w;
            mFirstPosition++;
        }
    }

    /** Scroll, positive to the left, that puts a child spanning left..right at the snap position. */
    private int distance(int left, int right) {
        int margin = mAttributes.usesMargin() ? mAttributes.getSideMargin() : 0;
        // On-screen mode scrolls only as far as needed: width 300, margin 10 and a child at
        // 290..390 give 390-300+10 = 100; a child inside the margins gives 0.
        if (mAttributes.isSnapPositionOnScreen()) {
            return left < margin ? left - margin
                    : right > mWidth - margin ? right - mWidth + margin : 0;
        }
        switch (mAttributes.getSnapPosition()) {
            case floatLeft:
            case floatLeftWithMargin:
                return left - margin;
            case floatRight:
            case floatRightWithMargin:
                return right - mWidth + margin;
            default:
                // Centered: a child at 0..100 in width 300 gives -100, a scroll to the right by
                // 100.
                return (left + right - mWidth) / 2;
        }
    }

    private View nearest(int direction) {
        View best = null;
        int bestDistance = 0;
        for (int i = 0; i < mViews.size(); i++) {
            View child = mViews.valueAt(i);
            int d = distance(child.getLeft() - mLeft, child.getRight() - mLeft);
            // d * direction > 0 keeps only children that need a scroll in that direction; on a tie
            // the first child found stays.
            if ((direction == 0 || d * direction > 0)
                    && (best == null || Math.abs(d) < Math.abs(bestDistance))) {
                best = child;
                bestDistance = d;
            }
        }
        // When no child lies that way, as on the last page, the nearest one in any direction is
        // used.
        return best == null && direction != 0 ? nearest(0) : best;
    }

    private View child(int position) {
        View child = mViews.get(position);
        if (child == null) {
            // The key stays virtual while the adapter gets the wrapped position, so in circular
            // mode one adapter position can be asked for under more than one key.
            child = mViewManager.getView(Math.floorMod(position, mCount), mParent);
            measureChild(child);
            mViews.put(position, child);
        }
        return child;
    }

    private void measureChild(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // The exact parent size goes in, so MATCH_PARENT children fill the parent and WRAP_CONTENT
        // ones are bounded by it.
        int width = MeasureSpec.makeMeasureSpec(mParent.getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(mParent.getMeasuredHeight(), MeasureSpec.EXACTLY);
        child.measure(ViewGroup.getChildMeasureSpec(width, 0, params.width),
                ViewGroup.getChildMeasureSpec(height, 0, params.height));
    }

    /** Recycled views are kept for reuse; after a data change they are only removed. */
    private void removeViews(boolean recycle) {
        for (int i = 0; i < mViews.size(); i++) {
            removeView(mViews.valueAt(i),
                    recycle ? Math.floorMod(mViews.keyAt(i), mCount) : AdapterView.INVALID_POSITION);
        }
        mViews.clear();
    }

    private void removeView(View child, int position) {
        // Cleared so that a new view at that spot is reported, even at the same position.
        if (child == mSelected) {
            mSelected = null;
        }
        mViewManager.removeView(child, position);
    }

    private void select(View child) {
        // The child may be null when no child is shown; the listener then gets null.
        if (child != mSelected) {
            mSelected = child;
            if (mListener != null) {
                mListener.onSelected(child);
            }
        }
    }
}
