package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsTag;

/**
 * A constructor class to give information on DL tags details
 */
public class Tag extends AbsTag {

	/**
	 * Adds nothing; the nested Fields reuses the JSON key names declared in the base class.
	 */
	public static class Fields extends AbsTag.Fields {

	}

}
