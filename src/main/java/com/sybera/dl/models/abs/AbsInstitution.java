/*
 * Gson fills the id and the name by reflection and leaves either one null when its key is missing.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped institution, nested in a profile affiliation.
 */
public abstract class AbsInstitution {
    /**
     * instId is the key the institutions table stores and joins on.
     */
    @SerializedName(Fields.INST_ID)
    private String mInstId;
    @SerializedName(Fields.NAME)
    private String mName;

    public String getInstId() {
        return mInstId;
    }

    public String getName() {
        return mName;
    }

    public static class Fields {
        public static final String INST_ID = "instId";
        public static final String NAME = "name";

        protected Fields() {
        }
    }
}
