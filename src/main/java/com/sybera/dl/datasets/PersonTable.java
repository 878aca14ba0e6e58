/*
 * Maps Person models to rows of the person table and adds filters to its queries. getContentValues
 * starts from the base columns. It adds the profile id and picture URL when present, ASCII-only
 * first and last name sort keys built from the HTML-stripped names, and a timestamp. The list
 * overload builds one row per person through the single-person method. query filters either by a
 * person id from the last path segment or by an eventId query parameter, then delegates to the
 * base query. Rows that share a personId replace each other.
 */
package com.sybera.dl.datasets;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.sybera.dl.datasets.abs.AbsPersonTable;
import com.sybera.dl.models.Person;
import com.sybera.dl.models.Profile;
import com.sybera.dl.utils.HtmlTextUtils;
import com.telrelor.rest.utils.ArrayUtils;
import com.telrelor.rest.utils.StringUtils;

import java.text.Normalizer;
import java.util.List;
import java.util.Map;

public class PersonTable extends AbsPersonTable {

    private static final class Holder {
        public static final PersonTable INSTANCE = new PersonTable();
    }

    public synchronized static PersonTable getInstance() {
        return Holder.INSTANCE;
    }

    private PersonTable() {
    }

    @Override
    protected Map<String, String> getColumnMapping() {

        Map<String, String> map = super.getColumnMapping();
        map.put(Columns.PROFILE_PICTURE_SEGMENT, "TEXT");
        map.put(Columns.FIRST_NAME_SORT, "TEXT");
        map.put(Columns.LAST_NAME_SORT, "TEXT");
        map.put(Columns.TIMESTAMP, "INTEGER");
        return map;
    }

    @Override
    public ContentValues[] getContentValues(List<Person> dataSet) {

        // The array has one entry per person, in list order, and an empty list gives an empty
        // array.
        ContentValues[] values = new ContentValues[dataSet.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = getContentValues(dataSet.get(i));
        }
        return values;
    }

    @Override
    public ContentValues getContentValues(Person person) {
        ContentValues values = super.getContentValues(person);
        Profile profile = person.getProfile();
        if (profile != null) {

            // Each profile field is written only when non-empty, so the values then have no key
            // for that column at all rather than an empty string. A missing profile adds neither
            // key.
            if (!TextUtils.isEmpty(profile.getProfileId())) {
                values.put("profile_id", profile.getProfileId());
            }

            if (!TextUtils.isEmpty(profile.getPictureUrl())) {
                values.put(Columns.PROFILE_PICTURE_SEGMENT, profile.getPictureUrl());
            }
        }
        // Sort keys drop accents and other non-ASCII characters
        String firstName = person.getFirstName();
        // HTML is stripped before normalizing, so tag text does not end up in the sort key.
        firstName = HtmlTextUtils.stripOutHtml(firstName);

        // NFD splits an accented letter into a base letter plus combining marks, which the next
        // line removes: "José" becomes "Jose". A character with no decomposition, such as ß, is
        // removed entirely.
        String tempFirstName = Normalizer.normalize(firstName, Normalizer.Form.NFD);
        tempFirstName = tempFirstName.replaceAll("[^\\p{ASCII}]", "");

        // Only the sort columns get the ASCII form; the base values from super keep the names as
        // given.
        values.put(Columns.FIRST_NAME_SORT, tempFirstName);

        String lastName = person.getLastName();
        lastName = HtmlTextUtils.stripOutHtml(lastName);

        String tempLastName = Normalizer.normalize(lastName, Normalizer.Form.NFD);
        tempLastName = tempLastName.replaceAll("[^\\p{ASCII}]", "");

        values.put(Columns.LAST_NAME_SORT, tempLastName);

        values.put(Columns.TIMESTAMP, System.currentTimeMillis());
        return values;
    }

    @Override
    protected String getUniqueConstraint() {
        // personId is unique, so inserting a person who is already stored replaces the old row
        // instead of failing.
        return "UNIQUE (personId) ON CONFLICT REPLACE";
    }

    @Override
    public Cursor query(SQLiteDatabase db, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // When the path has two or more segments and ends in "7", only personId=? with "7" is
        // added, and any eventId parameter is ignored. Otherwise only the eventId parameter, if
        // present, narrows the rows.
        if (uri.getPathSegments().size() > 1) {
            String personId = uri.getLastPathSegment();
            selection = StringUtils.append(selection, "personId=?", " AND ");
            selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                personId
            });
        } else {
            String eventId = uri.getQueryParameter("eventId");
            if (!TextUtils.isEmpty(eventId)) {
                selection = StringUtils.append(selection, "eventId=?", " AND ");
                selectionArgs = ArrayUtils.append(selectionArgs, new String[] {
                    eventId
                });
            }
        }
        return super.query(db, uri, projection, selection, selectionArgs, sortOrder);
    }

    public static final class Columns extends AbsPersonTable.Columns {

        public static final String PROFILE_PICTURE_SEGMENT = "profile_picture_segment";

        public static final String FIRST_NAME_SORT = "first_name_sort";

        public static final String LAST_NAME_SORT = "last_name_sort";

        public static final String TIMESTAMP = "timestamp";
    }
}
