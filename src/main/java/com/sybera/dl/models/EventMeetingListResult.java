/*
 * Concrete event meeting list result; its base supplies all fields.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsEventMeetingListResult;

public class EventMeetingListResult extends AbsEventMeetingListResult {

	public static class Fields extends AbsEventMeetingListResult.Fields {

	}

}
