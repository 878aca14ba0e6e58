/*
 * Finds the deepest view under a touch point by walking down a view tree. At each level it picks
 * the first child whose bounds hold the point, shifts the point into that child's coordinates and
 * recurses. It stops at any group whose onInterceptTouchEvent returns true.
 */
package com.telrelor.widget.adapterview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class ViewGoupUtilities {

    public static View getTouchConsumingView(ViewGroup parentViewGroup, MotionEvent motionEvent) {
        View possibleTouchConsumingView = null;
        for (int i = 0; i < parentViewGroup.getChildCount(); i++) {
            View child = parentViewGroup.getChildAt(i);
            final int childLeft = child.getLeft();
            final int childRight = child.getRight();
            final int childTop = child.getTop();
            final int childBottom = child.getBottom();
            final int x = (int)motionEvent.getX();
            final int y = (int)motionEvent.getY();
            // Bounds are inclusive on both sides, so a point on an edge shared by two children
            // goes to the one with the lower index.
            boolean isInWidth = childLeft <= x && childRight >= x;
            boolean isInHeight = childTop <= y && childBottom >= y;

            if (isInHeight && isInWidth) {
                // First child containing the touch; descend into it unless it intercepts the event
                possibleTouchConsumingView = child;
                if (child instanceof ViewGroup) {
                    ViewGroup childViewGroup = (ViewGroup) child;
                    final int relativeXToChild = x - childLeft;
                    final int relativeYToChild = y - childTop;
                    // The copy carries the shifted location and is recycled on both branches.
                    MotionEvent childMotionEvent = motionEvent.obtain(motionEvent);
                    childMotionEvent.setLocation(relativeXToChild, relativeYToChild);
                    if (childViewGroup.onInterceptTouchEvent(childMotionEvent)) {
                        childMotionEvent.recycle();
                    } else {
                        // If no grandchild holds the point, this returns null in place of the
                        // group.
                        possibleTouchConsumingView = getTouchConsumingView(childViewGroup, childMotionEvent);
                        childMotionEvent.recycle();
                    }
                }
                break;
            }
        }
        return possibleTouchConsumingView;
    }
}
