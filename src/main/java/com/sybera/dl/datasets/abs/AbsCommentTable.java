/*
 * Describes the comments table and converts Comment objects into ContentValues rows. All seven
 * values besides _id are TEXT, including the comment id and the timestamp. The list overload
 * repeats the single-object conversion for each element.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.Comment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsCommentTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "comments";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String , String > getColumnMapping() {
        final LinkedHashMap<String , String > mapping = new LinkedHashMap<>();
        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        // COMMENT_ID is stored as its own TEXT column, separate from the generated _id.
        mapping.put(Columns.COMMENT_ID,"TEXT");
        // Column names such as name and objectId also occur in other tables. Keys only need to be
        // unique within one table's mapping.
        mapping.put(Columns.NAME,"TEXT");
        mapping.put(Columns.EMAIL,"TEXT");
        mapping.put(Columns.SUBJECT,"TEXT");
        mapping.put(Columns.CONTENT,"TEXT");
        // TIME_STAMP is TEXT, so the timestamp keeps exactly the string form that getTimeStamp
        // returns.
        mapping.put(Columns.TIME_STAMP,"TEXT");
        mapping.put(Columns.OBJECT_ID,"TEXT");
        return mapping;
    }

    public static class Columns {
        protected Columns(){}
        public static final String COMMENT_ID = "commentId";
        public static final String NAME = "name";
        public static final String EMAIL = "email";
        public static final String SUBJECT = "subject";
        public static final String CONTENT = "content";
        public static final String TIME_STAMP = "timeStamp";
        public static final String OBJECT_ID = "objectId";
    }

    public ContentValues[] getContentValues(List<Comment> obComments) {
        // For two comments the result has length 2, with values[0] from the first element. A null
        // list throws NullPointerException.
        ContentValues values[] = new ContentValues[obComments.size()];
        for (int i = 0; i < values.length; i++) values[i] = getContentValues(obComments.get(i));
        return values;
    }

    public ContentValues getContentValues(Comment obComment) {
        final ContentValues values = new ContentValues();

        // The keys are written in mapping order. A null getter result is stored as null.
        values.put(Columns.COMMENT_ID, obComment.getCommentId());
        values.put(Columns.NAME, obComment.getName());
        values.put(Columns.EMAIL, obComment.getEmail());
        values.put(Columns.SUBJECT, obComment.getSubject());
        values.put(Columns.CONTENT, obComment.getContent());
        values.put(Columns.TIME_STAMP, obComment.getTimeStamp());
        values.put(Columns.OBJECT_ID, obComment.getObjectId());

        return values;
    }
}
