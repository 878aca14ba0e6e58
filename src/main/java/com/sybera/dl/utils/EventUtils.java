/*
 * Turns parsed conference data (events, meetings, maps, exhibitors, local info, persons) into
 * content-provider insert operations and also formats a location string. Each public transaction
 * method creates a fresh operation list and hands it to list helpers, which append one insert per
 * record plus rows for related data such as persons, profiles, timeslots, tags and meeting-person
 * links. The finished list is then applied in a single applyBatch call. That list is the only
 * shared state. Helpers append to it in call order, and that is the order in which the batch holds
 * the inserts.
 */
package com.sybera.dl.utils;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.sybera.dl.datasets.ConfrenceLocalInfoListTable;
import com.sybera.dl.datasets.EventMeetingPersonTable;
import com.sybera.dl.datasets.EventMeetingTable;
import com.sybera.dl.datasets.EventMeetingTimestampTable;
import com.sybera.dl.datasets.EventTable;
import com.sybera.dl.datasets.ExhibitorListTable;
import com.sybera.dl.datasets.MapListTable;
import com.sybera.dl.datasets.PersonTable;
import com.sybera.dl.datasets.TimeslotTable;
import com.sybera.dl.models.ConfrenceLocalInfoList;
import com.sybera.dl.models.Event;
import com.sybera.dl.models.EventMeeting;
import com.sybera.dl.models.EventMeetingListResult;
import com.sybera.dl.models.ExhibitorList;
import com.sybera.dl.models.MapList;
import com.sybera.dl.models.Person;
import com.sybera.dl.models.Profile;
import com.sybera.dl.models.Timeslot;
import com.sybera.dl.providers.ACMContentProvider;
import com.telrelor.rest.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds lists of ContentProviderOperation inserts and applies each list with one applyBatch call
 * on the "com.sybera.cp" authority.
 */
public class EventUtils {

    /**
     * An empty list skips applyBatch entirely, so no provider call is made. A null list throws
     * NullPointerException at isEmpty. For each event the batch holds the event row, then its
     * persons and their profiles, then its timeslots.
     */
    public static void insertEventsTransaction(Context context, List<Event> data) throws RemoteException,
            OperationApplicationException {
        if (!data.isEmpty()) {
            ArrayList<ContentProviderOperation> cpo = new ArrayList<>();

            // Add all operations to insert
            insertEvents(data, cpo);

            // Insert all records to db at once.
            context.getContentResolver().applyBatch("com.sybera.cp", cpo);
        }
    }
    /**
     * Same shape as insertEventsTransaction, but each map adds exactly one insert and there are no
     * related rows.
     */
    public static void insertMapListTransaction(Context context, List<MapList> data) throws RemoteException,
            OperationApplicationException {
        if (!data.isEmpty()) {
            ArrayList<ContentProviderOperation> cpo = new ArrayList<>();

            // Add all operations to insert
            insertMaps(data, cpo);

            // Insert all records to db at once.
            context.getContentResolver().applyBatch("com.sybera.cp", cpo);
        }
    }
    /**
     * Same shape as the other transactions, with one insert per local info entry on
     * CONFRENCE_LOCAL_INFO_LIST_URI.
     */
    public static void insertConfrenceLocalInfoListTransaction(Context context, List<ConfrenceLocalInfoList> data) throws RemoteException,
            OperationApplicationException {
        if (!data.isEmpty()) {
            ArrayList<ContentProviderOperation> cpo = new ArrayList<>();

            // Add all operations to insert
            insertConfrenceLocalInformation(data, cpo);

            // Insert all records to db at once.
            context.getContentResolver().applyBatch("com.sybera.cp", cpo);
        }
    }
    /**
     * Same shape as the other transactions, with one insert per exhibitor on EXHIBITOR_LIST_URI.
     */
    public static void insertExhibitorListTransaction(Context context, List<ExhibitorList> data) throws RemoteException,
            OperationApplicationException {
        if (!data.isEmpty()) {
            ArrayList<ContentProviderOperation> cpo = new ArrayList<>();

            // Add all operations to insert
            insertExhibitors(data, cpo);

            // Insert all records to db at once.
            context.getContentResolver().applyBatch("com.sybera.cp", cpo);
        }
    }

