/*
 * Carries a citation reference key, an object id plus a reference sequence number, which Gson maps
 * to and from JSON through the annotated key names.
 */
package com.sybera.dl.models.abs;

import com.google.gson.annotations.SerializedName;

public abstract class AbsCitationReferenceKey {

    @SerializedName("objectId")
    private String mObjectId;

    /**
     * Boxed Integer, so an absent refSeqNo key leaves it null rather than zero.
     */
    @SerializedName("refSeqNo")
    private Integer mRefSeqNo;

    public String getObjectId() {
        return this.mObjectId;
    }

    public void setObjectId(String objectId) {
        this.mObjectId = objectId;
    }

    public Integer getRefSeqNo() {
        return this.mRefSeqNo;
    }

    public void setRefSeqNo(Integer refSeqNo) {
        this.mRefSeqNo = refSeqNo;
    }

    public static class Fields {
        public static final String OBJECT_ID = "objectId";
        public static final String REF_SEQ_NO = "refSeqNo";

        protected Fields() {
        }
    }

}
