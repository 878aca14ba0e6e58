/*
 * Concrete profile model with no members beyond its base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsProfile;

public class Profile extends AbsProfile {

	public static class Fields extends AbsProfile.Fields {

	}

}
