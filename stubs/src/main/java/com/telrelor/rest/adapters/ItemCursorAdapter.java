// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.adapters;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.TextView;

/**
 * Binds the first row of a cursor into views found by id in a view hierarchy. Each view goes
 * through the binder first; when it returns false a TextView gets the column's text.
 */
public class ItemCursorAdapter {

    private final SimpleCursorAdapter.ViewBinder mBinder;
    private final String[] mFrom;
    private final int[] mTo;
    private Cursor mCursor;

    public ItemCursorAdapter(SimpleCursorAdapter.ViewBinder binder, String[] from, int[] to) {
        mBinder = binder;
        mFrom = from;
        mTo = to;
    }

    /** Binds the cursor's first row, if any, and leaves the cursor before its first row. */
    public void bind(View root, Cursor cursor) {
        mCursor = cursor;
        if (root == null || cursor == null || !cursor.moveToFirst()) {
            return;
        }
        for (int i = 0; i < mTo.length && i < mFrom.length; i++) {
            View view = root.findViewById(mTo[i]);
            int column = cursor.getColumnIndex(mFrom[i]);
            if (view == null || column < 0 || mBinder.setViewValue(view, cursor, column)) {
                continue;
            }
            if (view instanceof TextView) {
                String text = cursor.getString(column);
                ((TextView) view).setText(text != null ? text : "");
            }
        }
        cursor.moveToPosition(-1);
    }

    public boolean hasResults() {
        return mCursor != null && !mCursor.isClosed() && mCursor.getCount() > 0;
    }
}
