/*
 * Reuses the event info page for hosts that have only an event id, by building the argument bundle
 * that page reads.
 */
package com.sybera.dl.fragments;

import android.os.Bundle;

/**
 * The info of one event, for hosts that pass the event id through setId rather than through
 * arguments.
 */
public class EventFragment extends EventInfoFragment {

	/**
	 * Must be called before the fragment is added; the info reads the id from its arguments, and
	 * calls replace and trim on the conference id and the title, so they are "".
	 */
	public void setId(String id) {
		Bundle args = new Bundle();
		// These are the same keys the event screen's pager puts in its arguments.
		args.putString("event_id", id);
		args.putString("conference_id", "");
		args.putString("title", "");
		setArguments(args);
	}
}
