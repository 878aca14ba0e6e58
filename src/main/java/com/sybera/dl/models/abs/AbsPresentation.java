/*
 * Maps a presentation from JSON onto fields through Gson, including two nested lists: DlNode
 * entries from dlNodes and Person entries from persons. Dates are kept as unparsed Strings and the
 * offset as a boxed Long, so no date arithmetic or validation happens here.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.DlNode;
import com.sybera.dl.models.Person;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class AbsPresentation {

    /**
     * Key constants for the annotations; the declaration order here differs from the field order
     * below, which does not affect Gson's key matching.
     */
    public static class Fields {
        public static final String DESCRIPTION = "description";
        public static final String DL_NODES = "dlNodes";
        public static final String END_DATE = "endDate";
        public static final String PERSONS = "persons";
        public static final String PRESENTATION_ID = "presentationId";
        public static final String START_DATE = "startDate";
        public static final String TITLE = "title";
        public static final String UTC_OFFSET = "utcOffset";

        protected Fields() {
        }
    }

    @SerializedName(Fields.TITLE)
    private String mTitle;

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Raw text from the startDate key; nothing here checks that it falls before endDate.
     */
    @SerializedName(Fields.START_DATE)
    private String mStartDate;

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    @SerializedName(Fields.END_DATE)
    private String mEndDate;

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    /**
     * A boxed Long, so an absent utcOffset stays null instead of 0, and callers must handle that
     * before unboxing.
     */
    @SerializedName(Fields.UTC_OFFSET)
    private Long mUtcOffset;

    public Long getUtcOffset() {
        return mUtcOffset;
    }

    public void setUtcOffset(Long utcOffset) {
        mUtcOffset = utcOffset;
    }

    @SerializedName(Fields.DESCRIPTION)
    private String mDescription;

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    /**
     * The stored list is returned as is, with no copy, so callers share it with this object; it is
     * null if dlNodes was missing.
     */
    @SerializedName(Fields.DL_NODES)
    private List<DlNode> mDlNodes;

    public List<DlNode> getDlNodes() {
        return mDlNodes;
    }

    public void setDlNodes(List<DlNode> dlNodes) {
        mDlNodes = dlNodes;
    }

    /**
     * Holds Person objects decoded from the persons key; the setter replaces the whole reference
     * rather than merging entries.
     */
    @SerializedName(Fields.PERSONS)
    private List<Person> mPersons;

    public List<Person> getPersons() {
        return mPersons;
    }

    public void setPersons(List<Person> persons) {
        mPersons = persons;
    }

    @SerializedName(Fields.PRESENTATION_ID)
    private String mPresentationId;

    public String getPresentationId() {
        return mPresentationId;
    }

    public void setPresentationId(String presentationId) {
        mPresentationId = presentationId;
    }

}
