package com.telrelor.widget.adapterview;

/**
 * Scroll state handed from ChildTouchGestureListener to each LayoutManager in a layout pass.
 */
public class Animation {

    /** Total scroll requested by gestures, in pixels. Each layout manager applies its own delta. */
    float mOffset;

    /** Set by a layout that stopped the content at an end of the list. */
    boolean mAtEdge;

    /** Set for the pass in which a snap finished. */
    boolean mSnapped;
}
