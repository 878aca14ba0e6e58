/*
 * Concrete event list result, adding nothing to its base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsEventListResult;

public class EventListResult extends AbsEventListResult {

	public static class Fields extends AbsEventListResult.Fields {

	}
}
