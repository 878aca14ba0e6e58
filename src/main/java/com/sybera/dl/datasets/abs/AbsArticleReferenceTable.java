/*
 * Describes the article_references table and turns ArticleReference objects into ContentValues
 * rows. The row keys are the same Columns constants used in the column mapping, so a row lines up
 * with the declared columns. The list method builds one row per element through the single-object
 * method.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.ArticleReference;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsArticleReferenceTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "article_references";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String , String > getColumnMapping() {
        // LinkedHashMap keeps insertion order, so iterating the mapping yields _id first and then
        // the columns exactly as listed below.
        final LinkedHashMap<String , String > mapping = new LinkedHashMap<>();
        // _id is declared only here, not in Columns, and no row builder sets it, so SQLite assigns
        // it when a row is inserted.
        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        mapping.put(Columns.TEXT_DATA,"TEXT");
        mapping.put(Columns.REF_DSP_STRING,"TEXT");
        mapping.put(Columns.REF_OBJECT_PID,"TEXT");
        mapping.put(Columns.REF_DOI,"TEXT");
        mapping.put(Columns.REF_OBJECT_ID,"TEXT");
        return mapping;
    }

    public static class Columns {
        protected Columns(){}
        public static final String TEXT_DATA = "textData";
        public static final String REF_DSP_STRING = "refDspString";
        public static final String REF_OBJECT_PID = "refObjectPID";
        public static final String REF_DOI = "refDOI";
        public static final String REF_OBJECT_ID = "refObjectId";
    }

    public ContentValues[] getContentValues(List<ArticleReference> obArticleReferences) {
        // values[i] always comes from element i. An empty list gives an empty array. A null list,
        // or a null element, throws NullPointerException.
        ContentValues values[] = new ContentValues[obArticleReferences.size()];
        for (int i = 0; i < values.length; i++) values[i] = getContentValues(obArticleReferences.get(i));
        return values;
    }

    public ContentValues getContentValues(ArticleReference obArticleReference) {
        final ContentValues values = new ContentValues();

        values.put(Columns.TEXT_DATA, obArticleReference.getTextData());
        values.put(Columns.REF_DSP_STRING, obArticleReference.getRefDspString());
        values.put(Columns.REF_OBJECT_PID, obArticleReference.getRefObjectPID());
        values.put(Columns.REF_DOI, obArticleReference.getRefDOI());
        values.put(Columns.REF_OBJECT_ID, obArticleReference.getRefObjectId());

        return values;
    }
}
