/*
 * Concrete event tag model with no members of its own.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsEventTag;

public class EventTag extends AbsEventTag {

	public static class Fields extends AbsEventTag.Fields {

	}

}
