/*
 * Concrete publication model; its fields come from the base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsPublication;

public class Publication extends AbsPublication {

	public static class Fields extends AbsPublication.Fields {

	}

}
