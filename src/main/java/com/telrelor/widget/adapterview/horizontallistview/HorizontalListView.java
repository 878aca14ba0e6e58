/*
 * Shows adapter items in a horizontally scrolling view and forwards item clicks, long clicks and
 * selections to the standard AdapterView listeners. Setup turns the XML attributes into layout
 * options and wires a layout manager, a touch gesture listener and a gesture detector over them.
 * Every touch is intercepted. The child under the finger is remembered and gets events alongside
 * the gesture detector. During layout the gesture listener's scroll offset is advanced and the
 * layout manager places the children. While an animation, jump, fling or snap is running, another
 * layout is posted, so frames keep coming until the motion settles.
 */
package com.telrelor.widget.adapterview.horizontallistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.telrelor.widget.adapterview.AdapterAnimator;
import com.telrelor.widget.adapterview.AdapterViewGestureDetector;
import com.telrelor.widget.adapterview.AdapterViewHandler;
import com.telrelor.widget.adapterview.AdapterViewManager;
import com.telrelor.widget.adapterview.Animation;
import com.telrelor.widget.adapterview.Attributes;
import com.telrelor.widget.adapterview.ChildTouchGestureListener;
import com.telrelor.widget.adapterview.LayoutManager;
import com.telrelor.widget.adapterview.LayoutManagerAttributes;
import com.telrelor.widget.adapterview.LayoutManagerBridge;
import com.telrelor.widget.adapterview.OnSelectedListener;
import com.telrelor.widget.adapterview.SnapPosition;
import com.telrelor.widget.adapterview.ViewGoupUtilities;

