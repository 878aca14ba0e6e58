/*
 * Extends the platform gesture detector so that, after normal gesture processing of each touch
 * event, the end of a touch sequence (a lift or a cancel) is reported to a
 * ChildTouchGestureListener through onUp or onCancel. Every constructor hands the same listener
 * both to the base detector and to a field that onTouchEvent reads later.
 */
package com.telrelor.widget.adapterview;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture detector that treats UP and CANCEL events as interested events and
 * forwards them to its {@link ChildTouchGestureListener}.
 */
public class AdapterViewGestureDetector extends GestureDetector {

    /**
     * Same object the base detector received; kept here because onTouchEvent calls its onUp and
     * onCancel directly.
     */
    private ChildTouchGestureListener mChildTouchGestureListener;

    public AdapterViewGestureDetector(ChildTouchGestureListener listener) {
        super(listener);
        initialize(listener);
    }

    public AdapterViewGestureDetector(Context context, ChildTouchGestureListener listener) {
        super(context, listener);
        initialize(listener);
    }

    public AdapterViewGestureDetector(ChildTouchGestureListener listener, Handler handler) {
        super(listener, handler);
        initialize(listener);
    }

    public AdapterViewGestureDetector(Context context, ChildTouchGestureListener listener,
            Handler handler) {
        super(context, listener, handler);
        initialize(listener);
    }

    public AdapterViewGestureDetector(Context context, ChildTouchGestureListener listener,
            Handler handler, boolean unused) {
        super(context, listener, handler, unused);
        initialize(listener);
    }

    private void initialize(ChildTouchGestureListener listener) {
        mChildTouchGestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base detector sees the event first, and its result is returned unchanged, so the
        // extra callbacks never change whether the event counts as consumed.
        boolean result = super.onTouchEvent(event);
        int eventAction = event.getAction();
        boolean isUp = eventAction == MotionEvent.ACTION_UP;
        boolean isCancel = eventAction == MotionEvent.ACTION_CANCEL;
        if (mChildTouchGestureListener != null) {
            if (isUp)
                mChildTouchGestureListener.onUp();
            else if (isCancel)
                mChildTouchGestureListener.onCancel();
        }
        return result;
    }

}
