package com.telrelor.widget.adapterview;

import android.view.View;

/**
 * HorizontalListView implements this and maps the view to an adapter position.
 */
public interface OnSelectedListener {
    /**
     * Called when a new view is selected, is called with a null view to indicate nothing is selected
     * @param selectedView the selected view, null if no positions is selected
     */
    public abstract void onSelected(View selectedView);
}
