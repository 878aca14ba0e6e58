/*
 * Article reference model that adds an object id, held in a field and paired with the key name
 * OBJECT_ID in the nested Fields class.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsArticleReference;

public class ArticleReference extends AbsArticleReference {

	private String mObjectId;

	public String getObjectId() {
		return mObjectId;
	}

	public void setObjectId(String objectId) {
		this.mObjectId = objectId;
	}

	public static class Fields extends AbsArticleReference.Fields {

		public static final String OBJECT_ID = "objectId";

	}

}
