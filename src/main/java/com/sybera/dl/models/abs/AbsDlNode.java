/*
 * Holds the properties one node record can carry when Gson decodes it from JSON. These are
 * identifiers such as doi, issn and isbn, title and subtitle, several dates, parent links, a year
 * range, and nested Attrib, Person, Tag and Publisher values. Each private field is bound to a
 * JSON key by @SerializedName, and each getter and setter only reads or replaces that one field,
 * with no checks or conversion. The nested Fields class repeats the same keys as string constants,
 * so code that works by key name need not spell them out. A key missing from the input leaves its
 * field null.
 */
package com.sybera.dl.models.abs;

import com.sybera.dl.models.Attrib;
import com.sybera.dl.models.Person;
import com.sybera.dl.models.Publisher;
import com.sybera.dl.models.Tag;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Abstract, so it cannot be created directly. A concrete subclass inherits these fields, and Gson
 * includes superclass fields when it decodes that subclass, so the JSON bindings carry over.
 */
public abstract class AbsDlNode {
    @SerializedName("abbr")
    private String mAbbr;

    /**
     * Dates such as acceptedDt, receiveDt, revisionDt and pubDate stay as raw Strings; nothing
     * here parses or validates them, so callers must handle whatever format the JSON carries.
     */
    @SerializedName("acceptedDt")
    private String mAcceptedDt;

    @SerializedName("acronym")
    private String mAcronym;

    /**
     * allYears, minYear and maxYear are Strings, so compareTo orders them by characters, not
     * numbers: "999".compareTo("1000") is positive because '9' sorts after '1'. Parse them before
     * any range check.
     */
    @SerializedName("allYears")
    private String mAllYears;

    @SerializedName("articleType")
    private String mArticleType;

    /**
     * A missing attribs key leaves this null rather than an empty list, so loops over getAttribs
     * need a null check first; the same holds for persons and tags.
     */
    @SerializedName("attribs")
    private List<Attrib> mAttribs;

    @SerializedName("conferenceId")
    private String mConferenceId;

    @SerializedName("copyright")
    private String mCopyright;

    @SerializedName("copyrightYear")
    private String mCopyrightYear;

    @SerializedName("density")
    private String mDensity;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("doi")
    private String mDoi;

    @SerializedName("edTreatment")
    private String mEdTreatment;

    /**
     * eisbn10, eisbn13, isbn10 and isbn13 are four independent fields; the class never fills one
     * from another, so each holds only what its own key supplied.
     */
    @SerializedName("eisbn10")
    private String mEisbn10;

    @SerializedName("eisbn13")
    private String mEisbn13;

    /**
     * eissn and issn are likewise separate keys with no link between them.
     */
    @SerializedName("eissn")
    private String mEissn;

    /**
     * image and imageThumb are separate values; neither is derived from the other, so a node may
     * have one without the other.
     */
    @SerializedName("image")
    private String mImage;

    @SerializedName("imageThumb")
    private String mImageThumb;

    @SerializedName("isbn10")
    private String mIsbn10;

    @SerializedName("isbn13")
    private String mIsbn13;

    @SerializedName("issn")
    private String mIssn;

    @SerializedName("issue")
    private String mIssue;

    /**
     * Each Dsp field (issueDsp, typeDsp, parentTypeDsp, urlDsp) is stored apart from its plain
     * counterpart and never filled from it, so one can be null while the other is set.
     */
    @SerializedName("issueDsp")
    private String mIssueDsp;

    @SerializedName("maxYear")
    private String mMaxYear;

    @SerializedName("minYear")
    private String mMinYear;

    @SerializedName("objectId")
    private String mObjectId;

    /**
     * pageCount is its own String and is not computed from pages, so the two can disagree.
     */
    @SerializedName("pageCount")
    private String mPageCount;

    @SerializedName("pages")
    private String mPages;

    /**
     * The parent is referenced only through parentId, parentTitle, parentType and parentTypeDsp.
     * No object link to the parent node is held, so reaching the parent means a lookup by
     * parentId.
     */
    @SerializedName("parentId")
    private String mParentId;

