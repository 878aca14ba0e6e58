/*
 * Maps one exhibitor listing of a conference from JSON with Gson and exposes it read-only. Its
 * keys match the local-info listing one for one, and Fields names them for other code.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped exhibitor listing of a conference. The listing id key keeps the spelling "lisingId" of its table column.
 */
public abstract class AbsExhibitorList {
    /**
     * Gson fills the fields by reflection. A key missing from the JSON leaves its field null.
     */
    @SerializedName(Fields.EVENT_ID)
    private String mEventId;
    @SerializedName(Fields.NAME)
    private String mName;
    @SerializedName(Fields.LISING_ID)
    private String mLisingId;
    @SerializedName(Fields.URL)
    private String mUrl;
    @SerializedName(Fields.LOCATION)
    private String mLocation;
    /**
     * Kept as the raw text from the server; nothing here checks its value.
     */
    @SerializedName(Fields.LISTING_TYPE)
    private String mListingType;

    public String getEventId() {
        return mEventId;
    }

    public String getName() {
        return mName;
    }

    public String getLisingId() {
        return mLisingId;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getLocation() {
        return mLocation;
    }

    public String getListingType() {
        return mListingType;
    }

    public static class Fields {
        public static final String EVENT_ID = "eventId";
        public static final String NAME = "name";
        public static final String LISING_ID = "lisingId";
        public static final String URL = "url";
        public static final String LOCATION = "location";
        public static final String LISTING_TYPE = "listingType";

        /**
         * Protected, so subclasses can add keys while code outside the package and its subclasses
         * cannot create instances.
         */
        protected Fields() {
        }
    }
}
