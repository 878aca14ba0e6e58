package com.telrelor.widget.adapterview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Controls adding and deleting views inside the AdapterView.
 */
public interface AdapterViewHandler {

    /**
     * Called when adding views. Returns true if the handler added the view
     * itself.
     */
    public abstract boolean addViewInAdapterView(View child, int index, ViewGroup.LayoutParams params);

    /**
     * Called when deleting views.
     */
    public abstract void removeViewInAdapterView(View v);

}
