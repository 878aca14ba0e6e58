/*
 * Describes the dl_nodes table, the widest here, and converts DlNode objects into ContentValues
 * rows. Each of the 44 Columns constants appears once in the mapping and once in the single-object
 * conversion, in the same order. Adding or removing a field therefore takes three matching edits:
 * the constant, the mapping entry and the put. Apart from _id, SORT_KEY is the only INTEGER
 * column; every other field is TEXT. The list overload builds one row per node by delegating to
 * the single-object conversion.
 */
package com.sybera.dl.datasets.abs;

import android.content.ContentValues;

import com.sybera.dl.models.DlNode;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsDlNodeTable extends AbsAcmBaseTable {

    public static final String TABLE_NAME = "dl_nodes";

    @Override
    public String getName() {
        return TABLE_NAME;
    }

    @Override
    protected Map<String , String > getColumnMapping() {
        // A LinkedHashMap keeps the 44 columns after _id in exactly this listed order.
        final LinkedHashMap<String , String > mapping = new LinkedHashMap<>();
        mapping.put("_id", "INTEGER PRIMARY KEY AUTOINCREMENT");
        mapping.put(Columns.OBJECT_ID,"TEXT");
        mapping.put(Columns.TITLE,"TEXT");
        mapping.put(Columns.PAGES,"TEXT");
        mapping.put(Columns.TYPE,"TEXT");
        mapping.put(Columns.TYPE_DSP,"TEXT");
        mapping.put(Columns.EISSN,"TEXT");
        mapping.put(Columns.ISSN,"TEXT");
        mapping.put(Columns.VOLUME,"TEXT");
        mapping.put(Columns.ISSUE,"TEXT");
        // PUB_DATE and the three review dates below are TEXT, so they sort as strings. That
        // ordering is only chronological when every value uses the same fixed-width, year-first
        // layout.
        mapping.put(Columns.PUB_DATE,"TEXT");
        mapping.put(Columns.ISSUE_DSP,"TEXT");
        mapping.put(Columns.DESCRIPTION,"TEXT");
        mapping.put(Columns.SUBTITLE,"TEXT");
        mapping.put(Columns.COPYRIGHT,"TEXT");
        mapping.put(Columns.ARTICLE_TYPE,"TEXT");
        mapping.put(Columns.DENSITY,"TEXT");
        mapping.put(Columns.ED_TREATMENT,"TEXT");
        mapping.put(Columns.REVIEW_PROCESS,"TEXT");
        mapping.put(Columns.ACCEPTED_DT,"TEXT");
        mapping.put(Columns.REVISION_DT,"TEXT");
        mapping.put(Columns.RECEIVE_DT,"TEXT");
        // The column is named abstract, but its value comes from getAbstractDescription, not from
        // a getter named after the column.
        mapping.put(Columns.ABSTRACT,"TEXT");
        mapping.put(Columns.ABBR,"TEXT");
        mapping.put(Columns.ACRONYM,"TEXT");
        // PAGE_COUNT is TEXT, not INTEGER. If a numeric value is stored as text it sorts as
        // characters, so "12" comes before "9".
        mapping.put(Columns.PAGE_COUNT,"TEXT");
        mapping.put(Columns.COPYRIGHT_YEAR,"TEXT");
        mapping.put(Columns.IMAGE,"TEXT");
        mapping.put(Columns.IMAGE_THUMB,"TEXT");
        // ISBN and EISBN columns are TEXT, so a value with leading zeros or a trailing X keeps its
        // exact form.
        mapping.put(Columns.ISBN13,"TEXT");
        mapping.put(Columns.ISBN10,"TEXT");
        mapping.put(Columns.EISBN13,"TEXT");
        mapping.put(Columns.EISBN10,"TEXT");
        mapping.put(Columns.URL,"TEXT");
        mapping.put(Columns.URL_DSP,"TEXT");
        mapping.put(Columns.CONFERENCE_ID,"TEXT");
        // The PARENT_ columns sit on the node's own row, so the parent's title and type can be
        // read without a second lookup.
        mapping.put(Columns.PARENT_ID,"TEXT");
        mapping.put(Columns.PARENT_TITLE,"TEXT");
        mapping.put(Columns.PARENT_TYPE,"TEXT");
        mapping.put(Columns.PARENT_TYPE_DSP,"TEXT");
        // MIN_YEAR, MAX_YEAR and ALL_YEARS are TEXT. Compared as strings, "999" would sort after
        // "2010"; four-digit years compare correctly.
        mapping.put(Columns.MIN_YEAR,"TEXT");
        mapping.put(Columns.MAX_YEAR,"TEXT");
        mapping.put(Columns.ALL_YEARS,"TEXT");
        // SORT_KEY is the one numeric column besides _id, so ordering by it is numeric.
        mapping.put(Columns.SORT_KEY,"INTEGER");
        mapping.put(Columns.DOI,"TEXT");
        return mapping;
    }

    public static class Columns {
        /**
         * The protected constructor keeps outside code from creating Columns instances, while
         * still allowing subclasses.
         */
        protected Columns(){}
        public static final String OBJECT_ID = "objectId";
        public static final String TITLE = "title";
        public static final String PAGES = "pages";
        public static final String TYPE = "type";
        public static final String TYPE_DSP = "typeDsp";
        public static final String EISSN = "eissn";
        public static final String ISSN = "issn";
        public static final String VOLUME = "volume";
        public static final String ISSUE = "issue";
        public static final String PUB_DATE = "pubDate";
        public static final String ISSUE_DSP = "issueDsp";
        public static final String DESCRIPTION = "description";
        public static final String SUBTITLE = "subtitle";
        public static final String COPYRIGHT = "copyright";
        public static final String ARTICLE_TYPE = "articleType";
        public static final String DENSITY = "density";
        public static final String ED_TREATMENT = "edTreatment";
        public static final String REVIEW_PROCESS = "reviewProcess";
        public static final String ACCEPTED_DT = "acceptedDt";
        public static final String REVISION_DT = "revisionDt";
        public static final String RECEIVE_DT = "receiveDt";
        public static final String ABSTRACT = "abstract";
        public static final String ABBR = "abbr";
        public static final String ACRONYM = "acronym";
        public static final String PAGE_COUNT = "pageCount";
        public static final String COPYRIGHT_YEAR = "copyrightYear";
        public static final String IMAGE = "image";
        public static final String IMAGE_THUMB = "imageThumb";
        public static final String ISBN13 = "isbn13";
        public static final String ISBN10 = "isbn10";
        public static final String EISBN13 = "eisbn13";
        public static final String EISBN10 = "eisbn10";
        public static final String URL = "url";
        public static final String URL_DSP = "urlDsp";
        public static final String CONFERENCE_ID = "conferenceId";
        public static final String PARENT_ID = "parentId";
        public static final String PARENT_TITLE = "parentTitle";
        public static final String PARENT_TYPE = "parentType";
        public static final String PARENT_TYPE_DSP = "parentTypeDsp";
        public static final String MIN_YEAR = "minYear";
        public static final String MAX_YEAR = "maxYear";
        public static final String ALL_YEARS = "allYears";
        public static final String SORT_KEY = "sortKey";
        public static final String DOI = "doi";
    }

    public ContentValues[] getContentValues(List<DlNode> obDlNodes) {
        // Each node becomes one 44-value row at the same index. For an empty list an empty array
        // is returned, and a null element throws NullPointerException.
        ContentValues values[] = new ContentValues[obDlNodes.size()];
        for (int i = 0; i < values.length; i++) values[i] = getContentValues(obDlNodes.get(i));
        return values;
    }

    public ContentValues getContentValues(DlNode obDlNode) {
        // The puts mirror the mapping line for line. A getter returning null stores a null value,
        // and _id is never set, so SQLite assigns it.
        final ContentValues values = new ContentValues();

        values.put(Columns.OBJECT_ID, obDlNode.getObjectId());
        values.put(Columns.TITLE, obDlNode.getTitle());
        values.put(Columns.PAGES, obDlNode.getPages());
        values.put(Columns.TYPE, obDlNode.getType());
        values.put(Columns.TYPE_DSP, obDlNode.getTypeDsp());
        values.put(Columns.EISSN, obDlNode.getEissn());
        values.put(Columns.ISSN, obDlNode.getIssn());
        values.put(Columns.VOLUME, obDlNode.getVolume());
        values.put(Columns.ISSUE, obDlNode.getIssue());
        values.put(Columns.PUB_DATE, obDlNode.getPubDate());
        values.put(Columns.ISSUE_DSP, obDlNode.getIssueDsp());
        values.put(Columns.DESCRIPTION, obDlNode.getDescription());
        values.put(Columns.SUBTITLE, obDlNode.getSubtitle());
        values.put(Columns.COPYRIGHT, obDlNode.getCopyright());
        values.put(Columns.ARTICLE_TYPE, obDlNode.getArticleType());
        values.put(Columns.DENSITY, obDlNode.getDensity());
        values.put(Columns.ED_TREATMENT, obDlNode.getEdTreatment());
        values.put(Columns.REVIEW_PROCESS, obDlNode.getReviewProcess());
        values.put(Columns.ACCEPTED_DT, obDlNode.getAcceptedDt());
        values.put(Columns.REVISION_DT, obDlNode.getRevisionDt());
        values.put(Columns.RECEIVE_DT, obDlNode.getReceiveDt());
        // This is where the getAbstractDescription value lands under the abstract key.
        values.put(Columns.ABSTRACT, obDlNode.getAbstractDescription());
        values.put(Columns.ABBR, obDlNode.getAbbr());
        values.put(Columns.ACRONYM, obDlNode.getAcronym());
        values.put(Columns.PAGE_COUNT, obDlNode.getPageCount());
        values.put(Columns.COPYRIGHT_YEAR, obDlNode.getCopyrightYear());
        values.put(Columns.IMAGE, obDlNode.getImage());
        values.put(Columns.IMAGE_THUMB, obDlNode.getImageThumb());
        values.put(Columns.ISBN13, obDlNode.getIsbn13());
        values.put(Columns.ISBN10, obDlNode.getIsbn10());
        values.put(Columns.EISBN13, obDlNode.getEisbn13());
        values.put(Columns.EISBN10, obDlNode.getEisbn10());
        values.put(Columns.URL, obDlNode.getUrl());
        values.put(Columns.URL_DSP, obDlNode.getUrlDsp());
        values.put(Columns.CONFERENCE_ID, obDlNode.getConferenceId());
        values.put(Columns.PARENT_ID, obDlNode.getParentId());
        values.put(Columns.PARENT_TITLE, obDlNode.getParentTitle());
        values.put(Columns.PARENT_TYPE, obDlNode.getParentType());
        values.put(Columns.PARENT_TYPE_DSP, obDlNode.getParentTypeDsp());
        values.put(Columns.MIN_YEAR, obDlNode.getMinYear());
        values.put(Columns.MAX_YEAR, obDlNode.getMaxYear());
        values.put(Columns.ALL_YEARS, obDlNode.getAllYears());
        // put picks its overload from getSortKey's return type, which decides the Java type stored
        // for the INTEGER column.
        values.put(Columns.SORT_KEY, obDlNode.getSortKey());
        values.put(Columns.DOI, obDlNode.getDoi());

        return values;
    }
}
