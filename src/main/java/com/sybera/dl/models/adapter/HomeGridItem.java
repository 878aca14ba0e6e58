package com.sybera.dl.models.adapter;

import com.sybera.dl.adapters.HomeGridAdapter;

/**
 * Grid cell. Every cell is clickable unless a subclass overrides isClickable.
 */
public class HomeGridItem {

	protected HomeGridAdapter.HomeGridType mViewType;


	/**
	 * This leaves mViewType null, so it must be assigned before getViewType is called.
	 */
	public HomeGridItem() {
		super();
	}
	
	public HomeGridItem(HomeGridAdapter.HomeGridType viewType) {
		super();
		this.mViewType = viewType;
	}

	public int getViewType() {
		return mViewType.ordinal();
	}

	/**
	 * If the content is clickable
	 * 
	 * @return True if the row should be clickable
	 */
	public boolean isClickable() {
		return true;
	}

}