    //add operations to insert Map List
    public static void insertMaps(List<MapList> data, ArrayList<ContentProviderOperation> cpo) {
        // Can be called on its own to add map inserts to a larger batch built elsewhere. An empty
        // list adds nothing.
        if (!data.isEmpty()) {
            for (MapList item : data) {
                insertMap(item, cpo);
            }
        }
    }

    //add operations to insert confrence local information
    public static void insertConfrenceLocalInformation(List<ConfrenceLocalInfoList> data, ArrayList<ContentProviderOperation> cpo) {
        if (!data.isEmpty()) {
            for (ConfrenceLocalInfoList item : data) {
                insertConfrenceLocalInfo(item, cpo);
            }
        }
    }

    //add operations to insert confrence exhibitor lists
    public static void insertExhibitors(List<ExhibitorList> data, ArrayList<ContentProviderOperation> cpo) {
        if (!data.isEmpty()) {
            for (ExhibitorList item : data) {
                insertExhibitorInfo(item, cpo);
            }
        }
    }

    /**
     * The column mapping comes entirely from ExhibitorListTable.getContentValues. This method only
     * wraps it in an insert and appends it.
     */
    private static void insertExhibitorInfo(ExhibitorList item, ArrayList<ContentProviderOperation> cpo) {
        ContentValues cv = ExhibitorListTable.getInstance().getContentValues(item);

        ContentProviderOperation operation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.EXHIBITOR_LIST_URI)
                .withValues(cv)
                .build();
        cpo.add(operation);
    }

    /**
     * One insert on MAP_LIST_URI per map, with values from MapListTable.
     */
    private static void insertMap(MapList item, ArrayList<ContentProviderOperation> cpo) {
        ContentValues cv = MapListTable.getInstance().getContentValues(item);

        ContentProviderOperation operation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.MAP_LIST_URI)
                .withValues(cv)
                .build();
        cpo.add(operation);
    }
    /**
     * One insert on CONFRENCE_LOCAL_INFO_LIST_URI per entry, with values from
     * ConfrenceLocalInfoListTable.
     */
    private static void insertConfrenceLocalInfo(ConfrenceLocalInfoList item, ArrayList<ContentProviderOperation> cpo) {
        ContentValues cv = ConfrenceLocalInfoListTable.getInstance().getContentValues(item);

        ContentProviderOperation operation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.CONFRENCE_LOCAL_INFO_LIST_URI)
                .withValues(cv)
                .build();
        cpo.add(operation);
    }

    private static void insertExInfo(ConfrenceLocalInfoList item, ArrayList<ContentProviderOperation> cpo) {
        ContentValues cv = ConfrenceLocalInfoListTable.getInstance().getContentValues(item);

        ContentProviderOperation operation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.CONFRENCE_LOCAL_INFO_LIST_URI)
                .withValues(cv)
                .build();
        cpo.add(operation);
    }

    /**
     * Unlike the other transactions there is no empty check here. The timestamp row is always
     * added first, so an empty meeting list still produces a one-operation batch and applyBatch is
     * still called. A null result from data.getData() throws.
     */
    public static void insertEventMeetingsTransaction(Context context, EventMeetingListResult data, String eventId)
            throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> cpo = new ArrayList<>();
        // Added before any meeting, so the timestamp insert is the first operation in the batch.
        insertEventMeetingTimestamp(eventId, cpo);

        List<EventMeeting> meetings = data.getData();
        if (!meetings.isEmpty()) {
            for (EventMeeting item : meetings) {
                insertEventMeetingItem(item, eventId, cpo);
            }
        }
        context.getContentResolver().applyBatch("com.sybera.cp", cpo);
    }

    /**
     * Add operations to insert a single event meeting with its timeslot, tags and persons
     *
     * @throws RemoteException
     * @throws OperationApplicationException
     */

    public static void insertEventMeetingItem(EventMeeting item, String eventId, ArrayList<ContentProviderOperation> cpo)
            throws RemoteException, OperationApplicationException {
        // The eventId must be set on the item before the tag row is built, because
        // insertEventMeetingTags reads it back with item.getEventId().
        item.setEventId(eventId);
        // For each meeting, operations are appended in this order: meeting row, its single
        // timeslot, the tag row, persons with profiles, then one meeting-person link per person.
        insertEventMeeting(item, cpo);
        insertEventMeetingTimeslots(item.getTimeslots(), cpo);
        insertEventMeetingTags(item, cpo);
        insertEventMeetingPersons(eventId, item.getMeetingId(), item.getPersons(), cpo);
    }

    /**
     * Values come from EventMeetingTable. Any eventId it includes is the one set just before in
     * insertEventMeetingItem.
     */
    private static void insertEventMeeting(EventMeeting item, ArrayList<ContentProviderOperation> cpo) {
        ContentValues cv = EventMeetingTable.getInstance().getContentValues(item);

        ContentProviderOperation operation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.EVENT_MEETING_URI)
                .withValues(cv)
                .build();
        cpo.add(operation);
    }

    /**
     * Despite the plural name, this takes one Timeslot, because a meeting carries a single
     * timeslot. Events instead carry a list.
     */
    private static void insertEventMeetingTimeslots(Timeslot item, ArrayList<ContentProviderOperation> cpo) {
        ContentValues cv = TimeslotTable.getInstance().getContentValues(item);

        ContentProviderOperation operation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.TIMESLOTS_URI)
                .withValues(cv)
                .build();
        cpo.add(operation);
    }

    /**
     * The event tags are stored separately, joined into a comma-separated string
     */
    private static void insertEventMeetingTags(EventMeeting item, ArrayList<ContentProviderOperation> cpo) {
        // The values are built by hand under the keys timeslotId, meetingId, tags and eventId,
        // instead of through a table helper. Renaming a column in the tag table therefore has to
        // be mirrored here.
        ContentValues cv = new ContentValues();
        cv.put("timeslotId", item.getTimeslotId());
        cv.put("meetingId", item.getMeetingId());
        // Example: tags ["keynote", "ai"] are stored as the single string "keynote,ai".
        cv.put("tags", getTags(item.getmEventTags()));
        cv.put("eventId", item.getEventId());
        ContentProviderOperation operation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.EVENT_TAG_URI)
                .withValues(cv)
                .build();
        cpo.add(operation);
    }

    private static void insertEventMeetingPersons(String eventId, String meetingId, List<Person> data, ArrayList<ContentProviderOperation> cpo) {
        // All persons are inserted first, then one relation row per person. Each list entry is
        // processed separately, so a person listed twice yields two person inserts and two
        // relation rows. An empty list adds nothing.
        if (!data.isEmpty()) {
            insertPersons(data, cpo);
            for (Person item : data) {
                insertEventMeetingPersonRelations(eventId, meetingId, item, cpo);
            }
        }
    }

    //add operations to insert Event information
    public static void insertEvents(List<Event> data, ArrayList<ContentProviderOperation> cpo) {
        // Persons and timeslots are appended right after their own event, so the batch keeps each
        // event grouped with its related rows.
        if (!data.isEmpty()) {
            for (Event item : data) {
                insertEvent(item, cpo);
                insertPersons(item.getPersons(), cpo);
                insertEventTimeslots(item.getTimeslots(), cpo);
            }
        }
    }


    //add operations to insert the relation between a meeting and a person
    private static void insertEventMeetingPersonRelations(String eventId, String meetingId, Person item, ArrayList<ContentProviderOperation> cpo) {
        // The link row is built from the eventId, the meetingId and the person's id only. No other
        // person fields are used.
        ContentValues cv = EventMeetingPersonTable.getInstance().toContentValues(eventId, meetingId, item.getPersonId());

        ContentProviderOperation operation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.EVENT_MEETING_PERSON_URI)
                .withValues(cv)
                .build();
        cpo.add(operation);
    }

    /**
     * Records one row per call for the given event on EVENT_MEETING_TIMESTAMP_URI. The values come
     * from EventMeetingTimestampTable.toContentValues.
     */
    private static void insertEventMeetingTimestamp(String eventId, ArrayList<ContentProviderOperation> cpo) {
        ContentValues cv = EventMeetingTimestampTable.getInstance().toContentValues(eventId);

        ContentProviderOperation operation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.EVENT_MEETING_TIMESTAMP_URI)
                .withValues(cv)
                .build();
        cpo.add(operation);
    }


    /**
     * Joins the tags with a bare comma after every element except the last. Example: ["a","b","c"]
     * gives "a,b,c", a single tag gives just that tag, and an empty list gives an empty string. A
     * null list throws.
     */
    private static String getTags(List<String> mEventTags) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mEventTags.size(); i++) {
            builder.append(mEventTags.get(i));
            if (i < (mEventTags.size() - 1)) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    //add operations to insert Event information
    private static void insertEvent(Event event, ArrayList<ContentProviderOperation> cpo) {
        // One insert per event on EVENTS_URI, with values from EventTable.
        ContentValues cv = EventTable.getInstance().getContentValues(event);

        ContentProviderOperation operation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.EVENTS_URI)
                .withValues(cv)
                .build();
        cpo.add(operation);
    }

    //add operations to insert Person information
    public static void insertPersons(List<Person> data, ArrayList<ContentProviderOperation> cpo) {
        // There is no isEmpty guard here, so an empty list simply adds nothing and a null list
        // throws. A person's profile operations are appended directly after that person's row.
        for (Person item : data) {
            ContentValues cv = PersonTable.getInstance().getContentValues(item);

            ContentProviderOperation operation = ContentProviderOperation.newInsert(ACMContentProvider.Uris.PEOPLE_URI)
                    .withValues(cv)
                    .build();
            cpo.add(operation);

            Profile profile = item.getProfile();
            if (profile != null) {
                // The same operation list is passed along, so any profile operations join the
                // caller's batch. A person without a profile adds only the person row.
                ProfileUtils.insertProfile(profile, cpo);
            }
        }
    }

    //add operations to insert timeslots information
    private static void insertEventTimeslots(List<Timeslot> data, ArrayList<ContentProviderOperation> cpo) {
        // Each timeslot in the list becomes its own insert on TIMESLOTS_URI, using the same table
        // mapping as a meeting's timeslot.
        if (!data.isEmpty()) {
            for (Timeslot event : data) {
                insertEventTimeslot(cpo, event);
            }
        }
    }


    /**
     * The parameter order here is (cpo, item), the reverse of the other single-item helpers. Keep
     * this in mind when calling it.
     */
    private static void insertEventTimeslot(ArrayList<ContentProviderOperation> cpo, Timeslot item) {
        ContentValues cv = TimeslotTable.getInstance().getContentValues(item);

        ContentProviderOperation operationTimeslot = ContentProviderOperation.newInsert(ACMContentProvider.Uris.TIMESLOTS_URI)
                .withValues(cv)
                .build();
        cpo.add(operationTimeslot);
    }


    /**
     * State and country are looked at only when city is non-empty. For example, a null city with
     * state "CA" still returns an empty string. Otherwise the non-empty parts are added in city,
     * state, country order, with ", " passed as the separator.
     */
    public static String generateEventLocationString(String city, String state, String country) {
        String result = new String();

        // TextUtils.isEmpty treats null and "" the same, so both skip the part.
        if (!TextUtils.isEmpty(city)) {
            result = city;

            if (!TextUtils.isEmpty(state)) {
                result = StringUtils.append(result, state, ", ");
            }

            if (!TextUtils.isEmpty(country)) {
                result = StringUtils.append(result, country, ", ");
            }
        }

        return result;
    }
}