    @SerializedName("parentTitle")
    private String mParentTitle;

    @SerializedName("parentType")
    private String mParentType;

    @SerializedName("parentTypeDsp")
    private String mParentTypeDsp;

    /**
     * Gson keeps the order of the JSON array, so persons appear here in the order the input listed
     * them.
     */
    @SerializedName("persons")
    private List<Person> mPersons;

    @SerializedName("pubDate")
    private String mPubDate;

    /**
     * A single nested object, null when the publisher key is absent.
     */
    @SerializedName("publisher")
    private Publisher mPublisher;

    @SerializedName("receiveDt")
    private String mReceiveDt;

    @SerializedName("reviewProcess")
    private String mReviewProcess;

    @SerializedName("revisionDt")
    private String mRevisionDt;

    /**
     * The only scalar Integer field. An absent sortKey stays null, and unboxing it to int, for
     * instance in a comparator, throws NullPointerException.
     */
    @SerializedName("sortKey")
    private Integer mSortKey;

    @SerializedName("subtitle")
    private String mSubtitle;

    /**
     * Tags here decode as Tag objects, whereas AbsEventMeeting reads its tags key as plain
     * strings.
     */
    @SerializedName("tags")
    private List<Tag> mTags;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("type")
    private String mType;

    @SerializedName("typeDsp")
    private String mTypeDsp;

    @SerializedName("url")
    private String mUrl;

    @SerializedName("urlDsp")
    private String mUrlDsp;

    @SerializedName("volume")
    private String mVolume;

    /**
     * abstract is a Java keyword and cannot name a field, so the annotation binds the JSON key
     * abstract to mAbstractDescription.
     */
    @SerializedName("abstract")
    private String mAbstractDescription;


    public String getObjectId() {
        return this.mObjectId;
    }

    public void setObjectId(String objectId) {
        this.mObjectId = objectId;
    }

    /**
     * Returns the stored list itself, not a copy, so callers who modify it change this node.
     */
    public List<Attrib> getAttribs() {
        return this.mAttribs;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getAttribs; setTags and setPersons behave the same way.
     */
    public void setAttribs(List<Attrib> attribs) {
        this.mAttribs = attribs;
    }

    public String getTitle() {
        return this.mTitle;
    }

    /**
     * Accepts null, which clears the title; no setter in this class rejects any value.
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getPages() {
        return this.mPages;
    }

    public void setPages(String pages) {
        this.mPages = pages;
    }

    public String getType() {
        return this.mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getTypeDsp() {
        return this.mTypeDsp;
    }

    public void setTypeDsp(String typeDsp) {
        this.mTypeDsp = typeDsp;
    }

    public String getEissn() {
        return this.mEissn;
    }

    public void setEissn(String eissn) {
        this.mEissn = eissn;
    }

    public String getIssn() {
        return this.mIssn;
    }

    public void setIssn(String issn) {
        this.mIssn = issn;
    }

    public String getVolume() {
        return this.mVolume;
    }

    public void setVolume(String volume) {
        this.mVolume = volume;
    }

    public String getIssue() {
        return this.mIssue;
    }

    public void setIssue(String issue) {
        this.mIssue = issue;
    }

    public String getPubDate() {
        return this.mPubDate;
    }

    public void setPubDate(String pubDate) {
        this.mPubDate = pubDate;
    }

    public String getIssueDsp() {
        return this.mIssueDsp;
    }

    public void setIssueDsp(String issueDsp) {
        this.mIssueDsp = issueDsp;
    }

    public String getDescription() {
        return this.mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * Returns the stored Publisher itself, so changes made through it alter this node's publisher.
     */
    public Publisher getPublisher() {
        return this.mPublisher;
    }

    public void setPublisher(Publisher publisher) {
        this.mPublisher = publisher;
    }

    public String getSubtitle() {
        return this.mSubtitle;
    }

    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
    }

    public String getCopyright() {
        return this.mCopyright;
    }

