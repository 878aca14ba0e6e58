/*
 * Shows information about one publication under the fixed title "Info". It is launched with an id,
 * a publication type and, for proceedings only, an event id. The getters read these back from the
 * intent extras and return null for any extra the launcher did not set, and up navigation acts as
 * back.
 */
package com.sybera.dl.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sybera.dl.R;
import com.sybera.dl.fragments.BaseFragmentActivity;
import com.sybera.dl.fragments.BrowseFragment.PublicationType;

public class PublicationInfoActivity extends BaseFragmentActivity {

	public static class Extras {
		public static final String TYPE = "type";
		public static final String ID = "id";
		public static final String EVENT_ID = "event_id";
	}
	
	/**
	 * Proceedings variant: the event id is stored alongside the id, and the type enum travels as a
	 * serializable extra that getType casts back.
	 */
	public static final void newInstance(final Context context, 
			final String eventId, 
			final String id, 
			final PublicationType type) {
		Intent i = new Intent(context, PublicationInfoActivity.class);
		i.putExtra(Extras.EVENT_ID, eventId);
		i.putExtra(Extras.ID, id);
		i.putExtra(Extras.TYPE, type);
		
		context.startActivity(i);
	}
	
	public static final void newInstance(final Context context,
			final String id, 
			final PublicationType type) {
		Intent i = new Intent(context, PublicationInfoActivity.class);
		i.putExtra(Extras.ID, id);
		i.putExtra(Extras.TYPE, type);
		
		context.startActivity(i);
	}
	
	public String getId() {
		return getIntent().getStringExtra(Extras.ID);
	}
	
	public PublicationType getType() {
		return (PublicationType) getIntent().getSerializableExtra(Extras.TYPE);
	}
	
	/**
	 * Null when the launcher without an event id was used.
	 */
	public String getEventId() {
		return getIntent().getStringExtra(Extras.EVENT_ID);
	}
	
	private static final String INFO = "Info";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle(INFO);
	}
	
	@Override
	public BaseFragmentActivity.UpNavigationType getUpNavigationType() {
		return BaseFragmentActivity.UpNavigationType.BACK;
	}

	@Override
	public void getUpIntentExtras(final Intent upIntent) {
		// nothing to do
	}

	@Override
	public boolean needToSkipLevel() {
		return false;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_publication_info;
	}
}
