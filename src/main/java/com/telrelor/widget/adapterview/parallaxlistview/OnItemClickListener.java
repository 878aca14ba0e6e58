/*
 * Callback contract for item taps on a ParallaxListView, with separate methods for foreground and
 * background items.
 */
package com.telrelor.widget.adapterview.parallaxlistview;

import android.view.View;

public interface OnItemClickListener {
	public void onForegroundItemClicked(ParallaxListView<?,?> parent, View view, int position, long id);
	public void onBackgroundItemClicked(ParallaxListView<?,?> parent, View view, int position, long id);
}