public class HorizontalListView<ADAPTER extends Adapter> extends AdapterView<ADAPTER> implements View.OnLongClickListener,
        View.OnClickListener,
        OnSelectedListener,
        AdapterViewHandler {

    private ADAPTER mAdapter;
    private LayoutManager mLayoutManager;
    private AdapterViewManager mAdapterViewManager;
    private ChildTouchGestureListener mChildTouchListener;
    private LayoutManagerBridge mLayoutManagerBridge;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemLongClickListener mOnItemLongClickListener;
    /**
     * The child chosen on intercept; it stays set across events until the next intercept replaces
     * it.
     */
    private View mPressedView;
    private Attributes mAttributes;
    private OnItemSelectedListener mOnItemSelectedListener;
    private GestureDetector mGestureDetector;

    /**
     * One shared runnable, posted from onLayout each frame while motion continues.
     */
    private Runnable mRequestLayout = new Runnable() {

        @Override
        public void run() {
            requestLayout();
        }
    };

    /**
     * Both callbacks drop all children so that the next layout rebuilds them from the adapter's
     * current data.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            removeAllViewsInLayout();
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            removeAllViewsInLayout();
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        initalize(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initalize(context, attrs);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initalize(context, attrs);
    }

    /**
     * Construction order matters: the layout manager needs the view manager, the bridge wraps the
     * layout manager, and the touch listener needs the bridge, so each object must exist before
     * the next one is built.
     */
    private void initalize(Context context, AttributeSet attributeSet) {
        mAttributes = new Attributes(context, attributeSet);
        boolean isViewPager = mAttributes.isViewPager();
        // The side margin arrives as a float and is truncated toward zero to an int.
        int sideMargin = (int)mAttributes.getForegroundSideMargin();
        boolean isCircularScroll = mAttributes.isIsCircularScroll();
        boolean snapToPosition = mAttributes.isSnapToPosition();
        int viewPagerInterval = mAttributes.getViewPagerInterval();
        SnapPosition snapPosition = mAttributes.getSnapPosition();
        float scrollSpeedRatio = mAttributes.getScrollSpeedRatio();
        boolean selectOnSnap = mAttributes.selectOnSnap();
        boolean selectWhileScrolling = mAttributes.selectWhileScrolling();
        boolean centerShortLists = mAttributes.centerShortLists();
        LayoutManagerAttributes layoutManagerAttributes = new LayoutManagerAttributes(
                isCircularScroll,
                snapToPosition,
                isViewPager,
                viewPagerInterval,
                snapPosition,
                scrollSpeedRatio,
                sideMargin,
                selectOnSnap,
                selectWhileScrolling,
                centerShortLists
        );
        mAdapterViewManager = new AdapterViewManager(this);
        mLayoutManager = new LayoutManager(this, this, mAdapterViewManager, layoutManagerAttributes);
        mLayoutManagerBridge = new LayoutManagerBridge(mLayoutManager);
        mChildTouchListener = new ChildTouchGestureListener(this, isViewPager, this, this, mLayoutManagerBridge);

        mGestureDetector = new AdapterViewGestureDetector(context, mChildTouchListener);
    }

    @Override
    public ADAPTER getAdapter() {
        return mAdapter;
    }

    @Override
    public View getSelectedView() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setSelection(int position) {
        // The layout manager records the new selection; the relayout and redraw then show it.
        mLayoutManager.setSelected(position, this);;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is registered only while the view is attached.
        mAdapterViewManager.registerDataSetObserver(mDataSetObserver);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the registration from onAttachedToWindow, then tells the layout manager to
        // destroy itself.
        mAdapterViewManager.unregisterDataSetObserver(mDataSetObserver);
        mLayoutManager.destroy();
    }

    @Override
    public void setAdapter(ADAPTER adapter) {
        mAdapter = adapter;
        // A null adapter is stored here but not handed to the view manager.
        if (mAdapter != null) {
            mAdapterViewManager.setAdapter(adapter);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int finalWidth;
        int finalHeight;

        // EXACTLY and AT_MOST both take the offered size in full; only UNSPECIFIED falls back to
        // 800, so a spec of AT_MOST 1080 gives a width of 1080.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            finalWidth = 800;
        } else {
            finalWidth = widthSize;
        }

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            finalHeight = 800;
        } else {
            finalHeight = heightSize;
        }

        setMeasuredDimension(finalWidth, finalHeight);
        if (null != mLayoutManager) {
            mLayoutManager.measure(this);
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // computeScrollOffset runs before getAnimation, so the animation read next and the layout
        // use this frame's state.
        mChildTouchListener.computeScrollOffset();
        Animation animation = mChildTouchListener.getAnimation();
        int width = right - left;
        int height = bottom - top;

        if (mLayoutManager != null) {
            // Children are placed in local coordinates from 0,0 to the view's width and height;
            // bounds of 10 to 730 give a width of 720.
            mLayoutManager.layout(this, animation, changed, 0, 0, width, height);
        }
        AdapterAnimator.State state = mChildTouchListener.getState();
        // Only these four moving states post another layout; any other state ends the frame loop
        // until something else requests layout.
        switch (state) {
            case animatingTo:
            case jumpingTo:
            case flinging:
            case snapingTo:
                post(mRequestLayout);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = false;
        // Without a pressed view, only the gesture detector gets the event.
        if (null != mPressedView) {
            // The pressed child sees every event first, in its own coordinates. The gesture
            // detector runs on every event as well.
            MotionEvent childEvent = MotionEvent.obtain(ev);
            // Each step up subtracts that view's left and top, which moves the point into the
            // pressed view's coordinates; x 150, with the pressed view at left 20 inside a child
            // at left 100, becomes 30.
            for (View v = mPressedView; v != this; v = (View) v.getParent()) {
                childEvent.offsetLocation(-v.getLeft(), -v.getTop());
            }
            handled |= mPressedView.onTouchEvent(childEvent);
            childEvent.recycle();
        }
        // The detector is called first so it sees every event even when the child already handled
        // it.
        handled = mGestureDetector.onTouchEvent(ev) || handled;
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Null when no child holds the touch point.
        mPressedView = ViewGoupUtilities.getTouchConsumingView(this, ev);
        // Always intercepting sends the gesture to onTouchEvent, which decides what the child
        // receives.
        return true;
    }

    @Override
    public void onClick(View view) {
        // A tap that a clickable child took stays the child's.
        if (null != mPressedView && mPressedView.isClickable()) {
            return;
        }
        // A listener, the layout manager and the adapter must all be present, or the click is not
        // reported.
        if ((null != mOnItemClickListener) && (null != mLayoutManager) && (null != mAdapter)) {
            int position = getPositionForView(view);
            // A view with no resolvable position gets no callback.
            if (AdapterView.INVALID_POSITION != position) {
                long itemID =  mAdapter.getItemId(position);
                mOnItemClickListener.onItemClick(this, view, position, itemID);
            }
        }
    }

    @Override
    public boolean addViewInAdapterView(View view, int position, LayoutParams params) {
        // The bounds are read before adding, so the area the view last occupied is invalidated.
        Rect r = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        boolean success = addViewInLayout(view, position, params);
        invalidate(r);
        return success;
    }

    @Override
    public void removeViewInAdapterView(View view) {
        // The bounds are read before removal so the vacated area is redrawn.
        Rect r = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        removeViewInLayout(view);
        invalidate(r);

    }

    @Override
    public int getPositionForView(View view) {
        if (null == mLayoutManager) {
            return INVALID_POSITION;
        }

        // The layout manager's answer is returned unchanged.
        int position = mLayoutManager.getPosition(view);
        if (AdapterView.INVALID_POSITION == position) {
            position = AdapterView.INVALID_POSITION;
        }
        return position;
    }

    @Override
    public void onSelected(View selectedView) {
        // A non-null view with no valid position dispatches nothing; only a null view reports
        // onNothingSelected.
        if (null != mOnItemSelectedListener) {
            if (null != selectedView) {
                if ((null != mLayoutManager) && (null != mAdapter)) {
                    int position = getPositionForView(selectedView);
                    if (AdapterView.INVALID_POSITION != position) {
                        long itemID =  mAdapter.getItemId(position);
                        mOnItemSelectedListener.onItemSelected(this, selectedView, position, itemID);
                    }
                }
            } else {
                mOnItemSelectedListener.onNothingSelected(this);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns the listener's answer, or false when a piece is missing or the position is
        // invalid, so the event is then not consumed.
        boolean handled  = false;
        if ((null != mOnItemLongClickListener) && (null != view) && (null != mLayoutManager) && (null != mAdapter)) {
            int position = getPositionForView(view);
            if (AdapterView.INVALID_POSITION != position) {
                long itemID =  mAdapter.getItemId(position);
                handled = mOnItemLongClickListener.onItemLongClick(this, view, position, itemID);
            }
        }
        return handled;
    }
}