    public void setCopyright(String copyright) {
        this.mCopyright = copyright;
    }

    public String getArticleType() {
        return this.mArticleType;
    }

    public void setArticleType(String articleType) {
        this.mArticleType = articleType;
    }

    public String getDensity() {
        return this.mDensity;
    }

    public void setDensity(String density) {
        this.mDensity = density;
    }

    public String getEdTreatment() {
        return this.mEdTreatment;
    }

    public void setEdTreatment(String edTreatment) {
        this.mEdTreatment = edTreatment;
    }

    public String getReviewProcess() {
        return this.mReviewProcess;
    }

    public void setReviewProcess(String reviewProcess) {
        this.mReviewProcess = reviewProcess;
    }

    public String getAcceptedDt() {
        return this.mAcceptedDt;
    }

    public void setAcceptedDt(String acceptedDt) {
        this.mAcceptedDt = acceptedDt;
    }

    public String getRevisionDt() {
        return this.mRevisionDt;
    }

    public void setRevisionDt(String revisionDt) {
        this.mRevisionDt = revisionDt;
    }

    public String getReceiveDt() {
        return this.mReceiveDt;
    }

    public void setReceiveDt(String receiveDt) {
        this.mReceiveDt = receiveDt;
    }

    public String getAbstractDescription() {
        return this.mAbstractDescription;
    }

    public void setAbstractDescription(String abstractDescription) {
        this.mAbstractDescription = abstractDescription;
    }

    public String getAbbr() {
        return this.mAbbr;
    }

    public void setAbbr(String abbr) {
        this.mAbbr = abbr;
    }

    public String getAcronym() {
        return this.mAcronym;
    }

    public void setAcronym(String acronym) {
        this.mAcronym = acronym;
    }

    public String getPageCount() {
        return this.mPageCount;
    }

    public void setPageCount(String pageCount) {
        this.mPageCount = pageCount;
    }

    public String getCopyrightYear() {
        return this.mCopyrightYear;
    }

    public void setCopyrightYear(String copyrightYear) {
        this.mCopyrightYear = copyrightYear;
    }

