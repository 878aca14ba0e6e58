/*
 * Paging options for a profile's items. They reuse the base URI parsing, but the key leaves out
 * the year.
 */
package com.sybera.dl.models;

import android.net.Uri;

public class ProfileParameters extends DlNodeParameters {

	public ProfileParameters(String id, Uri parsedUri) {
		super(id, parsedUri);
	}

	@Override
	public String getUniqueId() {
		// Labels carry a space after the colon, unlike the base key: "profileId: 7&offset:
		// 0&limit: 25".
		String uniqueOffsetId = "profileId: " + mRelationId;
		uniqueOffsetId += ("&" + "offset: " + mOffset);
		uniqueOffsetId += ("&" + "limit: " + mRequestLimit);
		return uniqueOffsetId;

	}

}
