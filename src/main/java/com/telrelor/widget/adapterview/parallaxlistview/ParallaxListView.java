/*
 * Lays out two adapter-backed layers of item views, a foreground and a background, inside one
 * ViewGroup. Each layer has its own AdapterViewManager and LayoutManager, and both are built from
 * the same XML attributes. All touch input is intercepted here and fed to a GestureDetector whose
 * ChildTouchGestureListener holds the scroll state and the current Animation. Each layout pass
 * first advances that listener's scroll offset, then lets both layout managers place their views,
 * and posts another pass while the listener is animating, flinging, jumping or snapping. Taps and
 * long presses arrive in onClick and onLongClick, which map the view to an adapter position in
 * each layer and report it.
 */
package com.telrelor.widget.adapterview.parallaxlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.telrelor.widget.adapterview.AdapterViewHandler;
import com.telrelor.widget.adapterview.AdapterViewManager;
import com.telrelor.widget.adapterview.Animation;
import com.telrelor.widget.adapterview.Attributes;
import com.telrelor.widget.adapterview.ChildTouchGestureListener;
import com.telrelor.widget.adapterview.LayoutManager;
import com.telrelor.widget.adapterview.LayoutManagerAttributes;
import com.telrelor.widget.adapterview.LayoutManagerBridge;
import com.telrelor.widget.adapterview.SnapPosition;

/**
 * Implements AdapterViewHandler so the view managers can add and remove children in this group.
 */
public class ParallaxListView<FOREGROUND_ADAPTER extends Adapter, BACKGROUND_ADAPTER extends Adapter> extends ViewGroup implements View.OnClickListener, View.OnLongClickListener, AdapterViewHandler {

    private FOREGROUND_ADAPTER mForegroundAdapter;
    private LayoutManager mForegroundLayoutManager;

    private AdapterViewManager mForegroundAdapterViewManager;
    private BACKGROUND_ADAPTER mBackgroundAdapter;
    private LayoutManager mBackgroundLayoutManager;
    private AdapterViewManager mBackgroungAdapterViewManager;

    private GestureDetector mGestureDetector;
    /**
     * Shared by the gesture detector and onLayout; its state decides whether another layout pass
     * gets posted.
     */
    private ChildTouchGestureListener mChildTouchListener;
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * When null, taps are ignored and onLongClick returns false, so the long press is not
     * consumed.
     */
    private OnItemClickListener mOnItemClickListener;
    private Attributes mAttributes;
	/**
	 * A data change requests a new layout so the child item views are rebuilt.
	 */
	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    /**
     * Posted from onLayout to schedule the next layout pass while a scroll animation is still
     * running.
     */
    private Runnable mRequestLayout = new Runnable() {
		
		@Override
		public void run() {
			requestLayout();
		}
	};

    /**
     * Built around the foreground layout manager only; the background manager gets no such bridge.
     */
    private LayoutManagerBridge mOnSingleTapUpHandler;
	
