package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsRecurringEvent;

/**
 * A constructor class to provide recurring ACM activities details
 */
public class RecurringEvent extends AbsRecurringEvent {
	public static class Fields extends AbsRecurringEvent.Fields {
	}

	/**
	 * The image URL is stored as the logo URL and the id as the event id.
	 */
	public RecurringEvent(String title, String acronym, String imageUrl,
			String id) {
		this.setTitle(title);
		this.setAcronym(acronym);
		this.setLogoUrl(imageUrl);
		this.setEventId(id);
	}

}
