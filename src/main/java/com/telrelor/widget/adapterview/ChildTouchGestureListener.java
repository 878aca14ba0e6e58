/*
 * Converts detector gestures into a horizontal scroll offset kept in a shared Animation. The
 * layout manager reads that offset on each layout pass and answers by setting the edge and snapped
 * flags. Drags add their distance at once. Flings and snaps run the Scroller, and
 * computeScrollOffset adds its progress at the start of each pass, so motion only advances as
 * layouts are requested. mState moves between idle, scrolling, flinging and snapingTo, and a snap
 * first waits out mSnapCountdown. onUp and onCancel are not detector callbacks, so the owner must
 * call them when the gesture ends.
 */
package com.telrelor.widget.adapterview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Turns gestures into scrolling: drags move the content, flings run a Scroller, and when snapping
 * is on (or in view pager mode) the content settles on a snap position. Taps and long presses on a
 * child go to the parent's click listeners.
 */
public class ChildTouchGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ViewGroup mParent;
    private final boolean mIsViewPager;
    private final View.OnClickListener mOnClickListener;
    private final View.OnLongClickListener mOnLongClickListener;
    private final LayoutManagerBridge mBridge;
    private final Scroller mScroller;
    /**
     * Shared with the layout manager: mOffset grows as the content moves left, and mAtEdge comes
     * back from the last layout.
     */
    private final Animation mAnimation = new Animation();
    private AdapterAnimator.State mState = AdapterAnimator.State.idle;
    /**
     * Scroller x already added to mOffset; it is reset to 0 with every new run, since both fling
     * and startScroll start at x 0.
     */
    private int mLastX;
    /** Layout passes until a requested snap starts; 0 when none is requested. */
    private int mSnapCountdown;
    /**
     * 0 snaps to the nearest child; 1 or -1 snaps to the nearest one that needs a scroll that way.
     */
    private int mSnapDirection;

    public ChildTouchGestureListener(ViewGroup parent, boolean isViewPager,
            View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener,
            LayoutManagerBridge bridge) {
        mParent = parent;
        mIsViewPager = isViewPager;
        mOnClickListener = onClickListener;
        mOnLongClickListener = onLongClickListener;
        mBridge = bridge;
        mScroller = new Scroller(parent.getContext());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A touch stops any motion; stopped motion is left for onUp to settle. Returning true
        // keeps the rest of the gesture coming.
        boolean wasMoving = mState != AdapterAnimator.State.idle || mSnapCountdown > 0;
        // Stopping the Scroller keeps computeScrollOffset from adding any more of a fling or snap.
        mScroller.forceFinished(true);
        mSnapCountdown = 0;
        // A touch on idle content stays idle, so a tap or long press leaves it where it is.
        mState = wasMoving ? AdapterAnimator.State.scrolling : AdapterAnimator.State.idle;
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View child = mBridge.getChildAt((int) e.getX(), (int) e.getY());
        if (child != null) {
            mOnClickListener.onClick(child);
        }
        return child != null;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View child = mBridge.getChildAt((int) e.getX(), (int) e.getY());
        if (child != null) {
            mOnLongClickListener.onLongClick(child);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX is the previous x minus the current one, so a finger moving 10 px left adds 10
        // and the layout shifts the content 10 px left.
        mAnimation.mOffset += distanceX;
        mState = AdapterAnimator.State.scrolling;
        mParent.requestLayout();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mIsViewPager) {
            // A leftward fling (negative velocity) asks for the next child to the right, which
            // needs a positive scroll.
            snap(velocityX < 0 ? 1 : -1);
        } else {
            // The velocity is negated so Scroller x runs with the offset; the bounds are open
            // because the layout's mAtEdge ends a fling at either end.
            mScroller.fling(0, 0, (int) -velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            mLastX = 0;
            // Cleared so an edge flag left by the last layout, as when flinging away from an end,
            // does not stop this fling at once.
            mAnimation.mAtEdge = false;
            mState = AdapterAnimator.State.flinging;
            mParent.requestLayout();
        }
        return true;
    }

    /** The last finger lifted; a drag that did not fling settles here. */
    public void onUp() {
        // Only a drag, or a touch that stopped motion, is in the scrolling state; a fling or
        // pending snap has already moved on.
        if (mState == AdapterAnimator.State.scrolling) {
            if (mIsViewPager || mBridge.isSnapToPosition()) {
                snap(0);
            } else {
                mState = AdapterAnimator.State.idle;
            }
        }
    }

    public void onCancel() {
        onUp();
    }

    /** Called at the start of each layout pass; adds the Scroller's progress to the Animation. */
    public void computeScrollOffset() {
        mAnimation.mSnapped = false;
        if (mSnapCountdown > 0) {
            // The first pass lays out the scroll the gesture left pending; the distance is measured
            // in the next one, from children that are where they are shown.
            if (--mSnapCountdown == 0) {
                startSnap();
            }
        } else if (mState == AdapterAnimator.State.flinging
                || mState == AdapterAnimator.State.snapingTo) {
            // A fling also ends once the previous layout hit an end; a snap runs until the
            // Scroller finishes.
            boolean moving = mScroller.computeScrollOffset()
                    && !(mState == AdapterAnimator.State.flinging && mAnimation.mAtEdge);
            // Adds only the step since the last pass: going from x 80 to 120 gives the offset 40.
            mAnimation.mOffset += mScroller.getCurrX() - mLastX;
            mLastX = mScroller.getCurrX();
            if (!moving) {
                mScroller.forceFinished(true);
                // With snapping on, a free fling ends by settling; view pager flings snap at once
                // and never get here.
                if (mState == AdapterAnimator.State.flinging && mBridge.isSnapToPosition()) {
                    snap(0);
                } else {
                    // mSnapped marks the one pass in which a snap ended, for selectOnSnap.
                    mAnimation.mSnapped = mState == AdapterAnimator.State.snapingTo;
                    mState = AdapterAnimator.State.idle;
                }
            }
        }
        // The layout run after this sets it again if the content is still against an end.
        mAnimation.mAtEdge = false;
    }

    public Animation getAnimation() {
        return mAnimation;
    }

    public AdapterAnimator.State getState() {
        return mState;
    }

    private void startSnap() {
        int distance = mBridge.getSnapDistance(mSnapDirection);
        // The content is already at the snap position: finish at once but still report the snap.
        if (distance == 0) {
            mState = AdapterAnimator.State.idle;
            mAnimation.mSnapped = true;
        } else {
            // Uses the Scroller's default duration; computeScrollOffset adds the distance over the
            // next passes.
            mScroller.startScroll(0, 0, distance, 0);
            mLastX = 0;
        }
    }

    private void snap(int direction) {
        mSnapDirection = direction;
        mSnapCountdown = 2;
        // snapingTo makes onDown treat the pending snap as motion and keeps onUp from snapping
        // again.
        mState = AdapterAnimator.State.snapingTo;
        mParent.requestLayout();
    }
}
