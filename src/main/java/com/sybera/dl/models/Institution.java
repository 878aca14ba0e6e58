/*
 * Concrete institution model; its fields come from the base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsInstitution;

public class Institution extends AbsInstitution {

	public static class Fields extends AbsInstitution.Fields {

	}

}
