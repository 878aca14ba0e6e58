/*
 * Names only the eventtag keys. It has no fields of its own, so subclasses add whatever they
 * store.
 */
package com.sybera.dl.models.abs;

/**
 * Keys of the tags of one meeting timeslot, as the eventtag table columns name them.
 */
public abstract class AbsEventTag {

    public static class Fields {
        public static final String MEETING_ID = "meetingId";
        public static final String TIMESLOT_ID = "timeslotId";
        public static final String TAGS = "tags";
        public static final String EVENT_ID = "eventId";

        protected Fields() {
        }
    }
}
