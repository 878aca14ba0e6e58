// Small working replacement of the unavailable com.telrelor.rest library, written from the app's calls.
package com.telrelor.rest.adapters;

import android.content.Context;
import android.support.v4.widget.SimpleCursorAdapter;
import android.widget.ImageView;

/**
 * A SimpleCursorAdapter that starts without a cursor and leaves image views to the view binder.
 */
public class SupportCursorAdapter extends SimpleCursorAdapter {

    public SupportCursorAdapter(Context context, int layout, String[] from, int[] to) {
        super(context, layout, null, from, to, 0);
    }

    /** Image columns hold URLs, which the binder loads; they are not bound as resources or URIs. */
    @Override
    public void setViewImage(ImageView view, String value) {
    }
}
