/*
 * Meeting model whose constructor fills event id, meeting id, title and acronym through inherited
 * setters.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsMeeting;

public class Meeting extends AbsMeeting {

	public Meeting(String eventId, String meetingId, String title, String acronym) {

		setEventId(eventId);
		setMeetingId(meetingId);
		setTitle(title);
		setAcronym(acronym);
	}

	public static class Fields extends AbsMeeting.Fields {

	}

}
