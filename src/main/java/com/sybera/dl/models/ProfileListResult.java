/*
 * Concrete profile list result; the base supplies every field.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsProfileListResult;

public class ProfileListResult extends AbsProfileListResult {

	public static class Fields extends AbsProfileListResult.Fields {

	}

}
