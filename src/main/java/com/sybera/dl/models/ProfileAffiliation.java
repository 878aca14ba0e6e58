/*
 * Concrete profile affiliation model; all fields are inherited.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsProfileAffiliation;

public class ProfileAffiliation extends AbsProfileAffiliation {

	public static class Fields extends AbsProfileAffiliation.Fields {

	}

}
