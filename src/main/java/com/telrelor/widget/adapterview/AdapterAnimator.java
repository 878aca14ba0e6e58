/*
 * Serves only as a holder for the State enum; the private constructor keeps it from being
 * instantiated.
 */
package com.telrelor.widget.adapterview;

/**
 * Holds the motion states of an adapter view.
 */
public final class AdapterAnimator {

    private AdapterAnimator() {
    }

    /**
     * idle and scrolling (a drag) need no further layout pass; the other states keep moving.
     */
    public enum State {
        idle,
        scrolling,
        animatingTo,
        jumpingTo,
        flinging,
        snapingTo
    }
}
