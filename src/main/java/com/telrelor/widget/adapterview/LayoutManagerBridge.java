/*
 * Passes the gesture listener's hit tests, snap distances and snap setting straight to one
 * LayoutManager, so the listener reaches nothing else of it.
 */
package com.telrelor.widget.adapterview;

import android.view.View;

/**
 * Gives the gesture listener hit-testing and snap targets of one layout manager.
 */
public class LayoutManagerBridge {

    private final LayoutManager mLayoutManager;

    public LayoutManagerBridge(LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    View getChildAt(int x, int y) {
        return mLayoutManager.getChildAt(x, y);
    }

    int getSnapDistance(int direction) {
        return mLayoutManager.getSnapDistance(direction);
    }

    boolean isSnapToPosition() {
        return mLayoutManager.isSnapToPosition();
    }
}
