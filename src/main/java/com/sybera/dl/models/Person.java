/*
 * Person model that adds JSON key names for the profile id and profile picture segment.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsPerson;

public class Person extends AbsPerson {

	public static class Fields extends AbsPerson.Fields {

		public static final String PROFILE_ID = "profile_id";
		public static final String PROFILE_PICTURE_SEGMENT = "profile_picture_segment";
	}

}
