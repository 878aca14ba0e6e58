/*
 * Maps Timeslot models onto a "timeslots" table. Start and end times and both ids are declared
 * TEXT and the UTC offset INTEGER. The getContentValues overloads copy a model into ContentValues
 * under the same names.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.sybera.dl.models.Timeslot;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsTimeslotTable extends AbsAcmBaseTable {
    public static final String TABLE_NAME = "timeslots";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String, String> getColumnMapping() {
        // Insertion order is kept: _id, startTime, endTime, timeslotId, eventId, utcOffset.
        final Map<String, String> columnMapping = new LinkedHashMap<String, String>();
        columnMapping.put(BaseColumns._ID, "INTEGER PRIMARY KEY AUTOINCREMENT");
        columnMapping.put(Columns.START_TIME, "TEXT");
        columnMapping.put(Columns.END_TIME, "TEXT");
        columnMapping.put(Columns.TIMESLOT_ID, "TEXT");
        // eventId has the same spelling as the event id column of the recurring events table.
        columnMapping.put(Columns.EVENT_ID, "TEXT");
        columnMapping.put(Columns.UTC_OFFSET, "INTEGER");
        return columnMapping;
    }

    /**
     * The protected constructor blocks outside instances but lets subclasses extend the holder.
     */
    public static class Columns {
        protected Columns() {
        }

        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIMESLOT_ID = "timeslotId";
        public static final String EVENT_ID = "eventId";
        public static final String UTC_OFFSET = "utcOffset";
    }

    /**
     * The result length is list.size() and its order follows the list. A null list or a null
     * element throws.
     */
    public ContentValues[] getContentValues(List<Timeslot> list) {
        ContentValues[] contentValuesArr = new ContentValues[list.size()];
        for (int ii = 0; ii < contentValuesArr.length; ii++) {
            contentValuesArr[ii] = getContentValues(list.get(ii));
        }
        return contentValuesArr;
    }

    /**
     * The put overload used for utcOffset follows its getter's return type, and _id is left for
     * the database to generate.
     */
    public ContentValues getContentValues(Timeslot model) {
        ContentValues values = new ContentValues();
        values.put(Columns.START_TIME, model.getStartTime());
        values.put(Columns.END_TIME, model.getEndTime());
        values.put(Columns.TIMESLOT_ID, model.getTimeslotId());
        values.put(Columns.EVENT_ID, model.getEventId());
        values.put(Columns.UTC_OFFSET, model.getUtcOffset());
        return values;
    }
}
