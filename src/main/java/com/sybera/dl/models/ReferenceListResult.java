/*
 * Concrete reference list-result type; all fields and keys come from its abstract base.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsReferenceListResult;

public class ReferenceListResult extends AbsReferenceListResult {

	public static class Fields extends AbsReferenceListResult.Fields {

	}
}
