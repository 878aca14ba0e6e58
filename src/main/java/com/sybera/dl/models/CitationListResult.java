/*
 * Concrete citation list result, inheriting all fields and key constants.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsCitationListResult;

public class CitationListResult extends AbsCitationListResult {

	public static class Fields extends AbsCitationListResult.Fields {

	}

}
