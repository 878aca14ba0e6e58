/*
 * Concrete citation model with no members beyond its abstract base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsCitation;

public class Citation extends AbsCitation {

	public static class Fields extends AbsCitation.Fields {

	}

}