	public ParallaxListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initalize(context, attrs);
    }

    public ParallaxListView(Context context) {
        super(context);
        initalize(context, null);
    }

	public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initalize(context, attrs);
	}

	/**
	 * Reads every option once from the XML attributes and packs them into one
	 * LayoutManagerAttributes instance that both layers share, so both are configured with the
	 * same snapping, circular and pager settings.
	 */
	private void initalize(Context context, AttributeSet attrs) {
		mAttributes = new Attributes(context, attrs);
		boolean viewPager = mAttributes.isViewPager();
		boolean circularScroll = mAttributes.isIsCircularScroll();
		boolean snapToPosition = mAttributes.isSnapToPosition();
		SnapPosition snapPosition = mAttributes.getSnapPosition();
		float scrollSpeedRatio = mAttributes.getScrollSpeedRatio();
		int viewPagerInterval = mAttributes.getViewPagerInterval();
		// The side margin is truncated to whole pixels, so 12.7 becomes 12.
		int foregroundSideMargin = (int) mAttributes.getForegroundSideMargin();
		boolean selectOnSnap = mAttributes.selectOnSnap();
		boolean selectWhileScrolling = mAttributes.selectWhileScrolling();
		boolean centerShortLists = mAttributes.centerShortLists();

		LayoutManagerAttributes layoutManagerAttributes = new LayoutManagerAttributes(circularScroll, snapToPosition, viewPager, viewPagerInterval, snapPosition, scrollSpeedRatio, foregroundSideMargin, selectOnSnap, selectWhileScrolling, centerShortLists);

		mForegroundAdapterViewManager = new AdapterViewManager(this);
		mForegroundLayoutManager = new LayoutManager(this, null, mForegroundAdapterViewManager, layoutManagerAttributes);

		mOnSingleTapUpHandler = new LayoutManagerBridge(mForegroundLayoutManager);

		// This view is passed in three roles, alongside the pager flag and the single-tap bridge.
		mChildTouchListener = new ChildTouchGestureListener(this, viewPager, this, this, mOnSingleTapUpHandler);
		// The detector passes each event it gets from onTouchEvent to the child touch listener.
		mGestureDetector = new GestureDetector(context, mChildTouchListener);

		mBackgroungAdapterViewManager = new AdapterViewManager(this);
		mBackgroundLayoutManager = new LayoutManager(this, null, mBackgroungAdapterViewManager, layoutManagerAttributes);
	}
	
	/**
	 * Both adapters are handed to their view managers before a layout is requested, so the next
	 * pass builds item views from the new data.
	 */
	public void setAdapters(FOREGROUND_ADAPTER foregroundAdapter, BACKGROUND_ADAPTER backgroundAdapter) {
		mForegroundAdapter = foregroundAdapter;
		mBackgroundAdapter = backgroundAdapter;
		mForegroundAdapterViewManager.setAdapter(foregroundAdapter);
		mBackgroungAdapterViewManager.setAdapter(backgroundAdapter);
        requestLayout();
	}

	@Override
	protected void onAttachedToWindow() {
		// One observer serves both view managers, so a data change reported by either one requests
		// a layout of the whole view.
		mForegroundAdapterViewManager.registerDataSetObserver(mDataSetObserver);
		mBackgroungAdapterViewManager.registerDataSetObserver(mDataSetObserver);
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The layout managers are destroyed and the observer is removed on detach, undoing the
		// registration made in onAttachedToWindow.
		mForegroundLayoutManager.destroy();
		mForegroundAdapterViewManager.unregisterDataSetObserver(mDataSetObserver);
		mBackgroundLayoutManager.destroy();
		mBackgroungAdapterViewManager.unregisterDataSetObserver(mDataSetObserver);
		super.onDetachedFromWindow();
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int parentWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int parentHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        
        // Fallback size used only when the parent sets no limit. EXACTLY and AT_MOST both take the
        // parent's size as is, so an AT_MOST width of 1080 measures 1080 rather than shrinking to
        // fit the content.
        final int estimatedWidth = 800;
        final int estimatedHeight = 800;
        
        final int width = parentWidthMode == MeasureSpec.UNSPECIFIED ? estimatedWidth : parentWidth;
        final int height = parentHeightMode == MeasureSpec.UNSPECIFIED ? estimatedHeight : parentHeight;

        setMeasuredDimension(width, height);

        // Each layer measures its own children only after this view's size has been set.
        if(mForegroundLayoutManager != null) {
        	mForegroundLayoutManager.measure(this);
        }
        
        if(mBackgroundLayoutManager != null) {
        	mBackgroundLayoutManager.measure(this);
        }
    }
	
	@Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // The scroll offset is advanced before the animation is read, so both layers are laid out
        // from the same, updated position.
        mChildTouchListener.computeScrollOffset();
        final Animation animation = mChildTouchListener.getAnimation();

        // Just let the AdapterViews layout themselves
        if(mForegroundLayoutManager != null) {
        	// Bounds are converted to this view's own coordinates: with l=100 and r=500 each layer
        	// gets a width of 400 starting at 0.
        	mForegroundLayoutManager.layout(this, animation, changed, 0, 0, r - l, b - t);
        }
        
        if(mBackgroundLayoutManager != null) {
        	mBackgroundLayoutManager.layout(this, animation, changed, 0, 0, r - l, b - t);
        }


        // While the gesture listener is still moving, another layout is posted, so onLayout keeps
        // running until the state changes to any other value.
        switch(mChildTouchListener.getState()) {
            case animatingTo:
            case jumpingTo:
            case flinging:
            case snapingTo:
                post(mRequestLayout);
                break;
            default:
                break;
        }
    }
	
	@Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Only the detector's result is returned; if the detector declines the initial down event,
        // Android stops sending the rest of that gesture here.
        final boolean gestureDetected =  mGestureDetector.onTouchEvent(ev);

        final boolean detectedUp = ev.getAction() == MotionEvent.ACTION_UP;
        final boolean detectedCancel = ev.getAction() == MotionEvent.ACTION_CANCEL;

        // Up and cancel are reported to the listener only after the detector has processed the
        // same event.
        if (detectedUp) {
            mChildTouchListener.onUp();
        } else if (detectedCancel) {
            mChildTouchListener.onCancel();
        }

        return gestureDetected;
    }
	
	 @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Every event is intercepted, so children never receive touches directly and all input
        // goes through the gesture detector.
        return true;
    }
	
	@Override
	public void onClick(final View view) {
        // The two layers are checked independently: a view known to both managers fires both
        // callbacks, and a view known to neither fires none.
        if(mOnItemClickListener == null) return;

        if(mForegroundLayoutManager != null && mForegroundAdapter != null) {
            final int position = mForegroundLayoutManager.getPosition(view);
            if (position != AdapterView.INVALID_POSITION) {
                // The id comes from the adapter of the layer that returned the position.
                final long id = mForegroundAdapter.getItemId(position);
                mOnItemClickListener.onForegroundItemClicked(this, view, position, id);
            }
        }

        if(mBackgroundLayoutManager != null && mBackgroundAdapter != null) {
            final int position = mBackgroundLayoutManager.getPosition(view);
            if (position != AdapterView.INVALID_POSITION) {
                final long id = mBackgroundAdapter.getItemId(position);
                mOnItemClickListener.onBackgroundItemClicked(this, view, position, id);
            }
        }

	}

	@Override
	public boolean addViewInAdapterView(View child, int index,
			LayoutParams params) {
		// addViewInLayout adds the child without requesting a new layout, so layout managers can
		// add views during onLayout without triggering another pass.
		return addViewInLayout(child, index, params);
	}

	@Override
	public void removeViewInAdapterView(View view) {
		// Removes the child without requesting a new layout, matching addViewInAdapterView.
		removeViewInLayout(view);	
	}

    @Override
    public boolean onLongClick(View view) {
        if(mOnItemClickListener == null) return false;
        // Reports through the same callbacks as onClick, so a listener receives a long press the
        // same way as a tap.
        if(mForegroundLayoutManager != null && mForegroundAdapter != null) {
            final int position = mForegroundLayoutManager.getPosition(view);
            if (position != AdapterView.INVALID_POSITION) {
                final long id = mForegroundAdapter.getItemId(position);
                mOnItemClickListener.onForegroundItemClicked(this, view, position, id);
            }
        }

        if(mBackgroundLayoutManager != null && mBackgroundAdapter != null) {
            final int position = mBackgroundLayoutManager.getPosition(view);
            if(position != AdapterView.INVALID_POSITION) {
                final long id = mBackgroundAdapter.getItemId(position);
                mOnItemClickListener.onBackgroundItemClicked(this, view, position, id);
            }
        }
        // True is returned even when neither layer knows the view, so once a listener is set every
        // long press is consumed.
        return true;
    }
}
