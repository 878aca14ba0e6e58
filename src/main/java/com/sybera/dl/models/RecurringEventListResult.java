/*
 * Concrete list-result type that takes every field and JSON key from its abstract base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsRecurringEventListResult;

public class RecurringEventListResult extends AbsRecurringEventListResult {

	public static class Fields extends AbsRecurringEventListResult.Fields {

	}
}
