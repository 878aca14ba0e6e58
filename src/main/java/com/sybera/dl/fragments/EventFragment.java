package com.sybera.dl.fragments;

import android.os.Bundle;

/**
 * The meeting list of one event, for hosts that pass the event id through setId rather than
 * through arguments.
 */
public class EventFragment extends EventMeetingListFragment {

	/**
	 * Must be called before the fragment is added; the list reads the id from its arguments.
	 */
	public void setId(String id) {
		Bundle args = new Bundle();
		args.putString("event_id", id);
		setArguments(args);
	}
}