    public String getImage() {
        return this.mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getImageThumb() {
        return this.mImageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.mImageThumb = imageThumb;
    }

    public String getIsbn13() {
        return this.mIsbn13;
    }

    public void setIsbn13(String isbn13) {
        this.mIsbn13 = isbn13;
    }

    public String getIsbn10() {
        return this.mIsbn10;
    }

    public void setIsbn10(String isbn10) {
        this.mIsbn10 = isbn10;
    }

    public String getEisbn13() {
        return this.mEisbn13;
    }

    public void setEisbn13(String eisbn13) {
        this.mEisbn13 = eisbn13;
    }

    public String getEisbn10() {
        return this.mEisbn10;
    }

    public void setEisbn10(String eisbn10) {
        this.mEisbn10 = eisbn10;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getUrlDsp() {
        return this.mUrlDsp;
    }

    public void setUrlDsp(String urlDsp) {
        this.mUrlDsp = urlDsp;
    }

    public String getConferenceId() {
        return this.mConferenceId;
    }

    public void setConferenceId(String conferenceId) {
        this.mConferenceId = conferenceId;
    }

    public String getParentId() {
        return this.mParentId;
    }

    public void setParentId(String parentId) {
        this.mParentId = parentId;
    }

    public String getParentTitle() {
        return this.mParentTitle;
    }

    public void setParentTitle(String parentTitle) {
        this.mParentTitle = parentTitle;
    }

    public String getParentType() {
        return this.mParentType;
    }

    public void setParentType(String parentType) {
        this.mParentType = parentType;
    }

    public String getParentTypeDsp() {
        return this.mParentTypeDsp;
    }

    public void setParentTypeDsp(String parentTypeDsp) {
        this.mParentTypeDsp = parentTypeDsp;
    }

    /**
     * Returns the raw string; nothing checks that minYear is not above maxYear.
     */
    public String getMinYear() {
        return this.mMinYear;
    }

    public void setMinYear(String minYear) {
        this.mMinYear = minYear;
    }

    public String getMaxYear() {
        return this.mMaxYear;
    }

    public void setMaxYear(String maxYear) {
        this.mMaxYear = maxYear;
    }

    public String getAllYears() {
        return this.mAllYears;
    }

    public void setAllYears(String allYears) {
        this.mAllYears = allYears;
    }

    /**
     * Returns null when the JSON lacked sortKey.
     */
    public Integer getSortKey() {
        return this.mSortKey;
    }

    public void setSortKey(Integer sortKey) {
        this.mSortKey = sortKey;
    }

    public List<Tag> getTags() {
        return this.mTags;
    }

    public void setTags(List<Tag> tags) {
        this.mTags = tags;
    }

    public String getDoi() {
        return this.mDoi;
    }

    public void setDoi(String doi) {
        this.mDoi = doi;
    }

    /**
     * Null when persons was absent, and an empty list when the JSON sent an empty array.
     */
    public List<Person> getPersons() {
        return this.mPersons;
    }

    public void setPersons(List<Person> persons) {
        this.mPersons = persons;
    }
    public static class Fields {
        /**
         * The constants follow alphabetical key order except ABSTRACT at the end; the order has no
         * effect on decoding.
         */
        public static final String ABBR = "abbr";
        public static final String ACCEPTED_DT = "acceptedDt";
        public static final String ACRONYM = "acronym";
        public static final String ALL_YEARS = "allYears";
        public static final String ARTICLE_TYPE = "articleType";
        public static final String ATTRIBS = "attribs";
        public static final String CONFERENCE_ID = "conferenceId";
        public static final String COPYRIGHT = "copyright";
        public static final String COPYRIGHT_YEAR = "copyrightYear";
        public static final String DENSITY = "density";
        public static final String DESCRIPTION = "description";
        public static final String DOI = "doi";
        public static final String ED_TREATMENT = "edTreatment";
        public static final String EISBN10 = "eisbn10";
        public static final String EISBN13 = "eisbn13";
        public static final String EISSN = "eissn";
        public static final String IMAGE = "image";
        public static final String IMAGE_THUMB = "imageThumb";
        public static final String ISBN10 = "isbn10";
        public static final String ISBN13 = "isbn13";
        public static final String ISSN = "issn";
        public static final String ISSUE = "issue";
        public static final String ISSUE_DSP = "issueDsp";
        public static final String MAX_YEAR = "maxYear";
        public static final String MIN_YEAR = "minYear";
        /**
         * Same key string as AbsCitationReferenceKey.Fields.OBJECT_ID.
         */
        public static final String OBJECT_ID = "objectId";
        public static final String PAGE_COUNT = "pageCount";
        public static final String PAGES = "pages";
        public static final String PARENT_ID = "parentId";
        public static final String PARENT_TITLE = "parentTitle";
        public static final String PARENT_TYPE = "parentType";
        public static final String PARENT_TYPE_DSP = "parentTypeDsp";
        public static final String PERSONS = "persons";
        public static final String PUBLISHER = "publisher";
        public static final String PUB_DATE = "pubDate";
        public static final String RECEIVE_DT = "receiveDt";
        public static final String REVIEW_PROCESS = "reviewProcess";
        public static final String REVISION_DT = "revisionDt";
        public static final String SORT_KEY = "sortKey";
        public static final String SUBTITLE = "subtitle";
        public static final String TAGS = "tags";
        public static final String TITLE = "title";
        public static final String TYPE = "type";
        public static final String TYPE_DSP = "typeDsp";
        public static final String URL = "url";
        public static final String URL_DSP = "urlDsp";
        public static final String VOLUME = "volume";
        /**
         * Holds the JSON key abstract, not the field name mAbstractDescription.
         */
        public static final String ABSTRACT = "abstract";

        /**
         * Protected, so code outside this package can reach it only through a subclass. This lets
         * a subclass's own Fields extend this one, while blocking plain new Fields() there.
         */
        protected Fields() {
        }
    }
}
